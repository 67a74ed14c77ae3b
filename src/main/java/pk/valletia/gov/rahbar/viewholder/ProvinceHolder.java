/*
 * Row holder for a province entry that shows its name and selected state in the tv_province label
 * and reports the row position to an IntCallback when the label is tapped.
 */
package pk.valletia.gov.rahbar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.response.covidstat.SubEntity;
import pk.valletia.gov.rahbar.util.AppUtil;

public class ProvinceHolder extends BaseHolder {
	/**
	 * Assigned in findViews during the super constructor, so this field must keep no initializer
	 * or it would be reset afterwards.
	 */
	private TextView label;

	private IntCallback listener;

	private SubEntity province;

	private int position;

	public ProvinceHolder(Context context, View itemView, IntCallback listener) {
		super(context, itemView);
		this.listener = listener;
	}

	@Override
	protected void bindListeners() {
		label.setOnClickListener(this);
	}

	@Override
	protected void findViews(View itemView) {
		label = itemView.findViewById(R.id.tv_province);
	}

	public void bindItem(Object entity, int position) {
		this.position = position;
		if (entity instanceof SubEntity) {
			this.province = (SubEntity) entity;
			label.setText(AppUtil.toSpannedText(province.getName()));
			// Set on every bind, so a recycled row shows this province's selection rather than the
			// previous one's.
			label.setSelected(province.isSelected());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_province:
				// Uses the position saved by the last bindItem, whether or not that entity was a
				// SubEntity.
				listener.onValue(position);
				break;
		}
	}
}
