/*
 * Holds one answer choice of a quiz question as Gson reads it from JSON: its id, its shown text
 * and the id of the question it belongs to, all kept as strings.
 */
package pk.valletia.gov.rahbar.response.calculator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import pk.valletia.gov.rahbar.response.ServerResponse;

public class Option extends ServerResponse implements Serializable {

    @SerializedName("option_id")
    @Expose
    private String optionId;
    @SerializedName("option_text")
    @Expose
    private String optionText;
    @SerializedName("question_id")
    @Expose
    private String questionId;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionText() {
        return optionText;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
