// Stand-in for Firebase Auth's phone credential: a verification id and the SMS code entered for it
// (or, when it comes from PhoneAuthProvider's automatic retrieval, the code that was sent).
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    final String smsCode;
    /** Set only on the credentials FirebaseAuth issues, null on those built by getCredential. */
    final String phoneNumber;

    PhoneAuthCredential(String verificationId, String smsCode, String phoneNumber) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
        this.phoneNumber = phoneNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
