// STAND-IN for the maker's HTTP server (not the project's code): that server can't be had. A plain
// local server on 127.0.0.1 that the app reaches through the manifest's THEONTHE_BASE_URL. Each module's
// routes answer in the shape the app parses, computed from the request and from `state`, which only a
// test's or the start command's own call changes. Every request is kept in `calls`. The code's fixed
// hosts (PROXIED_HOSTS) reach it as an HTTP proxy (the JVM's http.proxyHost/http.proxyPort); a
// proxied request for any other host is refused with 502.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    /** The port of the manifest's THEONTHE_BASE_URL. */
    public static final int PORT = 18866;

    /** A route's answer goes out as JSON, or as a file when it is a byte[]. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request as the server received it: query, form and multipart text fields in params. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** The hosts the code names that this server stands in for when reached as a proxy. */
    private static final Set<String> PROXIED_HOSTS = Set.of("service.example", "config.example");

    private static StandInServer running;

    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** Starts the server once per process and returns it; later calls return the same one. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                StandInServer server = new StandInServer();
                CommonRoutes.register(server);
                AnalyticsRoutes.register(server);
                PayRoutes.register(server);
                RiskRoutes.register(server);
                LoginRoutes.register(server);
                TheoneScreensRoutes.register(server);
                FileRoutes.register(server);
                WithdrawRoutes.register(server);
                OperatorRoutes.register(server);
                ComponentRoutes.register(server);
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                http.createContext("/", server::handle);
                http.start();
                running = server;
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server can't listen on " + PORT, e);
            }
        }
        return running;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public List<Call> callsTo(String path) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) found.add(call);
            }
        }
        return found;
    }

    public static Map<String, Object> ok(Object data) {
        return result(0, "success", data);
    }

    public static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host != null && !PROXIED_HOSTS.contains(host)) {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
            return;
        }
        Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath().replaceAll("^/+", ""));
        exchange.getRequestHeaders().forEach((name, values) -> call.headers.put(name.toLowerCase(), values.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), call.query);
        call.params.putAll(call.query);
        byte[] raw = readAll(exchange.getRequestBody());
        String type = call.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            call.body = new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(call.body, call.params);
        }
        calls.add(call);
        Route route = routes.get(call.path);
        int status = 200;
        Object answer;
        try {
            answer = route == null ? result(404, "no such api: " + call.path, null) : route.answer(call);
            if (!(answer instanceof byte[])) answer = gson.toJson(answer);
        } catch (Exception e) {
            status = 500;
            answer = gson.toJson(result(500, String.valueOf(e), null));
        }
        boolean file = answer instanceof byte[];
        byte[] bytes = file ? (byte[]) answer : ((String) answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into params, parts with a file name into files. */
    private static void parseMultipart(byte[] raw, String boundary, Call call) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String header = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(header, "name=\"");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (between(header, "filename=\"") != null) {
                call.files.put(name + "#" + call.files.size(), bytes);
            } else {
                call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start);
        if (from < 0) return null;
        from += start.length();
        return text.substring(from, text.indexOf('"', from));
    }
}
