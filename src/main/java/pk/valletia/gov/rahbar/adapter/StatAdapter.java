/*
 * Binds a list of province statistics to RecyclerView rows through ProvinceHolder and tracks a
 * single selected item. Each holder receives the IntCallback listener. selectItem clears the flag
 * on the previously chosen SubEntity, sets it on the new one and redraws every row.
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
import pk.valletia.gov.rahbar.response.covidstat.SubEntity;
import pk.valletia.gov.rahbar.viewholder.ProvinceHolder;

public class StatAdapter extends RecyclerView.Adapter<ProvinceHolder> {

    private List<Object> items;
    private Context context;
    private IntCallback listener;
    private View rowView;
    /**
     * -1 means nothing has been selected yet, so the first selectItem has nothing to clear.
     */
    private int selectedPosition = -1;

    public StatAdapter(List<Object> items, Context context, IntCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceHolder holder, int position) {
        // The holder receives the raw item and its position.
        holder.bindItem(items.get(position), position);
    }

    @Override
    public @NonNull
    ProvinceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row takes layout params from the parent but is not attached; RecyclerView attaches
        // it. The rowView field keeps only the most recently inflated row.
        rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_stat_province, parent, false);
        return new ProvinceHolder(context, rowView, listener);
    }

    //mark the item at position as selected and refresh the list
    public void selectItem(int position) {

        //disable previous selection
        if (selectedPosition >= 0) {
            // Both positions must hold SubEntity items. For example, selecting 2 and then 5 clears
            // item 2, sets item 5 and leaves selectedPosition at 5. Selecting the same position
            // again clears it and sets it at once, so it stays selected.
            SubEntity previousItem = (SubEntity) items.get(selectedPosition);
            previousItem.setSelected(false);
        }

        //enable current selection
        selectedPosition = position;
        SubEntity currentItem = (SubEntity) items.get(position);

        currentItem.setSelected(true);
        notifyDataSetChanged();


    }
}
