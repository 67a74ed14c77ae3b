/*
 * Row holder for a FAQ entry that shows the entry's name in the text1 label and reports the row
 * position to an IntCallback when the label is tapped.
 */
package pk.valletia.gov.rahbar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.model.FAQ;
import pk.valletia.gov.rahbar.util.AppUtil;

public class FaqHolder extends BaseHolder {
	/**
	 * Assigned in findViews while the super constructor runs; an initializer on this field would
	 * run afterwards and overwrite it.
	 */
	private TextView label;

	private IntCallback listener;

	private int position;

	private FAQ faq;

	public FaqHolder(Context context, View itemView, IntCallback listener) {
		super(context, itemView);
		this.listener = listener;
	}

	@Override
	protected void bindListeners() {
		label.setOnClickListener(this);
	}

	@Override
	protected void findViews(View itemView) {
		label = itemView.findViewById(android.R.id.text1);
	}

	/**
	 * The position is stored even when entity is not a FAQ, and then the label keeps its earlier
	 * text.
	 */
	public void bindItem(Object entity, int position) {
		this.position = position;
		if (entity instanceof FAQ) {
			faq = (FAQ) entity;
			label.setText(AppUtil.toSpannedText(faq.getName()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case android.R.id.text1:
				// Reports the position from the last bindItem, which is 0 until bindItem is first
				// called.
				listener.onValue(position);
				break;
		}
	}
}
