/*
 * Shows a non-cancelable bottom sheet where the user enters a 4-character pin. create builds the
 * dialog, inflates its layout and wires the verify click. show displays it. A verify click with a
 * valid pin and a working network hands the phone, the pin and the dialog to the verifier, which
 * can then dismiss the dialog.
 */
package pk.valletia.gov.rahbar.util;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chaos.view.PinView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.presenter.SignUpViewModel;

public class PinDialog implements View.OnClickListener {

    private SignUpViewModel verifier = null;
    private Context context = null;
    private BottomSheetDialog dialog;
    private View dialogView;
    private PinView pinView;
    private String phone;
    private LinearLayout verifyLayout;


    private PinDialog(SignUpViewModel verifier, Context context, String phone) {
        this.context = context;
        this.phone = phone;
        this.verifier = verifier;
        // On a new instance the dialog field is still null, so the layout is always built here.
        if (dialog == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.enter_code_dialog, null);
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(dialogView);
            // Back presses and touches outside the sheet can't dismiss it, so it closes only
            // through code that holds the dialog.
            dialog.setCancelable(false);
            // bindViews must run before setupVerifyClick, which uses verifyLayout.
            bindViews();
            setupVerifyClick();
        }
    }

    public static PinDialog create(SignUpViewModel verificationCodeSender, Context context, String phone) {
        return new PinDialog(verificationCodeSender, context, phone);
    }


    private void setupVerifyClick() {
        verifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPinValid()) {
                    // A valid pin is sent only while a network is available; otherwise a toast
                    // appears and the dialog stays open.
                    if (NetworkUtils.isNetworkAvailable(context))
                        verifier.verifyPhone(phone, pinView.getText().toString(), dialog);
                    else {
                        Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void bindViews() {
        verifyLayout = dialogView.findViewById(R.id.ll_verify);
        pinView = dialogView.findViewById(R.id.pin_view);
    }

    private boolean isPinValid() {
        // The pin must be exactly 4 characters; "123" or "12345" shows a toast and returns false.
        if ((pinView.getText().toString().length() != 4)) {
            Toast.makeText(context, context.getResources().getString(R.string.enter_valid_pin), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


}
