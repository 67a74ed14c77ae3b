/*
 * Holds one quiz question decoded by Gson: its id, title and weight, the id of the correct choice,
 * and the list of Option objects nested under options. Every scalar value is kept as a string, so
 * any scoring must parse questionWeightage itself.
 */
package pk.valletia.gov.rahbar.response.calculator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import pk.valletia.gov.rahbar.response.ServerResponse;

public class Question extends ServerResponse implements Serializable {

    @SerializedName("correct_option_id")
    @Expose
    private String correctOptionId;
    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("question_title")
    @Expose
    private String questionTitle;
    /**
     * A JSON number here still arrives as text, e.g. 5 is read as "5".
     */
    @SerializedName("question_weightage")
    @Expose
    private String questionWeightage;
    /**
     * Stays null when the JSON has no options key and becomes an empty list for options: [], so
     * callers must check for null before iterating.
     */
    @SerializedName("options")
    @Expose
    private List<Option> options = null;

    public String getCorrectOptionId() {
        return correctOptionId;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionWeightage() {
        return questionWeightage;
    }

    public void setCorrectOptionId(String correctOptionId) {
        this.correctOptionId = correctOptionId;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionWeightage(String questionWeightage) {
        this.questionWeightage = questionWeightage;
    }
}
