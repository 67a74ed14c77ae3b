// Stand-in for Firebase auth's AuthResult (not served): the result of a sign-in; the app reads nothing from it.
package com.google.firebase.auth;

/**
 * This is empty, unlike Firebase's, which gives getUser().
 */
public interface AuthResult {
}
