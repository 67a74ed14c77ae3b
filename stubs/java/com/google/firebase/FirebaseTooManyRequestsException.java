// Stand-in for Firebase core's FirebaseTooManyRequestsException (not served): a quota failure.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
