package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.RahbarServer.get;
import static stubserver.RahbarServer.reply;

/** The Rating endpoint: keeps each registered user's ratings (rating, comment, version), oldest first. */
public final class Rating {

    private static final List<String> CHOICES = Arrays.asList("Satisfied", "Normal", "UnSatisfied");
    private static final Map<RahbarServer, Map<String, List<JsonObject>>> KEPT = new WeakHashMap<>();

    static void register(RahbarServer server) {
        Map<String, List<JsonObject>> kept = new HashMap<>();
        KEPT.put(server, kept);
        server.endpoints.put("Rating", body -> {
            String phone = get(body, "CellNumber");
            if (!server.passwords.containsKey(phone)) return reply(false, "This number is not registered");
            if (!CHOICES.contains(get(body, "rating"))) return reply(false, "Please choose Satisfied, Normal or UnSatisfied");
            JsonObject rating = new JsonObject();
            for (String key : new String[]{"rating", "comment", "version"}) rating.addProperty(key, get(body, key));
            kept.computeIfAbsent(phone, k -> new ArrayList<>()).add(rating);
            return reply(true, "Thank you, your rating (" + get(body, "rating") + ") is saved");
        });
    }

    /** The ratings the server keeps for a number. */
    public static List<JsonObject> of(RahbarServer server, String phone) {
        synchronized (server) {
            return new ArrayList<>(KEPT.get(server).getOrDefault(phone, new ArrayList<>()));
        }
    }
}
