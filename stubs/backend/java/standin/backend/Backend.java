// Stand-in for the platform's server (which can't be had), so the app can run under tests.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * In-memory HTTPS server playing the platform's backend on 127.0.0.1 (address and port: system
 * properties standin.address and standin.port, default 8082; the hosts file must match the address). Routes by path only; the Host header is ignored, since the app's
 * host names all resolve to 127.0.0.1 (stubs/hosts). Its certificate (stubs/backend/standin-keystore.p12,
 * self-signed for those host names) is the one the test JVM trusts (standin-truststore.p12, set in pom.xml).
 *
 * Replies: {"status":200,"message":"success","data":...} ("data" left out when a handler returns
 * null), {"status":code,"message":text} for a {@link Reply}, or a {@link Raw} body as is.
 */
public final class Backend {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static Backend instance;
    private static HttpsServer server;
    private static int port;

    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new HashMap<>();

    private Backend() {
        // The areas of the app; add new route classes here.
        ControlRoutes.register(this);
        AccountRoutes.register(this);
        FileRoutes.register(this);
        HomeRoutes.register(this);
        CertificationRoutes.register(this);
        DepositRoutes.register(this);
        PublishRoutes.register(this);
        ProjectRoutes.register(this);
        CreditRoutes.register(this);
        ProfileRoutes.register(this);
    }

    /** Starts the stand-in once. If the port is taken, assumes a stand-in already runs there. */
    public static synchronized void start() {
        startHere();
    }

    /** Starts and returns true when this class started the server; false if the port was taken. */
    private static synchronized boolean startHere() {
        if (server != null) {
            return true;
        }
        port = Integer.getInteger("standin.port", 8082);
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls()));
        } catch (BindException e) {
            log("port " + port + " in use, assuming a stand-in already runs there");
            return false;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in cannot start on port " + port, e);
        }
        State.reset();
        instance = new Backend();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        s.createContext("/", instance::serve);
        // The server's dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread starter = new Thread(s::start, "standin-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
        log("listening on " + System.getProperty("standin.address", "127.0.0.1") + ":" + port + ", seed " + State.seedPath());
        return true;
    }

    /** TLS with the stand-in's key (system property standin.keystore, default stubs/backend/standin-keystore.p12). */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("standin.keystore", "stubs/backend/standin-keystore.p12")))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        return tls;
    }

    /** The port in use (after start). */
    public static int port() {
        return port;
    }

    /** "https://api.example:<port>/", the base of URLs the stand-in hands out. */
    public static String baseUrl() {
        return "https://api.example:" + (port == 0 ? Integer.getInteger("standin.port", 8082) : port) + "/";
    }

    /** Starts the stand-in and blocks (the start command uses this). */
    public static void main(String[] args) throws InterruptedException {
        if (!startHere()) {
            System.exit(1);
        }
        new CountDownLatch(1).await();
    }

    // ---- routes -------------------------------------------------------------------------

    /** A route for exactly this path (leading slash optional). */
    public void route(String path, Handler h) {
        exact.put(normalize(path), h);
    }

    /** A route for every path starting with prefix; the rest is {@link Request#tail()}. */
    public void routePrefix(String prefix, Handler h) {
        prefixes.put(normalize(prefix), h);
    }

    static String normalize(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.replaceAll("/{2,}", "/");
    }

    // ---- serving ------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        int http = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        String path = normalize(ex.getRequestURI().getPath());
        int status;
        try {
            Request r = new Request(ex);
            Handler h = exact.get(r.path);
            if (h == null) {
                String best = null;
                for (String p : prefixes.keySet()) {
                    if (r.path.startsWith(p) && (best == null || p.length() > best.length())) {
                        best = p;
                    }
                }
                if (best != null) {
                    h = prefixes.get(best);
                    r.tail = r.path.substring(best.length());
                }
            }
            if (h == null) {
                throw Reply.notFound("接口不存在: " + r.path);
            }
            Object result;
            synchronized (State.class) {
                result = h.handle(r);
                if (result instanceof Raw) {
                    body = null;
                } else {
                    JsonObject env = new JsonObject();
                    env.addProperty("status", 200);
                    env.addProperty("message", "success");
                    if (result != null) {
                        env.add("data", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
                    }
                    body = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                http = raw.status;
                contentType = raw.contentType;
                body = raw.body;
            }
            status = http;
        } catch (Reply e) {
            status = e.status;
            http = e.status == 404 ? 404 : 200;
            body = error(e.status, e.getMessage());
        } catch (Exception | Error e) {
            e.printStackTrace();
            status = 500;
            http = 500;
            body = error(500, "服务器错误: " + e);
        }
        log(ex.getRequestMethod() + " /" + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(http, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(int status, String message) {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("message", message);
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    /** Prints "[stand-in] text" to stdout. */
    public static void log(String text) {
        System.out.println("[stand-in] " + text);
    }
}
