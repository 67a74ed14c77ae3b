/*
 * Receives the Play services SMS Retriever broadcast and pulls the last standalone four-digit
 * number from the retrieved message. It shows the number in a toast and dispatches it under the
 * key "code" through UpdateDispatcher with UPDATE_CODE scope and type. Statuses other than
 * SUCCESS, such as a timeout, are ignored.
 */
package pk.valletia.gov.rahbar.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pk.valletia.gov.rahbar.updates.UpdateDispatcher;
import pk.valletia.gov.rahbar.updates.UpdateScope;
import pk.valletia.gov.rahbar.updates.UpdateType;
import pk.valletia.gov.rahbar.util.AppUtil;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // extractCode has no side effects, so calling it twice gives the same code for
                    // the toast and for the bundle.
                    AppUtil.showToast(context, message + "\nCode: " + extractCode(message));
                    Bundle bundle = new Bundle();
                    bundle.putString("code", extractCode(message));
                    UpdateDispatcher.getInstance().dispatch(UpdateScope.UPDATE_CODE, UpdateType.UPDATE_CODE, bundle);
                    break;


            }
        }
    }

    /**
     * Keeps the last match: "Code 1234, ref 5678" gives "5678". "12345" has no word boundary after
     * its fourth digit, so it gives an empty string, as does a message with no digits.
     */
    public String extractCode(String message) {
        String code = "";

        Pattern pattern = Pattern.compile("\\b\\d{4}\\b");
        Matcher matcher = pattern.matcher(message);
        while (matcher.find())
            code = matcher.group(0);

        return code;
    }
}
