// Stand-in for the platform's server (which can't be had): field and paging helpers the routes share.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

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

    /** An amount; 0 when empty, a 400 when it is no number. */
    static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw Reply.bad("金额格式错误");
        }
    }

    /** Copies of the rows of page pageNum (from 1) of pageSize rows. */
    static JsonArray page(List<JsonObject> rows, int pageNum, int pageSize) {
        JsonArray out = new JsonArray();
        int size = Math.max(pageSize, 1);
        int from = Math.max(pageNum - 1, 0) * size;
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i).deepCopy());
        }
        return out;
    }
}
