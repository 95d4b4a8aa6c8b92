// Stand-in for Firebase's "too many requests" exception. The replacement services never raise it;
// it exists so callers can test for it.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
