/*
 * Base RecyclerView view holder whose constructor calls findViews and then bindListeners;
 * subclasses must override both, because the base versions throw.
 */
package pk.valletia.gov.rahbar.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public BaseHolder(Context context, View itemView) {
		super(itemView);
		findViews(itemView);
		bindListeners();
	}

	protected void findViews(View itemView) {
		throw null;
	}

	protected void bindListeners() {
		throw null;
	}
}
