/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering ApiService's endpoints
 * with JSON in the shape the app reads. It keeps users, passwords and PINs in memory and checks them.
 * Tests and the launcher start it in-process; native-lib points the app at it (RAHBAR_BASE_URL).
 * Data files for the areas' answers are in stubs/server/data/.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class RahbarServer {

    public static final int PORT = 18080;

    private final HttpServer http;
    private final Random random = new Random();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> pins = new HashMap<>();
    /** What each user gave at registration (Name, Gender, Age ...), by number. */
    final Map<String, JsonObject> users = new HashMap<>();
    /** The other areas' endpoints by path, each registered by its area's class. */
    final Map<String, Function<JsonObject, JsonObject>> endpoints = new HashMap<>();

    private RahbarServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        Stats.register(this);
        Facilities.register(this);
        Rating.register(this);
        Calculator.register(this);
        Complaints.register(this);
        Bot.register(this);
        Imdad.register(this);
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

    public synchronized JsonObject user(String phone) {
        return users.get(phone);
    }

    public synchronized void addUser(String phone, String password) {
        passwords.put(phone, password);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String text = read(exchange.getRequestBody());
        JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            body.addProperty(kv[0], kv.length > 1 ? kv[1] : "");
        }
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
                return pins.containsKey(phone) ? pinReply(phone, newPin(phone)) : reply(false, "No code was sent to this number");
            case "Registration":
                if (passwords.containsKey(phone)) return reply(false, "This number is already registered");
                if (!phone.matches("03\\d{9}") || get(body, "password").length() < 5) return reply(false, "Invalid number or password");
                passwords.put(phone, get(body, "password"));
                users.put(phone, body);
                return reply(true, "Registered");
            case "ResetPassword":
                if (!passwords.containsKey(phone)) return reply(false, "This number is not registered");
                if ("1".equals(get(body, "option"))) return pinReply(phone, newPin(phone));
                if (get(body, "password").length() < 5) return reply(false, "Password too short");
                passwords.put(phone, get(body, "password"));
                return reply(true, "Password changed");
            default:
                return endpoints.containsKey(path) ? endpoints.get(path).apply(body) : null;
        }
    }

    private String newPin(String phone) {
        String pin;
        do {
            pin = String.format("%04d", random.nextInt(10000));
        } while (pin.equals(pins.get(phone)));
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

    /** An answer's audio: a short WAV tone whose pitch and length follow the text, base64 as the app reads it. */
    static String wav(String text) {
        int rate = 8000, samples = rate / 4 + text.length() * 80;
        double pitch = 300 + Math.abs(text.hashCode() % 500);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return Base64.getEncoder().encodeToString(wav.array());
    }

    /** A data file of stubs/server/data/, read from the project's folder. */
    static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
