// Stand-in for the platform's server (which can't be had), so the app can run under tests.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in's whole memory. Every method locks on State.class, and the server runs each
 * handler under that same lock, so handlers may read and change the JsonObjects freely.
 *
 * Data: the seed (settings, adverts, seed tables), generic tables of JsonObjects (accounts live in
 * table "account", companies in table "company"), tokens, SMS codes and uploaded files.
 */
public final class State {
    /** An uploaded (or generated) file. */
    public static final class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();

    private static JsonObject seed = new JsonObject();
    private static final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();          // token -> phone
    private static final Map<String, String> pendingCodes = new HashMap<>();    // phone -> unused code
    private static final Map<String, String> lastCodes = new HashMap<>();       // phone -> last code sent
    private static final Map<String, StoredFile> files = new HashMap<>();       // name -> bytes
    private static long lastId = 1000;

    private State() {
    }

    // ---- seed and reset -----------------------------------------------------------------

    /** Where the seed lives: system property standin.seed, default stubs/backend/seed.json. */
    public static Path seedPath() {
        return Paths.get(System.getProperty("standin.seed", "stubs/backend/seed.json"));
    }

    /** Forget everything and reload the seed (tokens, accounts, companies, files, codes go). */
    public static synchronized void reset() {
        tables.clear();
        tokens.clear();
        pendingCodes.clear();
        lastCodes.clear();
        files.clear();
        lastId = 1000;
        Path p = seedPath();
        try {
            seed = JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            Backend.log("no seed at " + p.toAbsolutePath() + " (" + e + "), starting empty");
            seed = new JsonObject();
        }
        // Each area of the app may add its seed tables in a file seed-<area>.json beside the seed.
        try (DirectoryStream<Path> areas = Files.newDirectoryStream(p.toAbsolutePath().getParent(), "seed-*.json")) {
            if (!seed.has("tables")) {
                seed.add("tables", new JsonObject());
            }
            for (Path area : areas) {
                JsonObject more = JsonParser.parseString(Files.readString(area, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : more.getAsJsonObject("tables").entrySet()) {
                    seed.getAsJsonObject("tables").add(e.getKey(), e.getValue());
                }
            }
        } catch (IOException | RuntimeException e) {
            Backend.log("area seeds not read (" + e + ")");
        }
        JsonElement t = seed.get("tables");
        if (t != null && t.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    JsonObject o = row.getAsJsonObject().deepCopy();
                    if (o.has("id") && o.get("id").isJsonPrimitive() && o.get("id").getAsJsonPrimitive().isNumber()) {
                        lastId = Math.max(lastId, o.get("id").getAsLong());
                    }
                    rows.add(o);
                }
            }
        }
    }

    /** A copy of a top-level seed entry (e.g. "settings", "adverts"), or JsonNull. */
    public static synchronized JsonElement seed(String key) {
        JsonElement e = seed.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    /** The platform settings object of the seed (a copy). */
    public static synchronized JsonObject settings() {
        JsonElement e = seed("settings");
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The seed adverts (a copy). */
    public static synchronized JsonArray adverts() {
        JsonElement e = seed("adverts");
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- tables -------------------------------------------------------------------------

    /** The live rows of a table, created empty when new. */
    public static synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public static synchronized List<String> tableNames() {
        return new ArrayList<>(tables.keySet());
    }

    /** A fresh id, unique across all tables (larger than every seed id). */
    public static synchronized long nextId() {
        return ++lastId;
    }

    /** Adds a row to a table, giving it a fresh "id" when it has none; returns the row. */
    public static synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    /** The live row of a table whose "id" equals id, or null. */
    public static synchronized JsonObject find(String table, long id) {
        for (JsonObject o : table(table)) {
            JsonElement e = o.get("id");
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() && e.getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    /** The live rows of a table whose field equals value (compared as strings). */
    public static synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            JsonElement e = o.get(field);
            if (e != null && e.isJsonPrimitive() && e.getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first live row of a table whose field equals value, or null. */
    public static synchronized JsonObject first(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---- accounts, companies, tokens ----------------------------------------------------

    /** The live account (table "account") whose login phone is phone, or null. */
    public static synchronized JsonObject account(String phone) {
        return phone == null ? null : first("account", "account", phone);
    }

    /** The live company of the account with this phone (via its companyID), or null. */
    public static synchronized JsonObject company(String phone) {
        JsonObject a = account(phone);
        return a == null ? null : find("company", a.get("companyID").getAsLong());
    }

    /** The live company with this id, or null. */
    public static synchronized JsonObject companyById(long id) {
        return find("company", id);
    }

    /** The account of a token, or null when the token is empty or unknown. */
    public static synchronized JsonObject accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        return account(tokens.get(token));
    }

    /** Issues a new random token for a phone. */
    public static synchronized String newToken(String phone) {
        String token;
        do {
            token = String.format("%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
        } while (tokens.containsKey(token));
        tokens.put(token, phone);
        return token;
    }

    // ---- SMS codes ----------------------------------------------------------------------

    /** "Sends" a new random 6-digit code to a phone: keeps and logs it, returns it. */
    public static synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        Backend.log("SMS code for " + phone + " is " + code);
        return code;
    }

    /** True when code is the unused last code sent to phone; the code is then used up. */
    public static synchronized boolean takeSmsCode(String phone, String code) {
        String want = pendingCodes.get(phone);
        if (want == null || !want.equals(code)) {
            return false;
        }
        pendingCodes.remove(phone);
        return true;
    }

    /** The last code sent to phone (used or not), or null. */
    public static synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    // ---- files --------------------------------------------------------------------------

    /** Stores bytes under "<new id>.<ext>" and returns that name. */
    public static synchronized String putFile(String ext, String contentType, byte[] bytes) {
        String name = nextId() + (ext.isEmpty() ? "" : "." + ext);
        files.put(name, new StoredFile(contentType, bytes));
        return name;
    }

    public static synchronized StoredFile file(String name) {
        return files.get(name);
    }

    // ---- helpers ------------------------------------------------------------------------

    /** Now as the server's date-time text, "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
