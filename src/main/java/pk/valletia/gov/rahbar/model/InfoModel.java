/*
 * Persisted info-screen content. Gson fills title, type and text from the capitalised JSON keys,
 * and SugarRecord stores the whole record, questions included.
 */
package pk.valletia.gov.rahbar.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * The info screen's content from an "info" push. Questions is not mapped by Gson: the push handler
 * stores the raw JSON array text through setQuestions.
 */
public class InfoModel extends SugarRecord {
    @SerializedName("Title")
    private String title;
    @SerializedName("Type")
    private String type;
    @SerializedName("Text")
    private String text;
    private String questions;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getQuestions() {
        return questions;
    }

    /**
     * Stores the text exactly as given; no parsing or check of the JSON happens here.
     */
    public void setQuestions(String questions) {
        this.questions = questions;
    }
}
