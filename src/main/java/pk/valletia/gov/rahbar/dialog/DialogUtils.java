/*
 * Static helpers that build and show the app's custom dialogs over an Activity. Each one inflates
 * its own layout, wraps it in an AlertDialog whose window background is made transparent so only
 * the layout draws, and shows it. It then fills in the texts and wires the buttons to listeners
 * the caller supplies. Each button's tag is set to the shown AlertDialog, so a caller's listener
 * can read the dialog from the clicked view and close it. Every method casts the Context to
 * Activity, so it must be given an Activity.
 */
package pk.valletia.gov.rahbar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.CnicTextWatcher;

public class DialogUtils {

    public static void showUpdateDialog(Context context) {
        // The content view gives the inflater a parent for resolving the layout's root parameters;
        // with attachToRoot false the inflated view is not added to the Activity itself.
        ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.update_dialog, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so back presses and outside taps do nothing; tapping the OK row is the
        // only way to close this dialog.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        LinearLayout ll_ok = dialogView.findViewById(R.id.ll_ok);
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store through AppUtil and then dismisses the dialog.
                AppUtil.openAppStore(context);
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Shows a non-cancelable dialog with a CNIC entry field and opens the keyboard on it. A
     * CnicTextWatcher is attached to the field, and the OK row is also handed to it. okText labels
     * the OK row, a non-empty bodyMessage fills the title, and the close icon runs
     * onClickListenerCancel.
     */
    public static void showCnicDialog(Context context, String bodyMessage, View.OnClickListener onClickListenerOk, String okText, View.OnClickListener onClickListenerCancel, String cancelButtonText) {
        ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.cnic_dialog, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        LinearLayout llOk = dialogView.findViewById(R.id.ll_ok);
        EditText etCnic = dialogView.findViewById(R.id.et_cnic);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        etCnic.addTextChangedListener(new CnicTextWatcher(context, etCnic,llOk));
        AppUtil.focusAndShowKeyboard(context,etCnic);

        tvOk.setText(okText);
        // bodyMessage must be non-null, since isEmpty is called on it; an empty message hides the
        // title view rather than leaving a blank line.
        if (bodyMessage.isEmpty())
            tvTitle.setVisibility(View.GONE);
        else
            tvTitle.setText(bodyMessage);
        // The tag carries the shown dialog, so the caller's listener can get it through v.getTag()
        // and dismiss it; the close icon is tagged the same way.
        llOk.setTag(alertDialog);
        llOk.setOnClickListener(onClickListenerOk);

        ivClose.setTag(alertDialog);
        ivClose.setOnClickListener(onClickListenerCancel);
    }

    /**
     * Shows a cancelable two-button dialog from confimation_dialog that keeps the layout's own
     * button labels; only the message and the optional title are set.
     */
    public static void showConfirmationDialog(Context context, String bodyMessage, String title, View.OnClickListener onClickListenerOk, View.OnClickListener onClickListenerCancel) {
        ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.confimation_dialog, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        // Cancelable, so back or an outside tap closes the dialog without running either listener.
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        LinearLayout llCancel = dialogView.findViewById(R.id.ll_cancel);
        LinearLayout llOk = dialogView.findViewById(R.id.ll_ok);
        TextView tvBodyMessage = dialogView.findViewById(R.id.tv_message);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        tvBodyMessage.setText(bodyMessage);
        // title must be non-null; an empty title hides the title view.
        if (title.isEmpty())
            tvTitle.setVisibility(View.GONE);
        else
            tvTitle.setText(title);
        llOk.setTag(alertDialog);
        llOk.setOnClickListener(onClickListenerOk);

        llCancel.setTag(alertDialog);
        llCancel.setOnClickListener(onClickListenerCancel);
    }

    /**
     * Uses the same layout as showConfirmationDialog but takes labels for both buttons. For
     * example, passing "" as cancelButtonText gives a single-button dialog, because the cancel row
     * is hidden even though its listener is still set.
     */
    public static void showDualButtonConfirmationDialog(Context context, String bodyMessage, String title, View.OnClickListener onClickListenerOk, String okButtonText, View.OnClickListener onClickListenerCancel, String cancelButtonText) {
        ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.confimation_dialog, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        LinearLayout llCancel = dialogView.findViewById(R.id.ll_cancel);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvBodyMessage = dialogView.findViewById(R.id.tv_message);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        LinearLayout llOk = dialogView.findViewById(R.id.ll_ok);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        tvOk.setText(okButtonText);
        tvBodyMessage.setText(bodyMessage);
        tvCancel.setText(cancelButtonText);

        if (title.isEmpty())
            tvTitle.setVisibility(View.GONE);
        else
            tvTitle.setText(title);

        // An empty cancel label hides the cancel button entirely
        if (cancelButtonText.isEmpty())
            llCancel.setVisibility(View.GONE);

        llOk.setTag(alertDialog);
        llOk.setOnClickListener(onClickListenerOk);

        llCancel.setTag(alertDialog);
        llCancel.setOnClickListener(onClickListenerCancel);
    }

    /**
     * Follows the same flow as showConfirmationDialog but inflates permission_dialog; the message,
     * title, tags and listeners are handled the same way.
     */
    public static void showPermissionDialog(Context context, String bodyMessage, String title, View.OnClickListener onClickListenerOk, View.OnClickListener onClickListenerCancel) {
        ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.permission_dialog, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        LinearLayout llCancel = dialogView.findViewById(R.id.ll_cancel);
        LinearLayout llOk = dialogView.findViewById(R.id.ll_ok);
        TextView tvBodyMessage = dialogView.findViewById(R.id.tv_message);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        tvBodyMessage.setText(bodyMessage);
        if (title.isEmpty())
            tvTitle.setVisibility(View.GONE);
        else
            tvTitle.setText(title);
        llOk.setTag(alertDialog);
        llOk.setOnClickListener(onClickListenerOk);

        llCancel.setTag(alertDialog);
        llCancel.setOnClickListener(onClickListenerCancel);
    }
}
