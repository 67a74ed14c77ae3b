// Stand-in for Firebase auth's FirebaseAuthInvalidCredentialsException (not served): a bad phone number
// or verification code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    /**
     * Firebase's constructor takes an error code too.
     */
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
