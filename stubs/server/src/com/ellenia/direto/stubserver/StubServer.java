// Backend stand-in (stubs/server): a replacement for the app's server, which can't be had.
package com.ellenia.direto.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (a replacement for the app's server, which can't be had): a plain HTTP server
 * on the loopback interface answering the endpoints of the app's Retrofit interfaces Webservices
 * and TrackServices, in the JSON shapes the app's models read. Each answer is the envelope
 * {status: success|fail|error, code?, message?, data}; the state and rules are in Backend.
 *
 * In a test: {@code StubServer s = new StubServer(0); s.start(); ... s.baseUrl() ... s.stop();}
 */
public final class StubServer {

    interface Handler {
        JsonElement handle(Req r);
    }

    /** One request: path parameters, query and form fields (repeatable), JSON body, user token. */
    static final class Req {
        final Map<String, String> path = new LinkedHashMap<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        String token;

        String p(String name) {
            return path.get(name);
        }

        String q(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<String>() : v;
        }

        /** A field of the form or of the JSON body. */
        String f(String name) {
            if (q(name) != null) return q(name);
            return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] segments, Req r) {
            if (!this.method.equals(method) || segments.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) r.path.put(parts[i].substring(1, parts[i].length() - 1), segments[i]);
                else if (!parts[i].equals(segments[i])) return false;
            }
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final Backend backend;
    /** Events received on the analytics endpoint (TrackServices), in order. */
    public final List<JsonObject> events = new ArrayList<>();

    public StubServer(int port) throws IOException {
        this(port, Paths.get("stubs/server/seed.json"), Clock.systemDefaultZone());
    }

    public StubServer(int port, Path seed, Clock clock) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend(seed, clock, baseUrl());
        http.createContext("/", this::serve);
        new Routes(this, backend).register();
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL of both Retrofit interfaces, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body, r.params);
            else if (!body.trim().isEmpty()) r.body = JsonParser.parseString(body).getAsJsonObject();
            r.token = ex.getRequestHeaders().getFirst("X-User-Token");
            String[] segments = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Route route = null;
            for (Route candidate : routes) {
                r.path.clear();
                if (candidate.matches(ex.getRequestMethod(), segments, r)) {
                    route = candidate;
                    break;
                }
            }
            if (route == null) {
                code = 404;
                out = envelope("error", null, "Not found: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), JsonNull.INSTANCE);
            } else {
                synchronized (backend) {
                    out = route.handler.handle(r);
                }
            }
        } catch (Backend.Fail f) {
            out = envelope("fail", f.code, f.getMessage(), f.data == null ? JsonNull.INSTANCE : f.data);
        } catch (RuntimeException e) {
            code = 500;
            out = envelope("error", null, String.valueOf(e), JsonNull.INSTANCE);
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static JsonObject envelope(String status, String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (code != null) o.addProperty("code", code);
        o.addProperty("message", message == null ? "" : message);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return envelope("success", null, "", data);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Runs the server alone: {@code [port] [seed file]}, port 8080 and stubs/server/seed.json by default. */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
            Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"), Clock.systemDefaultZone()).start();
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
