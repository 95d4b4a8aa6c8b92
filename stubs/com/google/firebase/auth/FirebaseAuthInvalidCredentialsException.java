// Stand-in for Firebase Auth's "invalid credentials" exception: a wrong SMS code, a badly formed
// phone number or an empty email/password.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Firebase's version extends FirebaseAuthException and also takes an error code.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
