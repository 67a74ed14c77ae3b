/*
 * List row holder for the info screen's questions. findViews looks up the tv_question label and
 * bindListeners makes this holder its click listener. bindItem sets the text and remembers the row
 * position, and a click hands that position to the IntCallback given at construction.
 */
package pk.valletia.gov.rahbar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.util.AppUtil;

/**
 * Shows a String item in tv_question and reports the bound position on click.
 */
public class InfoQuestionHolder extends BaseHolder {
	private TextView label;

	private IntCallback listener;

	/**
	 * Stays 0 until the first bindItem, so a click before any binding reports position 0.
	 */
	private int position;

	public InfoQuestionHolder(Context context, View itemView, IntCallback listener) {
		super(context, itemView);
		this.listener = listener;
	}

	@Override
	protected void bindListeners() {
		// Relies on findViews having run first, since label is null until then.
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
			// The string goes through AppUtil.toSpannedText, so it is shown as styled text rather
			// than raw characters.
			label.setText(AppUtil.toSpannedText(entity.toString()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_question:
				// Reports the position from the last bindItem call.
				listener.onValue(position);
				break;
		}
	}
}
