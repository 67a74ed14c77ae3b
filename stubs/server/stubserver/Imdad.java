/*
 * The stand-in server's Insaf Imdad area: InsaafImdaad answers by the words asked (data/imdad.json).
 * A help request asks for the CNIC (askCNIC, askCNICAudioOrText by the topic) and keeps asking until
 * a 13-digit Cnic comes; then it answers for that CNIC from the data's people. Urdu answers carry
 * their speech (RahbarServer.wav); English ones come as text. Feedback answers the thumbs on its own
 * answers and hands the others to the area that registered Feedback before it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

class Imdad {

    private final JsonObject data = RahbarServer.data("imdad.json").getAsJsonObject();
    private final JsonObject people = data.getAsJsonObject("people");
    /** The topic that asked each phone number for its CNIC. */
    private final Map<String, JsonObject> asking = new HashMap<>();
    private int questions;
    /** The answer ids this area has given. */
    private final Set<String> answers = new HashSet<>();

    static void register(RahbarServer server) {
        Imdad imdad = new Imdad();
        server.endpoints.put("InsaafImdaad", imdad::answer);
        Function<JsonObject, JsonObject> other = server.endpoints.get("Feedback");
        server.endpoints.put("Feedback", body -> other == null || imdad.answers.contains(RahbarServer.get(body, "Answer_ID")) ? imdad.feedback(body) : other.apply(body));
    }

    private JsonObject answer(JsonObject body) {
        String lng = "en".equals(RahbarServer.get(body, "lng")) ? "en" : "ur";
        String cell = RahbarServer.get(body, "CellNumber"), cnic = RahbarServer.get(body, "Cnic");
        if (!cnic.isEmpty()) {
            JsonObject topic = asking.containsKey(cell) ? asking.get(cell) : topic("status");
            if (!cnic.matches("\\d{13}")) return ask(data.getAsJsonObject("invalidCnic"), topic, lng);
            asking.remove(cell);
            return reply(forCnic(topic.get("id").getAsString(), cnic, lng), topic.get("id").getAsString() + "-" + cnic, lng);
        }
        String text = RahbarServer.get(body, "Text").toLowerCase();
        for (JsonElement element : data.getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            for (JsonElement word : topic.getAsJsonArray("words")) {
                if (!text.contains(word.getAsString())) continue;
                if (topic.has("ask")) {
                    asking.put(cell, topic);
                    return ask(topic, topic, lng);
                }
                JsonObject reply = reply(topic.get(lng).getAsString(), topic.get("id").getAsString(), lng);
                if (topic.has("forward")) reply.addProperty("ForwardToScreen", topic.get("forward").getAsString());
                return reply;
            }
        }
        JsonObject reply = reply(data.getAsJsonObject("rahbar").get(lng).getAsString(), "rahbar", lng);
        reply.addProperty("ResponseFrom", "rahbar");
        reply.addProperty("ForwardToScreen", "rehbar");
        return reply;
    }

    private String forCnic(String topic, String cnic, String lng) {
        JsonObject person = people.getAsJsonObject(cnic);
        String text;
        if ("register".equals(topic)) {
            text = data.getAsJsonObject("register").getAsJsonObject(person == null ? "new" : "known").get(lng).getAsString();
            if (person == null) {
                person = new JsonObject();
                person.addProperty("name", cnic);
                person.addProperty("amount", "12000");
                person.addProperty("paid", false);
                people.add(cnic, person);
            }
        } else {
            String state = person == null ? "none" : person.get("paid").getAsBoolean() ? "paid" : "pending";
            text = data.getAsJsonObject("status").getAsJsonObject(state).get(lng).getAsString();
        }
        text = text.replace("{cnic}", cnic);
        return person == null ? text : text.replace("{name}", person.get("name").getAsString()).replace("{amount}", person.get("amount").getAsString());
    }

    private JsonObject ask(JsonObject prompt, JsonObject topic, String lng) {
        JsonObject reply = reply(prompt.get(lng).getAsString(), topic.get("id").getAsString(), lng);
        reply.addProperty("askCNIC", "true");
        reply.addProperty("askCNICAudioOrText", topic.get("ask").getAsString());
        reply.addProperty("showFeedback", "false");
        return reply;
    }

    private JsonObject reply(String text, String answerId, String lng) {
        JsonObject reply = RahbarServer.reply(true, text);
        reply.addProperty("Question_ID", String.valueOf(++questions));
        reply.addProperty("Answer_ID", answerId);
        answers.add(answerId);
        reply.addProperty("showFeedback", "true");
        if ("ur".equals(lng)) reply.addProperty("AudioWavFile", RahbarServer.wav(text));
        return reply;
    }

    private JsonObject feedback(JsonObject body) {
        String flag = RahbarServer.get(body, "Feedback_Flag");
        if (RahbarServer.get(body, "Answer_ID").isEmpty() || !flag.matches("true|false")) return RahbarServer.reply(false, "Invalid feedback");
        return RahbarServer.reply(true, data.getAsJsonObject("feedback").get(flag).getAsString());
    }

    private JsonObject topic(String id) {
        for (JsonElement topic : data.getAsJsonArray("topics")) {
            if (topic.getAsJsonObject().get("id").getAsString().equals(id)) return topic.getAsJsonObject();
        }
        throw new IllegalArgumentException(id);
    }
}
