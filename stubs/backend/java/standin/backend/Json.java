// Stand-in for the platform's server (which can't be had): field and paging helpers the routes share.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;

/** Reading fields of the stored rows, amounts and pages, the same way in every route class. */
final class Json {
    private Json() {
    }

    /** A field as text; "" when the row or field is missing, null or not a plain value. */
    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** A whole number from text (a decimal is cut); 0 when empty or no number. */
    static long parseLong(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long longOf(JsonObject o, String f) {
        return parseLong(str(o, f));
    }

    /** A field as a number; 0 when the field is empty or no number. */
    static double doubleOf(JsonObject o, String f) {
        try {
            String s = str(o, f);
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount; 0 when empty, a 400 when it is no number. */
    static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw Reply.bad("金额格式错误");
        }
    }

    /** The rows of the request's page (pageNum from 1; pageSize, else defaultSize), each mapped. */
    static JsonArray page(List<JsonObject> rows, Request r, int defaultSize, Function<JsonObject, JsonObject> map) {
        JsonArray out = new JsonArray();
        int size = Math.max(r.paramInt("pageSize", defaultSize), 1);
        int from = (Math.max(r.paramInt("pageNum", 1), 1) - 1) * size;
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(map.apply(rows.get(i)));
        }
        return out;
    }

    /** {total, rows}: the request's page of rows, each mapped (see page). */
    static JsonObject pageResult(List<JsonObject> rows, Request r, int defaultSize, Function<JsonObject, JsonObject> map) {
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("rows", page(rows, r, defaultSize, map));
        return out;
    }

    /** The company has seen the phone of this match's leader (table phoneView, home area). */
    static boolean phoneSeen(JsonObject company, long matchID) {
        for (JsonObject o : State.where("phoneView", "companyID", str(company, "id"))) {
            if (longOf(o, "matchID") == matchID) {
                return true;
            }
        }
        return false;
    }
}
