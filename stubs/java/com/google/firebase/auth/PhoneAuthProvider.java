// Stand-in for Firebase auth's PhoneAuthProvider (not served). verifyPhoneNumber "sends" a 4-digit code (the length its caller, PinDialog, takes):
// it keeps the code under a new verification id, logs the SMS (tag PhoneAuthProvider) and calls onCodeSent
// on the main looper. The host reads the code sent to a number with getSentCode(phoneNumber), as a phone
// would read the SMS.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> sentTo = new HashMap<>();
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static synchronized String getSentCode(String phoneNumber) {
        return codes.get(sentTo.get(phoneNumber));
    }

    /**
     * timeout, unit and activity are ignored, and onVerificationCompleted is never called, unlike
     * Firebase with auto-retrieval.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        // This is only a local shape check; Firebase validates the number itself.
        if (!phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect."));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        // Firebase sends six-digit codes by SMS.
        String code = String.format("%04d", new SecureRandom().nextInt(10000));
        synchronized (PhoneAuthProvider.class) {
            codes.put(verificationId, code);
            sentTo.put(phoneNumber, verificationId);
        }
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": " + code + " is your verification code.");
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static class ForceResendingToken {
    }

    /**
     * It lacks Firebase's onCodeAutoRetrievalTimeOut callback.
     */
    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
