// Stand-in for Firebase auth (not served): signs in with a phone credential only when its code is the
// one PhoneAuthProvider sent for that verification id; a used code is spent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        synchronized (PhoneAuthProvider.class) {
            // The code is checked against the locally kept code, not by Firebase's servers, and a
            // wrong code leaves it pending.
            String code = PhoneAuthProvider.codes.get(credential.verificationId);
            if (code == null || !code.equals(credential.getSmsCode())) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid."));
            }
            PhoneAuthProvider.codes.remove(credential.verificationId);
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
