/*
 * Feeds a RecyclerView. onCreateViewHolder inflates a row_info_questions row with the parent's
 * layout params, without attaching it, and wraps it in an InfoQuestionHolder that gets the stored
 * context and the shared IntCallback. onBindViewHolder passes each item and its index to bindItem.
 */
package pk.valletia.gov.rahbar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.viewholder.InfoQuestionHolder;

/**
 * Shows items as row_info_questions rows through InfoQuestionHolder. Every holder shares one listener,
 * and a null list counts as empty.
 */
public class InfoQuestionAdapter extends RecyclerView.Adapter<InfoQuestionHolder> {

    private List<Object> items;
    private IntCallback listener;
    /**
     * Each holder gets this constructor context, while inflation uses the parent's context.
     */
    private Context context;
    /**
     * Holds only the most recently inflated row.
     */
    private View rowView;

    public InfoQuestionAdapter(List<Object> items, Context context, IntCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(InfoQuestionHolder holder, int i) {
        // The item and its adapter index go to the holder unchanged; this adapter does no casting.
        holder.bindItem(items.get(i), i);
    }

    @Override
    public InfoQuestionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With attachToRoot false, the row gets the RecyclerView's layout params but is not added
        // to it; RecyclerView adds it itself.
        rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_info_questions, viewGroup, false);
        return new InfoQuestionHolder(context, rowView, listener);
    }
}
