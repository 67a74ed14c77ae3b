/*
 * Question row for a sheet list. findViews takes tv_question from the item view and bindListeners
 * routes its clicks to onClick. bindItem renders a String entity through AppUtil.toSpannedText and
 * records the position, and onClick passes that position to the IntCallback.
 */
package pk.valletia.gov.rahbar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.util.AppUtil;

/**
 * Same behaviour as InfoQuestionHolder, bound to the same tv_question id.
 */
public class QuestionSheetHolder extends BaseHolder {
	private TextView label;

	private IntCallback listener;

	/**
	 * Defaults to 0, so a click that comes before any bindItem reports the first row.
	 */
	private int position;

	public QuestionSheetHolder(Context context, View itemView, IntCallback listener) {
		super(context, itemView);
		this.listener = listener;
	}

	@Override
	protected void bindListeners() {
		// Needs findViews to have set label first, or this throws NullPointerException.
		label.setOnClickListener(this);
	}

	@Override
	protected void findViews(View itemView) {
		label = itemView.findViewById(R.id.tv_question);
	}

	public void bindItem(Object entity, int position) {
		// Position updates for any entity; a non-String entity leaves the previous text.
		this.position = position;
		if (entity instanceof String) {
			label.setText(AppUtil.toSpannedText(entity.toString()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only tv_question is handled; clicks from any other view do nothing.
			case R.id.tv_question:
				listener.onValue(position);
				break;
		}
	}
}
