/*
 * Stand-in for the risk calculator endpoint (POST Calculator): asks the fixed questions of
 * data/calculator.json one by one within a transaction. QuestionID "-1" starts a new transaction;
 * each yes or no answer to the pending question adds its weight (yes) and moves on, any other answer
 * asks the same question again. After the last question QuestionID is empty and the reply carries
 * Score_Calculate (the yes weights as a percentage of all weights) and the Intensity band it falls in.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class Calculator {

    private final JsonObject data = RahbarServer.data("calculator.json").getAsJsonObject();
    private final JsonArray questions = data.getAsJsonArray("questions");
    /** Per transaction id: the index of the pending question and the score so far. */
    private final Map<String, int[]> runs = new HashMap<>();
    private int nextTransaction = 1000;

    static void register(RahbarServer server) {
        server.endpoints.put("Calculator", new Calculator()::answer);
    }

    private JsonObject answer(JsonObject body) {
        String questionId = RahbarServer.get(body, "QuestionID"), transaction = RahbarServer.get(body, "transctionID");
        if ("-1".equals(questionId)) {
            transaction = String.valueOf(++nextTransaction);
            runs.put(transaction, new int[2]);
            return question(transaction, 0, "");
        }
        int[] run = runs.get(transaction);
        if (run == null || run[0] >= questions.size() || !questionId.equals(get(run[0], "question_id"))) {
            return RahbarServer.reply(false, "No such question is pending in this transaction");
        }
        String text = RahbarServer.get(body, "Text");
        boolean no = has(text, "no"), yes = !no && has(text, "yes");
        if (!yes && !no) {
            return question(transaction, run[0], "Please answer yes or no");
        }
        run[1] += yes ? Integer.parseInt(get(run[0], "question_weightage")) : 0;
        return ++run[0] < questions.size() ? question(transaction, run[0], "") : result(transaction, run[1]);
    }

    private JsonObject question(String transaction, int index, String message) {
        JsonObject reply = RahbarServer.reply(true, message);
        reply.addProperty("QuestionID", get(index, "question_id"));
        reply.addProperty("TransctionID", transaction);
        reply.addProperty("Question", get(index, "question_title"));
        reply.addProperty("TotalQuestion", String.valueOf(questions.size()));
        reply.addProperty("AudioWavFile", RahbarServer.wav(get(index, "question_title")));
        return reply;
    }

    private JsonObject result(String transaction, int score) {
        runs.remove(transaction);
        int total = 0;
        for (JsonElement question : questions) {
            total += question.getAsJsonObject().get("question_weightage").getAsInt();
        }
        double percent = 100.0 * score / total;
        JsonObject band = null;
        for (JsonElement b : data.getAsJsonArray("bands")) {
            if (band == null && percent >= b.getAsJsonObject().get("from").getAsDouble()) band = b.getAsJsonObject();
        }
        JsonObject reply = RahbarServer.reply(true, band.get("text").getAsString());
        reply.addProperty("QuestionID", "");
        reply.addProperty("TransctionID", transaction);
        reply.addProperty("Question", band.get("text").getAsString());
        reply.addProperty("TotalQuestion", String.valueOf(questions.size()));
        reply.addProperty("Score_Calculate", String.valueOf(percent));
        reply.addProperty("Intensity", band.get("Intensity").getAsString());
        reply.addProperty("AudioWavFile", RahbarServer.wav(band.get("text").getAsString()));
        return reply;
    }

    private boolean has(String text, String kind) {
        for (JsonElement word : data.getAsJsonArray(kind)) {
            if (text.contains(word.getAsString())) return true;
        }
        return false;
    }

    private String get(int index, String key) {
        return questions.get(index).getAsJsonObject().get(key).getAsString();
    }
}
