// Stand-in for Firebase Auth's phone provider: "sends" a 6-digit code for a number and, as
// Android's automatic SMS retrieval would, hands the code straight back to the callbacks.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {

    private PhoneAuthProvider() { }

    /**
     * Posts to the main looper either onVerificationFailed (the number is not "+" and digits), or
     * onCodeSent followed by onVerificationCompleted with a credential holding the code. Every call,
     * with or without a resending token, sends a new code.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler mainThread = new Handler(Looper.getMainLooper());
        String number = options.phoneNumber;
        if (number == null || !number.matches("\\+[0-9]+")) {
            FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect: " + number);
            mainThread.post(() -> callbacks.onVerificationFailed(error));
            return;
        }
        PhoneAuthCredential sent = options.auth.sendCode(number);
        ForceResendingToken token = new ForceResendingToken();
        mainThread.post(() -> callbacks.onCodeSent(sent.verificationId, token));
        // Firebase calls this only when it retrieves or instantly verifies the code; here it
        // always follows onCodeSent.
        mainThread.post(() -> callbacks.onVerificationCompleted(sent));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode, null);
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) { }
    }

    /** Handed to onCodeSent; passing it back on a new request is allowed and changes nothing. */
    public static class ForceResendingToken {

        ForceResendingToken() { }
    }
}
