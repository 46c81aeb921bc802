/*
 * Stand-in for the city portal the app talks to (the backend behind portal.example and the other hosts of
 * stubs/server/hosts), which can't be had: a small working server on this machine. See the class comment.
 */
package portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the city portal the app talks to (portal.example, service.example, gov-portal.example,
 * zwfw.yangling.gov.cn and the other hosts of stubs/server/hosts): one server on 127.0.0.1, ports 80 and 8099
 * (HTTP) and 443 (HTTPS, key stubs/server/portal.p12), that routes by path whatever the host, keeps its data in
 * memory, starting from stubs/server/data.json, and answers in the envelopes base.json.ResponseErrorHandler reads.
 *
 * Route table: each area registers its handlers in its own file, in a static {@code register()} called from
 * {@link #registerAreas()}: {@link #route(String, Handler)} for a path (segments like "{id}" match anything and
 * land in the params), {@link #action(String, Handler)} for an action of api.server/execute.
 */
public final class PortalServer {

    /** One endpoint: gets the request, returns the body (JSON text, or plain text). */
    public interface Handler {
        String handle(Req req) throws Exception;
    }

    static final String HOST = "127.0.0.1";
    static final int[] HTTP_PORTS = {80, 8099};
    static final int HTTPS_PORT = 443;
    static final String STARTED = "portal.server.started";
    static final String RESET_PATH = "/__reset";

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static final Map<String, Handler> ACTIONS = new LinkedHashMap<>();
    private static volatile JSONObject data;

    static {
        registerAreas();
    }

    /** Each area's handlers; a later area adds its line here. */
    private static void registerAreas() {
        TokenRoutes.register();
        HallRoutes.register();
        MineRoutes.register();
        UserRoutes.register();
        GovServiceRoutes.register();
        MessageRoutes.register();
        NewsRoutes.register();
        GovRoutes.register();
        SearchRoutes.register();
    }

    private PortalServer() {
    }

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    public static void action(String name, Handler handler) {
        ACTIONS.put(name, handler);
    }

    // ---- start, reset

    /**
     * Starts the server unless this JVM already has it (a System property, so a second class loader, such as a
     * Robolectric sandbox, sees it too). If another JVM holds the ports, waits up to two minutes for them.
     */
    public static void startOnce() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            long giveUp = now() + 120_000;
            while (true) {
                try {
                    start();
                    break;
                } catch (BindException e) {
                    if (now() > giveUp) {
                        throw new IllegalStateException("portal stand-in: ports 80/443/8099 on " + HOST + " stay busy", e);
                    }
                    sleep(500);
                } catch (Exception e) {
                    throw new IllegalStateException("portal stand-in did not start", e);
                }
            }
            System.setProperty(STARTED, "true");
        }
    }

    /**
     * Puts the data back to data.json and forgets every token and handed-out time. Goes through the server's
     * own path {@value #RESET_PATH}, so it works from any class loader.
     */
    public static void reset() {
        startOnce();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + RESET_PATH).openConnection();
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("portal stand-in: reset answered " + c.getResponseCode());
            }
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException("portal stand-in: reset failed", e);
        }
    }

    /** Runs the server on its own, for trying it by hand (curl --resolve). */
    public static void main(String[] args) {
        startOnce();
        System.out.println("portal stand-in on " + HOST + ":80, :8099 and :443");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void start() throws Exception {
        resetData();
        final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "portal-stand-in");
            t.setDaemon(true);
            return t;
        });
        // The servers' own threads take their daemon flag from the thread that starts them: a daemon thread
        // here, so the server never keeps a JVM alive.
        final Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> {
            List<HttpServer> started = new ArrayList<>();
            try {
                for (int port : HTTP_PORTS) {
                    started.add(serve(HttpServer.create(new InetSocketAddress(HOST, port), 50), worker));
                }
                HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                started.add(serve(https, worker));
            } catch (Exception e) {
                for (HttpServer s : started) {
                    s.stop(0);
                }
                failure[0] = e;
            }
        }, "portal-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) {
            worker.shutdown();
            throw failure[0];
        }
    }

    private static HttpServer serve(HttpServer server, ExecutorService worker) {
        server.createContext("/", PortalServer::exchange);
        server.setExecutor(worker);
        server.start();
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "portal1".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir(), "portal.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** stubs/server: beside the hosts file the JVM was given, else under the working directory. */
    static File dir() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null && new File(hosts).getParentFile() != null && new File(hosts).getParentFile().isDirectory()) {
            return new File(hosts).getParentFile();
        }
        return new File("stubs/server");
    }

    private static void resetData() throws IOException {
        byte[] bytes;
        try (InputStream in = new FileInputStream(new File(dir(), "data.json"))) {
            bytes = readAll(in);
        }
        data = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        // each area may keep its own starting data in data/<area>.json: its top-level keys join data.json's
        File[] areas = new File(dir(), "data").listFiles((d, name) -> name.endsWith(".json"));
        if (areas != null) {
            for (File area : areas) {
                try (InputStream in = new FileInputStream(area)) {
                    data.putAll(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
                }
            }
        }
        TokenRoutes.clear();
    }

    /** The in-memory data, as loaded from data.json and changed by the handlers since. */
    public static JSONObject data() {
        return data;
    }

    // ---- envelopes

    public static String ok(Object data) {
        return envelope("1", "ok", "data", data);
    }

    public static String okResult(Object result) {
        return envelope("1", "ok", "result", result);
    }

    public static String refuse(String message) {
        return envelope("0", message, null, null);
    }

    public static String tokenError() {
        return error("703", "access_token invalid");
    }

    public static String error(String code, String text) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("error", text);
        JSONObject body = new JSONObject(true);
        body.put("error", error);
        return json(body);
    }

    private static String envelope(String state, String message, String key, Object value) {
        JSONObject body = new JSONObject(true);
        body.put("state", state);
        body.put("message", message);
        if (key != null) {
            body.put(key, value);
        }
        return json(body);
    }

    /** JSON text of a body, with nulls written out and shared objects written in full (no "$ref"). */
    public static String json(Object body) {
        return JSON.toJSONString(body, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    // ---- one exchange

    private static void exchange(HttpExchange ex) throws IOException {
        byte[] image = UserRoutes.avatar(ex.getRequestURI().getPath());
        if (image != null) {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image));
            ex.getResponseHeaders().set("Content-Type", type != null ? type : "image/png");
            ex.sendResponseHeaders(200, image.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        String body;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            if (RESET_PATH.equals(path)) {
                resetData();
                body = ok(null);
            } else {
                Req req = Req.read(ex);
                body = dispatch(req);
                if (body == null) {
                    status = 404;
                    body = error("404", "no such path: " + path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = error("500", String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String trimmed = body.trim();
        boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Token checks first (header, then signature), then the route; null for an unknown path. */
    private static String dispatch(Req req) throws Exception {
        String header = req.header("access_token");
        if (header != null && TokenRoutes.find(header) == null) {
            return tokenError();
        }
        if ("1".equals(req.param("validation")) && TokenRoutes.signed(req.param("access_token")) == null) {
            return tokenError();
        }
        Handler handler = ROUTES.get(req.path);
        if (handler == null) {
            for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
                if (req.matches(e.getKey())) {
                    handler = e.getValue();
                    break;
                }
            }
        }
        return handler == null ? null : handler.handle(req);
    }

    /** api.server/execute: one handler per {@code action}; an unknown action is a refusal. */
    static String execute(Req req) throws Exception {
        Handler handler = ACTIONS.get(req.param("action"));
        if (handler == null) {
            return refuse("未知的action: " + req.param("action"));
        }
        return handler.handle(req);
    }

    /**
     * Wall-clock millis. Not System.currentTimeMillis: Robolectric's sandbox, which may load these classes,
     * answers that call with its own paused clock.
     */
    static long now() {
        return new Date().getTime();
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
