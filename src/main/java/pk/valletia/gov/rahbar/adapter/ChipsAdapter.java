/*
 * Supplies a RecyclerView with chip rows: each row is inflated from the chip layout into a
 * FaqHolder sharing one context and IntCallback, then bound to its item and position.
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
import pk.valletia.gov.rahbar.viewholder.FaqHolder;

public class ChipsAdapter extends RecyclerView.Adapter<FaqHolder> {

    private List<Object> items;
    private IntCallback listener;
    private Context context;
    private View rowView;

    public ChipsAdapter(List<Object> items, Context context, IntCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(FaqHolder holder, int i) {
        holder.bindItem(items.get(i), i);
    }

    @Override
    public FaqHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The false flag leaves attaching the row to RecyclerView; rowView holds only the latest
        // inflated row.
        rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_itemview_chip, viewGroup, false);
        return new FaqHolder(context, rowView, listener);
    }
}
