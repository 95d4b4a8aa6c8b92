// Stand-in for Firebase Auth: one process-wide instance that accepts any non-empty email and
// password, and signs in phone numbers with the codes that PhoneAuthProvider sent them.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Codes sent so far, by verification id. */
    private final Map<String, PhoneAuthCredential> sentCodes = new HashMap<>();
    /** Accounts that have signed in at least once, such as "phone:+573001234567". */
    private final Set<String> knownAccounts = new HashSet<>();
    private final Random random = new Random();

    private FirebaseAuth() { }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** No SMS text is written here, so the language has nothing to change. */
    public void setLanguageCode(String languageCode) { }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // Firebase throws IllegalArgumentException here rather than failing the task.
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(
                    new FirebaseAuthInvalidCredentialsException("Email and password must not be empty."));
        }
        return Tasks.forResult(signIn("email:" + email));
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        PhoneAuthCredential sent = sentCodes.get(credential.verificationId);
        if (sent == null || !sent.smsCode.equals(credential.smsCode)) {
            return Tasks.forException(
                    new FirebaseAuthInvalidCredentialsException("The SMS verification code is invalid."));
        }
        return Tasks.forResult(signIn("phone:" + sent.phoneNumber));
    }

    /** Nothing to clear: this stand-in keeps no signed-in session. */
    public void signOut() { }

    /** Issues a new verification id and 6-digit code for the number. */
    PhoneAuthCredential sendCode(String phoneNumber) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        PhoneAuthCredential sent = new PhoneAuthCredential(verificationId, code, phoneNumber);
        sentCodes.put(verificationId, sent);
        return sent;
    }

    private AuthResult signIn(String account) {
        // The uid is derived from the account, so it is the same on every sign-in.
        String uid = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        // Unlike Firebase, accounts are kept in memory only, so after a restart each counts as new
        // again.
        boolean isNewUser = knownAccounts.add(account);
        return new AuthResult(new FirebaseUser(uid), new AdditionalUserInfo(isNewUser));
    }
}
