/*
 * Builds a title-less dialog entirely in code, with no layout resource. It holds a horizontal row
 * of an indeterminate ProgressBar and a TextView inside equal padding. Callers set or change the
 * message through getMessageView, since the dialog has no message setter of its own.
 */
package pk.valletia.gov.rahbar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message line beside it.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, because the window refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels: at a density of 2.0 this gives 32px, and at 1.5 it gives 24px,
        // with the cast truncating any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Only left padding is used, so the gap between the spinner and the text equals the outer
        // padding.
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public TextView getMessageView() {
        return messageView;
    }
}
