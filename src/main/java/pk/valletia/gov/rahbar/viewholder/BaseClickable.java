/*
 * Base click listener that keeps a Context, taking it from the root view when none is given, and
 * then runs the setup hook from its constructor.
 */
package pk.valletia.gov.rahbar.viewholder;

import android.content.Context;
import android.view.View;

public class BaseClickable implements View.OnClickListener {
	protected Context context;

	public BaseClickable(Context context, View rootView) {
		this.context = context;
		resolveContext(rootView);
		// setup runs before any subclass constructor body, so subclass fields are not yet assigned
		// there.
		setup();
	}

	protected void setup() {

	}

	protected void resolveContext(View rootView) {
		if (rootView != null && context == null) {
			this.context = rootView.getContext();
		}
	}

	@Override
	public void onClick(View v) {

	}
}
