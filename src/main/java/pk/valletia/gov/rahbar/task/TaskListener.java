/*
 * BackgroundTask calls these in order: onBegin, runWork, then onFinish.
 */
package pk.valletia.gov.rahbar.task;

public interface TaskListener {
    void runWork();

    void onFinish();

    void onBegin();

}
