// Stand-in for the platform's server (which can't be had), so the app can run under tests.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Control paths under /standin/ for tests and the start command (the app never calls them). */
final class ControlRoutes {
    private ControlRoutes() {
    }

    static void register(Backend b) {
        // Reload the seed; drop tokens, accounts, companies, codes and files.
        b.route("standin/reset", r -> {
            State.reset();
            Backend.log("reset");
            return null;
        });

        // The last code "sent" to a phone: data {"code":"123456"}.
        b.route("standin/sms", r -> {
            String phone = r.need("phone");
            String code = State.lastSmsCode(phone);
            if (code == null) {
                throw Reply.notFound("没有发给 " + phone + " 的验证码");
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            return o;
        });

        // Dump a table (rows as stored); without a name, the table names.
        b.route("standin/table", r -> {
            String name = r.param("name");
            JsonArray out = new JsonArray();
            if (name == null || name.isEmpty()) {
                State.tableNames().forEach(out::add);
            } else {
                State.table(name).forEach(row -> out.add(row.deepCopy()));
            }
            return out;
        });
    }
}
