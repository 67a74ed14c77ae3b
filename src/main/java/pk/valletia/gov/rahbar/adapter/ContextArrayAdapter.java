/*
 * Abstract ArrayAdapter over plain objects whose getContext returns its own context field;
 * subclasses can read that field directly and replace it through setContext.
 */
package pk.valletia.gov.rahbar.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public abstract class ContextArrayAdapter extends ArrayAdapter<Object> {

    protected Context context;

    ContextArrayAdapter(Context context, int resourceId, ArrayList<Object> objects) {
        super(context, 0, objects);
        this.context = null;
        this.setContext(context, objects);
    }

    void setContext(Context context, ArrayList<Object> objects) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }
}
