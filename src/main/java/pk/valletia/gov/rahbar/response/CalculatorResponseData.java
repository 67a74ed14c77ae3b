/*
 * Response shape for the Calculator endpoint: it inherits the common ServerResponse fields and
 * adds six string fields read from the JSON keys named in each @SerializedName. Every field
 * carries @Expose because ApiClient's Gson skips unannotated fields. A key missing from the JSON
 * leaves its field null.
 */
package pk.valletia.gov.rahbar.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalculatorResponseData extends ServerResponse implements Serializable {

    public String getIntensity() {
        return intensity;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getScoreCalculate() {
        return scoreCalculate;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public String getTransctionID() {
        return transctionID;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setScoreCalculate(String scoreCalculate) {
        this.scoreCalculate = scoreCalculate;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public void setTransctionID(String transctionID) {
        this.transctionID = transctionID;
    }

    @Expose
    @SerializedName("Intensity")
    private String intensity;
    @Expose
    @SerializedName("Question")
    private String question;
    @Expose
    @SerializedName("QuestionID")
    private String questionID;
    /**
     * Mapped from "Score_Calculate" but kept as a String, so callers must parse any number
     * themselves.
     */
    @Expose
    @SerializedName("Score_Calculate")
    private String scoreCalculate;
    @Expose
    @SerializedName("TotalQuestion")
    private String totalQuestion;
    /**
     * The field name must match the JSON key "TransctionID" character for character for Gson to
     * fill it.
     */
    @Expose
    @SerializedName("TransctionID")
    private String transctionID;
}
