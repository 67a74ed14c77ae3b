/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering ApiService's endpoints
 * with JSON in the shape the app reads. It keeps users, passwords and PINs in memory and checks them.
 * Tests and the launcher start it in-process; native-lib points the app at it (RAHBAR_BASE_URL).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RahbarServer {

    public static final int PORT = 18080;

    private final HttpServer http;
    private final Random random = new Random();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> pins = new HashMap<>();

    private RahbarServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static RahbarServer start() throws IOException {
        return new RahbarServer(PORT);
    }

    public void stop() {
        http.stop(0);
    }

    /** The PIN last made for a number, as the SMS the user receives would show it. */
    public synchronized String pinFor(String phone) {
        return pins.get(phone);
    }

    public synchronized void addUser(String phone, String password) {
        passwords.put(phone, password);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String text = read(exchange.getRequestBody());
        JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        JsonObject reply;
        synchronized (this) {
            reply = answer(path, body);
        }
        byte[] bytes = (reply == null ? "" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JsonObject answer(String path, JsonObject body) {
        String phone = get(body, "CellNumber");
        switch (path) {
            case "CheckUser":
                return passwords.containsKey(phone) ? reply(true, "Welcome back") : reply(false, "Please set a password to register");
            case "Login":
                if (!passwords.containsKey(phone)) return reply(false, "This number is not registered");
                return get(body, "password").equals(passwords.get(phone)) ? reply(true, "Signed in") : reply(false, "Wrong password");
            case "sendPinCode":
                return pinReply(phone, newPin(phone));
            case "ResentVarificationCode":
                return pins.containsKey(phone) ? pinReply(phone, pins.get(phone)) : reply(false, "No code was sent to this number");
            case "Registration":
                if (passwords.containsKey(phone)) return reply(false, "This number is already registered");
                if (!phone.matches("03\\d{9}") || get(body, "password").length() < 5) return reply(false, "Invalid number or password");
                passwords.put(phone, get(body, "password"));
                return reply(true, "Registered");
            case "ResetPassword":
                if (!passwords.containsKey(phone)) return reply(false, "This number is not registered");
                if ("1".equals(get(body, "option"))) return pinReply(phone, newPin(phone));
                if (get(body, "password").length() < 5) return reply(false, "Password too short");
                passwords.put(phone, get(body, "password"));
                return reply(true, "Password changed");
            default:
                return null;
        }
    }

    private String newPin(String phone) {
        String pin = String.format("%04d", random.nextInt(10000));
        pins.put(phone, pin);
        return pin;
    }

    private static JsonObject pinReply(String phone, String pin) {
        JsonObject reply = reply(true, "A code was sent to " + phone);
        reply.addProperty("verificationcode", pin);
        return reply;
    }

    static JsonObject reply(boolean status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", String.valueOf(status));
        reply.addProperty("message", message);
        return reply;
    }

    static String get(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
