/*
 * Runs a TaskListener on AsyncTask: onBegin on the UI thread before, runWork on a worker thread,
 * then onFinish on the UI thread. A null listener turns each step into a no-op, and no result is
 * passed.
 */
package pk.valletia.gov.rahbar.task;

import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void, Void, Void> {
    private TaskListener listener;

    public BackgroundTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (listener != null) {
            listener.runWork();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onBegin();
        }
    }
}
