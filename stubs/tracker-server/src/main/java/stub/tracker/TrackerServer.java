/*
 * Stand-in for the tracker backend (GET /sdk.js, POST /collect) and the AI backend
 * (/{wid}/{dc}/register, /unsubscribe, /mobile/iam/get-message, /mobile/iam/check-event) that
 * 001_app's NUTrackerService and NUAIService call. It listens on 127.0.0.1 only, issues device and
 * session cookies, records what is collected, registered and checked (read back through the
 * getters below or GET /stub/records), and serves the in-app messages a user places in its
 * message folder, one file <sha>.json each.
 */
package stub.tracker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TrackerServer {

    public final HttpServer http;
    public final Path messageDir;
    final Gson gson = new Gson();
    /** Issued device cookie -> the tracking id it was issued for. */
    final Map<String, String> devices = new LinkedHashMap<>();
    /** Issued session cookie -> its device cookie. */
    final Map<String, String> sessions = new LinkedHashMap<>();
    final List<Map<String, Object>> collected = new ArrayList<>();
    /** Device cookie -> its registration (workspace id and the token body). */
    final Map<String, Map<String, Object>> registered = new LinkedHashMap<>();
    final List<String> unsubscribed = new ArrayList<>();
    final List<Map<String, Object>> checkedEvents = new ArrayList<>();

    /** Port 0 takes a free port; see port(). */
    public TrackerServer(int port, Path messageDir) throws IOException {
        this.messageDir = messageDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Arguments: [port, default 8089] [message folder, default iam-messages]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Paths.get(args.length > 1 ? args[1] : "iam-messages");
        Files.createDirectories(dir);
        TrackerServer server = new TrackerServer(port, dir);
        System.out.println("Tracker server at http://127.0.0.1:" + server.port() + "/ serving messages from " + dir.toAbsolutePath());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Map<String, String> sessions() {
        return new LinkedHashMap<>(sessions);
    }

    public synchronized List<Map<String, Object>> collected() {
        return new ArrayList<>(collected);
    }

    public synchronized Map<String, Map<String, Object>> registered() {
        return new LinkedHashMap<>(registered);
    }

    public synchronized List<String> unsubscribed() {
        return new ArrayList<>(unsubscribed);
    }

    public synchronized List<Map<String, Object>> checkedEvents() {
        return new ArrayList<>(checkedEvents);
    }

    /** An answer other than 200: its body is {"statusCode", "message"}. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().split("/"),
                        query(exchange.getRequestURI().getRawQuery()), body);
            }
        } catch (Failure f) {
            status = f.status;
            answer = error(status, f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = error(status, String.valueOf(e.getMessage()));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** parts is the path split on "/", so parts[0] is empty. */
    Object route(String method, String[] parts, Map<String, String> query, String body) {
        String path = String.join("/", parts);
        if (method.equals("GET") && path.equals("/sdk.js")) {
            return startSession(required(query, "tid"), query.get("dc"));
        }
        if (method.equals("POST") && path.equals("/collect")) {
            return collect(required(query, "tid"), JsonParser.parseString(body).getAsJsonObject());
        }
        if (method.equals("GET") && path.equals("/stub/records")) {
            Map<String, Object> records = new LinkedHashMap<>();
            records.put("devices", devices);
            records.put("sessions", sessions);
            records.put("collected", collected);
            records.put("registered", registered);
            records.put("unsubscribed", unsubscribed);
            records.put("checkedEvents", checkedEvents);
            return records;
        }
        if (parts.length == 4 || (parts.length == 6 && parts[3].equals("mobile") && parts[4].equals("iam"))) {
            String workspaceId = parts[1];
            String deviceCookie = parts[2];
            String call = method + " " + parts[parts.length - 1];
            if (call.equals("POST register") || call.equals("GET unsubscribe")
                    || call.equals("GET get-message") || call.equals("POST check-event")) {
                if (!devices.containsKey(deviceCookie)) {
                    throw new Failure(404, "Unknown device " + deviceCookie);
                }
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("wid", workspaceId);
                record.put("dc", deviceCookie);
                switch (call) {
                    case "POST register":
                        record.put("token", gson.fromJson(body, Object.class));
                        registered.put(deviceCookie, record);
                        return new HashMap<>();
                    case "GET unsubscribe":
                        registered.remove(deviceCookie);
                        unsubscribed.add(deviceCookie);
                        return new HashMap<>();
                    case "POST check-event":
                        record.put("event", gson.fromJson(body, Object.class));
                        checkedEvents.add(record);
                        return new HashMap<>();
                    default:
                        return message(required(query, "key"));
                }
            }
        }
        throw new Failure(404, "No such endpoint: " + method + " " + path);
    }

    /** A known device cookie is kept; otherwise a new device is issued. Every call opens a new session. */
    Map<String, Object> startSession(String trackingId, String deviceCookie) {
        if (deviceCookie == null || !devices.containsKey(deviceCookie)) {
            deviceCookie = UUID.randomUUID().toString();
            devices.put(deviceCookie, trackingId);
        }
        String sessionCookie = UUID.randomUUID().toString();
        sessions.put(sessionCookie, deviceCookie);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("device_cookie", deviceCookie);
        answer.put("session_cookie", sessionCookie);
        return answer;
    }

    /** The body is {data: JSON text, dc, sc, api-key}; the session must be one issued to that device. */
    Map<String, Object> collect(String trackingId, JsonObject body) {
        String sessionCookie = body.has("sc") ? body.get("sc").getAsString() : null;
        String deviceCookie = body.has("dc") ? body.get("dc").getAsString() : null;
        if (sessionCookie == null || deviceCookie == null || !deviceCookie.equals(sessions.get(sessionCookie))) {
            throw new Failure(401, "No session " + sessionCookie + " for device " + deviceCookie);
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("tid", trackingId);
        record.put("dc", deviceCookie);
        record.put("sc", sessionCookie);
        record.put("api-key", body.has("api-key") ? body.get("api-key").getAsString() : null);
        record.put("data", gson.fromJson(body.get("data").getAsString(), Map.class));
        collected.add(record);
        return new HashMap<>();
    }

    /** The message is sent as JSON text under "message", its storageIdentifier being the sha asked for. */
    Map<String, Object> message(String sha) {
        if (!sha.matches("[A-Za-z0-9_-]+")) {
            throw new Failure(400, "Bad message key " + sha);
        }
        Path file = messageDir.resolve(sha + ".json");
        if (!Files.isRegularFile(file)) {
            throw new Failure(404, "No message " + sha);
        }
        JsonObject message;
        try {
            message = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException e) {
            throw new Failure(500, e.getMessage());
        }
        message.addProperty("storageIdentifier", sha);
        Map<String, Object> answer = new HashMap<>();
        answer.put("message", message.toString());
        return answer;
    }

    static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "Missing parameter " + name);
        }
        return value;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static Map<String, Object> error(int status, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("statusCode", status);
        error.put("message", message);
        return error;
    }
}
