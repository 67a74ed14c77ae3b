/*
 * Common response envelope, parsed by Gson from endpoint replies and also built locally by
 * ApiCallback to report errors, so listeners handle one type for both. Only @Expose fields map to
 * JSON, and ApiCallback overwrites requestCode after parsing. The two unannotated fields carry a
 * local exception or throwable, which ApiClient's Gson neither reads nor writes. Being
 * Serializable lets instances be placed in Android bundles and intents.
 */
package pk.valletia.gov.rahbar.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServerResponse implements Serializable {
    /**
     * ApiCallback sets this on each response it delivers, success or error, replacing any
     * request_code value parsed from the JSON.
     */
    @Expose
    @SerializedName("request_code")
    private int requestCode;
    /**
     * Defaults to 0 when the JSON omits status_code.
     */
    @Expose
    @SerializedName("status_code")
    private long statusCode;
    /**
     * "status" and "message" are also the substrings that LoggingInterceptor looks for in a raw
     * body before deciding whether to report it.
     */
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * For errors built locally, this holds the network text, the throwable's localized message or
     * the HTTP status message set by ApiCallback.
     */
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("Question_ID")
    private String questionId;
    @Expose
    @SerializedName("Answer_ID")
    private String answerId;
    @Expose
    @SerializedName("AudioWavFile")
    private String audioWavFile;
    @Expose
    @SerializedName("IncompleteQuestion")
    private String incompleteQuestion;
    @Expose
    @SerializedName("askCNIC")
    private String askForCnic;
    @Expose
    @SerializedName("askCNICAudioOrText")
    private String isAudio;
    @Expose
    @SerializedName("ForwardToScreen")
    private String ForwardToScreen;
    @Expose
    @SerializedName("ResponseFrom")
    private String responseFrom;
    /**
     * Null, not an empty list, when the JSON has no Questions key.
     */
    @Expose
    @SerializedName("Questions")
    private List<String> questions;
    @Expose
    @SerializedName("showFeedback")
    private String showFeedback;
    private Exception Exception;
    /**
     * ApiCallback.onFailure sets this to the Retrofit failure cause; it stays null on success and
     * on HTTP errors.
     */
    private Throwable throwable;

    public ServerResponse() {
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAskForCnic() {
        return askForCnic;
    }

    public String getAudioWavFile() {
        return audioWavFile;
    }

    public Exception getException() {
        return Exception;
    }

    public String getForwardToScreen() {
        return ForwardToScreen;
    }

    public String getIncompleteQuestion() {
        return incompleteQuestion;
    }

    public String getIsAudio() {
        return isAudio;
    }

    public String getMessage() {
        return message;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<String> getQuestions() {
        return questions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getResponseFrom() {
        return responseFrom;
    }

    public String getShowFeedback() {
        return showFeedback;
    }

    public String getStatus() {
        return status;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAskForCnic(String askForCnic) {
        this.askForCnic = askForCnic;
    }

    public void setAudioWavFile(String audioWavFile) {
        this.audioWavFile = audioWavFile;
    }

    public void setException(Exception exception) {
        Exception = exception;
    }

    public void setForwardToScreen(String forwardToScreen) {
        ForwardToScreen = forwardToScreen;
    }

    public void setIncompleteQuestion(String incompleteQuestion) {
        this.incompleteQuestion = incompleteQuestion;
    }

    public void setIsAudio(String isAudio) {
        this.isAudio = isAudio;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResponseFrom(String responseFrom) {
        this.responseFrom = responseFrom;
    }

    public void setShowFeedback(String showFeedback) {
        this.showFeedback = showFeedback;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
