/*
 * Part of the stand-in for the city portal (see PortalServer): one request as the portal's handlers see it.
 */
package portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the portal stand-in (see PortalServer): one request as the handlers see it. The params merge the
 * query, the body (a form, or a JSON object as OkGo's upJson sends it) and the "{name}" segments of the route.
 */
public final class Req {

    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The request body as sent (a multipart upload is not put into the params). */
    public byte[] body = new byte[0];
    private final HttpExchange exchange;

    private Req(HttpExchange exchange) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        String h = exchange.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h;
    }

    static Req read(HttpExchange exchange) throws IOException {
        Req req = new Req(exchange);
        req.putForm(exchange.getRequestURI().getRawQuery());
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = PortalServer.readAll(in);
        }
        req.body = bytes;
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.trim().startsWith("{")) {
            JSONObject json = JSON.parseObject(body);
            for (Map.Entry<String, Object> e : json.entrySet()) {
                req.params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            req.putForm(body);
        }
        return req;
    }

    private void putForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** A whole-number param, or {@code fallback} when it is missing or not a number. */
    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /**
     * The caller's token: for a signed call (validation=1) the one its signature names, else the
     * {@code access_token} header, else a raw {@code access_token} or {@code user_token} param; null when none is a
     * live token.
     */
    public TokenRoutes.Token token() {
        if ("1".equals(param("validation"))) {
            return TokenRoutes.signed(param("access_token"));
        }
        String[] raw = {header("access_token"), param("access_token"), param("user_token")};
        for (String value : raw) {
            TokenRoutes.Token token = TokenRoutes.find(value);
            if (token != null) {
                return token;
            }
        }
        return null;
    }

    /** Matches a route like "/icity/cust/comments/{id}/praise", putting each "{name}" segment into the params. */
    boolean matches(String pattern) {
        String[] want = pattern.split("/", -1);
        String[] got = path.split("/", -1);
        if (want.length != got.length || !pattern.contains("{")) {
            return false;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{") && want[i].endsWith("}")) {
                vars.put(want[i].substring(1, want[i].length() - 1), got[i]);
            } else if (!want[i].equals(got[i])) {
                return false;
            }
        }
        params.putAll(vars);
        return true;
    }
}
