/*
 * Binds a list of plain objects into row_questions rows for a RecyclerView. Each inflated row gets
 * one QuestionSheetHolder, built with the constructor's context and the shared IntCallback, and
 * bindItem receives the item together with its position.
 */
package pk.valletia.gov.rahbar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.viewholder.QuestionSheetHolder;

public class QuestionSheetAdapter extends RecyclerView.Adapter<QuestionSheetHolder> {

    private List<Object> items;
    /**
     * Handed to every holder, while inflation uses the parent's context instead.
     */
    private Context context;
    private IntCallback listener;
    /**
     * Holds only the most recently inflated row.
     */
    private View rowView;

    public QuestionSheetAdapter(List<Object> items, Context context, IntCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionSheetHolder holder, int position) {
        // The item is passed as a plain Object, and the position goes with it unchanged.
        holder.bindItem(items.get(position), position);
    }

    @Override
    public @NonNull
    QuestionSheetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the row takes the parent's layout params but is left for
        // RecyclerView to add.
        rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_questions, parent, false);
        // Every row shares the single listener passed to the constructor.
        return new QuestionSheetHolder(context, rowView, listener);
    }

}
