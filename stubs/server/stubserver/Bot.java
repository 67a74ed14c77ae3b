/*
 * Stand-in for the backend's voice bot: Corona answers a question from data/bot.json by the words
 * asked, Feedback keeps thumbs up and down against the answer it names.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Bot {

    private final JsonObject data = RahbarServer.data("bot.json").getAsJsonObject();
    /** Thumbs up and down per Answer_ID. */
    private final Map<String, int[]> feedback = new HashMap<>();

    static void register(RahbarServer server) {
        Bot bot = new Bot();
        server.endpoints.put("Corona", bot::corona);
        server.endpoints.put("Feedback", bot::feedback);
    }

    /** The entries sharing the most of the asked words: one is answered, several are offered as a choice. */
    private JsonObject corona(JsonObject body) {
        String lng = RahbarServer.get(body, "lng");
        List<String> asked = Arrays.asList(RahbarServer.get(body, "Text").toLowerCase().split("[\\s\\p{Punct}؟۔،]+"));
        List<JsonObject> best = new ArrayList<>();
        int top = 0;
        for (JsonElement e : data.getAsJsonArray("entries")) {
            int score = 0;
            for (JsonElement word : e.getAsJsonObject().getAsJsonArray("words")) {
                if (asked.contains(word.getAsString())) score++;
            }
            if (score > 0 && score >= top) {
                if (score > top) best.clear();
                top = score;
                best.add(e.getAsJsonObject());
            }
        }
        if (best.isEmpty()) {
            JsonObject reply = spoken(false, text(data, "notUnderstood", lng));
            reply.addProperty("showFeedback", "false");
            return reply;
        }
        if (best.size() > 1) {
            JsonObject reply = spoken(true, text(data, "choose", lng));
            reply.addProperty("IncompleteQuestion", "yes");
            JsonArray questions = new JsonArray();
            for (JsonObject e : best) questions.add(text(e, "question", lng));
            reply.add("Questions", questions);
            return reply;
        }
        JsonObject entry = best.get(0);
        JsonObject reply = spoken(true, text(entry, "answer", lng));
        reply.addProperty("Question_ID", RahbarServer.get(entry, "Question_ID"));
        reply.addProperty("Answer_ID", RahbarServer.get(entry, "Answer_ID"));
        reply.addProperty("IncompleteQuestion", "no");
        reply.addProperty("showFeedback", String.valueOf(!entry.has("ForwardToScreen")));
        for (String key : new String[]{"ForwardToScreen", "askCNIC"}) {
            if (entry.has(key)) reply.addProperty(key, RahbarServer.get(entry, key));
        }
        if (entry.has("askCNIC")) reply.addProperty("askCNICAudioOrText", "text");
        return reply;
    }

    private JsonObject feedback(JsonObject body) {
        String lng = RahbarServer.get(body, "lng");
        for (JsonElement e : data.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            if (RahbarServer.get(entry, "Answer_ID").equals(RahbarServer.get(body, "Answer_ID"))
                    && RahbarServer.get(entry, "Question_ID").equals(RahbarServer.get(body, "Question_ID"))) {
                int[] count = feedback.computeIfAbsent(RahbarServer.get(entry, "Answer_ID"), id -> new int[2]);
                count["true".equalsIgnoreCase(RahbarServer.get(body, "Feedback_Flag")) ? 0 : 1]++;
                return spoken(true, String.format(text(data, "thanks", lng), count[0], count[1]));
            }
        }
        return spoken(false, text(data, "unknownAnswer", lng));
    }

    private static JsonObject spoken(boolean status, String message) {
        JsonObject reply = RahbarServer.reply(status, message);
        reply.addProperty("AudioWavFile", RahbarServer.wav(message));
        return reply;
    }

    private static String text(JsonObject holder, String key, String lng) {
        return holder.getAsJsonObject(key).get("en".equals(lng) ? "en" : "ur").getAsString();
    }
}
