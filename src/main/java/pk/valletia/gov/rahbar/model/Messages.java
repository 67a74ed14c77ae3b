/*
 * Models one chat message, persisted through Sugar ORM and Serializable so it can also be passed
 * whole between components. Besides sender, receiver, text, type, url and timestamp it carries
 * feedback flags, an optional question and answer pairing, audio data, and a notification type.
 * All fields are public with matching accessors, so either route reads and writes the same state.
 */
package pk.valletia.gov.rahbar.model;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class Messages extends SugarRecord implements Serializable {

    /**
     * Candidate values for notificationType; compare against these fields rather than retyping the
     * strings.
     */
    public static String NOTIFICATION_TYPE_NORMAL = "normal";
    public static String NOTIFICATION_TYPE_QA = "question_answer";
    public String idSender, idReceiver, text, type, url, name;
    /**
     * Both default to false for a new message, so a message with no feedback recorded reads as not
     * provided and not thumbs up.
     */
    public boolean feedbackProvided, feedbackThumbsUp;
    /**
     * A primitive long, so an unset timestamp reads as 0 rather than null.
     */
    public long timestamp;
    public String responseFrom;
    /**
     * Held as a String rather than a boolean, so callers must interpret its text themselves.
     */
    public String showFeedback;
    public String notificationType;


    public boolean isContainsAudio() {
        return containsAudio;
    }

    public void setContainsAudio(boolean containsAudio) {
        this.containsAudio = containsAudio;
    }

    /**
     * Flags that receiverAudio holds audio for this message; the two are set independently, so
     * nothing here keeps them consistent.
     */
    public boolean containsAudio;

    public String getReceiverAudio() {
        return receiverAudio;
    }

    public void setReceiverAudio(String receiverAudio) {
        this.receiverAudio = receiverAudio;
    }

    public String receiverAudio;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    /**
     * questionId, answerId and questionText tie a message to a question and answer exchange;
     * nothing here requires them to be set.
     */
    public String questionId;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String answerId;
    public String questionText;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    @Ignore
    public boolean isPlaying;

    public boolean isFeedbackProvided() {
        return feedbackProvided;
    }

    public void setFeedbackProvided(boolean feedbackProvided) {
        this.feedbackProvided = feedbackProvided;
    }

    public boolean isFeedbackThumbsUp() {
        return feedbackThumbsUp;
    }

    public void setFeedbackThumbsUp(boolean feedbackThumbsUp) {
        this.feedbackThumbsUp = feedbackThumbsUp;
    }


    public String getIdSender() {
        return idSender;
    }

    public void setIdSender(String idSender) {
        this.idSender = idSender;
    }

    public String getResponseFrom() {
        return responseFrom;
    }

    public void setResponseFrom(String responseFrom) {
        this.responseFrom = responseFrom;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getShowFeedback() {
        return showFeedback;
    }

    public void setShowFeedback(String showFeedback) {
        this.showFeedback = showFeedback;
    }

    public String getIdReceiver() {
        return idReceiver;
    }

    public void setIdReceiver(String idReceiver) {
        this.idReceiver = idReceiver;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
