// Stand-in for Firebase's base exception: the type that Firebase failures are reported as.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
