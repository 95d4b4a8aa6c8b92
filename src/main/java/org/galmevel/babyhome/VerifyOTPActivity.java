/*
 * Verifies the cellphone held in the shared User singleton with an SMS code, then signs the user
 * in and creates or loads their Firestore record. onCreate builds the verification callbacks and
 * sends the code at once. The callbacks store the verification id and resend token, put an
 * auto-read code into the pin, or keep a credential that was verified with no code. The verify
 * button turns that credential, or the typed code, into a sign-in. A new account then gets a
 * Usuarios document written from the singleton, while a known account has its document, and its
 * Bebes subcollection when it counts babies, copied back into the singleton. Each successful path
 * ends by opening MainActivity as a fresh task.
 */
package org.galmevel.babyhome;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "myDebug";

    /**
     * Built in onCreate before the first send; both send methods pass this same object, so a
     * resent code updates the same fields.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Token from the latest onCodeSent, passed when resending so the service sends a new SMS for
     * the same number.
     */
    private PhoneAuthProvider.ForceResendingToken forceResendingToken;
    /**
     * Id of the last sent code; it stays null until onCodeSent runs, and the verify button checks
     * for that before building a credential.
     */
    private String mVerificationId;
    /**
     * Set only when verification completes without an SMS code; once set, the verify button signs
     * in with it and ignores the pin.
     */
    private PhoneAuthCredential instantCredential;
    private ProgressDialog progressDialog;
    private PinView pinFromUser;
    private FirebaseAuth firebaseAuth;
    private TextView clktxtDisclaimer;
    private CheckBox chckboxDisclaimer;
    /**
     * Same singleton the sign-up form filled. Its cellphone picks the number to verify, and it
     * receives the uid and the stored record after sign-in.
     */
    private User userOnSignIn;
    private FirebaseFirestore DB;

    public VerifyOTPActivity() { }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        firebaseAuth = FirebaseAuth.getInstance();
        // Asks Firebase Auth to send the SMS and its other messages in Spanish.
        firebaseAuth.setLanguageCode("es");
        DB = FirebaseFirestore.getInstance();
        userOnSignIn = User.getInstance();
        progressDialog = new ProgressDialog(this);
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(s, token);
                // Keeping the id lets a typed code become a credential, and keeping the token lets
                // a resend continue the same verification.
                mVerificationId = s;
                forceResendingToken = token;

                Toast.makeText(VerifyOTPActivity.this, R.string.otp_success, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                String code = credential.getSmsCode();
                if (code == null) {
                    // Verified with no code to show: the verify button signs in with this credential.
                    instantCredential = credential;
                    progressDialog.dismiss();
                    return;
                }
                // An auto-read code is placed in the pin but not submitted; the user still presses
                // verify, which also enforces the disclaimer check.
                pinFromUser.setText(code);
                Toast.makeText(VerifyOTPActivity.this, R.string.otp_copied, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                // Too many requests gets its own message, and any other failure gets the general
                // OTP error. The dialog is dismissed either way so the screen stays usable.
                if(e instanceof FirebaseTooManyRequestsException)
                    Toast.makeText(VerifyOTPActivity.this, R.string.otp_too_many, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(VerifyOTPActivity.this, R.string.otp_error, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

        };
        sendVerificationCodeToUser();

        pinFromUser = findViewById(R.id.pinView);
        ImageView verifyOTPIcon = findViewById(R.id.wLIcon);
        TextView verifyOTPdescription = findViewById(R.id.verifyOTPtxt);
        TextView resendOTP = findViewById(R.id.clktxtResendOTP);
        clktxtDisclaimer = findViewById(R.id.clktxtDisclaimer);
        chckboxDisclaimer = findViewById(R.id.chckboxDisclaimer);
        Button verifyOTPbutton = findViewById(R.id.bttnVerifyOTP);

        // Shows the target number inside the verify_otp_descrip text.
        verifyOTPdescription.setText(getString(R.string.verify_otp_descrip, userOnSignIn.getCellphone()));
        verifyOTPIcon.setOnClickListener(this);
        resendOTP.setOnClickListener(this);
        clktxtDisclaimer.setOnClickListener(this);
        verifyOTPbutton.setOnClickListener(this);


    }

    /**
     * Returns true only for a non-empty code with the disclaimer ticked. The disclaimer is checked
     * only when a code was typed: an empty pin with an unticked box shows just the empty-code
     * toast and leaves the link blue, while a typed code with the box unticked turns the link red
     * and fails.
     */
    private boolean validateUserInfo(String otpString) {
        boolean isValid = false;

        if (otpString.isEmpty()) {
            Toast.makeText(VerifyOTPActivity.this, R.string.otp_empty, Toast.LENGTH_LONG).show();
            pinFromUser.setLineColor(ResourcesCompat.getColorStateList(getResources(), R.color.my_pin_view_error, getTheme()));
        } else {
            pinFromUser.setLineColor(ResourcesCompat.getColorStateList(getResources(), R.color.my_pin_view, getTheme()));
            isValid = true;
        }

        if (!chckboxDisclaimer.isChecked() && !otpString.isEmpty()) {
            Toast.makeText(VerifyOTPActivity.this, R.string.error_disclaimer, Toast.LENGTH_LONG).show();
            clktxtDisclaimer.setTextColor(ContextCompat.getColor(this, R.color.redError));
            isValid = false;
        } else {
            clktxtDisclaimer.setTextColor(ContextCompat.getColor(this, R.color.linkBlue));
        }
        return isValid;
    }


    /**
     * Starts phone verification for the singleton's number. Results arrive through mCallbacks, and
     * each of those callbacks dismisses the dialog shown here.
     */
    private void sendVerificationCodeToUser() {
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();

        PhoneAuthOptions options =
            PhoneAuthOptions.newBuilder(firebaseAuth)
                .setPhoneNumber("+57" + userOnSignIn.getCellphone())  //Phone number to verify
                .setTimeout(60L, TimeUnit.SECONDS) //Timeout and unit
                .setActivity(this)    //Activity (for callback binding)
                .setCallbacks(mCallbacks)         //Onverificationstatechangedcallbacks
                .build();
            PhoneAuthProvider.verifyPhoneNumber(options);
    }


    /**
     * Same request as sendVerificationCodeToUser, plus the token saved by the last onCodeSent.
     */
    private void reSendVerificationCodeToUser() {
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();

        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(firebaseAuth)
                        .setPhoneNumber("+57" + userOnSignIn.getCellphone())  //Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) //Timeout and unit
                        .setActivity(this)    //Activity (for callback binding)
                        .setCallbacks(mCallbacks)         //Onverificationstatechangedcallbacks
                        .setForceResendingToken(forceResendingToken)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Signs in with either kind of credential. The uid is stored in the singleton first because
     * createDBuserEntry and getDBuser both build their document path from it. isNewUser decides
     * between writing a fresh record and loading the stored one.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        progressDialog.setMessage(getString(R.string.logging));
        progressDialog.show();

        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(VerifyOTPActivity.this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    userOnSignIn.setUserId(task.getResult().getUser().getUid());
                    if (task.getResult().getAdditionalUserInfo().isNewUser()) {
                        createDBuserEntry();
                    } else {
                        Toast.makeText(VerifyOTPActivity.this, R.string.log_success, Toast.LENGTH_LONG).show();
                        getDBuser();
                    }
                } else {
                    if(task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        Toast.makeText(VerifyOTPActivity.this, R.string.log_error, Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(VerifyOTPActivity.this, R.string.error_generic, Toast.LENGTH_LONG).show();
                    }
                }
                // Dismissed as soon as sign-in returns; the Firestore write or read started above
                // keeps running with no dialog shown.
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Writes the singleton's userInfoHashMap to the document named by the uid, replacing any
     * document already there. On success it opens MainActivity; on failure the user stays here and
     * sees a toast.
     */
    private void createDBuserEntry() {

        DB.collection("Usuarios").document(userOnSignIn.getUid())
            .set(userOnSignIn.userInfoHashMap())
            .addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Toast.makeText(VerifyOTPActivity.this, R.string.reg_success, Toast.LENGTH_LONG).show();
                        Intent targetIntent = new Intent(VerifyOTPActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so back from
                        // MainActivity does not return to earlier screens such as the welcome
                        // screen.
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(targetIntent);
                        finish();
                    } else {
                        Toast.makeText(VerifyOTPActivity.this, R.string.error_generic, Toast.LENGTH_LONG).show();
                    }
                }
            });
    }

    private void getDBuser() {

        DB.collection("Usuarios").document(userOnSignIn.getUid()).get()
            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        // getData gives the stored fields as a map, which setInstance copies into
                        // the singleton.
                        Map<String, Object> instanceHashMap = task.getResult().getData();
                        if (instanceHashMap == null) {
                            // A known account whose record was never stored: the sign-up stores it now.
                            createDBuserEntry();
                            return;
                        }
                        userOnSignIn.setInstance(instanceHashMap);
                        // The stored babies counter decides whether the Bebes subcollection is
                        // read; a count of 0 goes straight to MainActivity.
                        if(userOnSignIn.getBabiesCounter()>0) {
                            getDBbabies();
                            return;
                        }

                        Intent targetIntent = new Intent(VerifyOTPActivity.this, MainActivity.class);
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(targetIntent);
                        finish();
                    } else {
                        Toast.makeText(VerifyOTPActivity.this, R.string.error_generic, Toast.LENGTH_LONG).show();
                    }
                }
            });


    }

    /**
     * Copies each document of the user's Bebes subcollection into a new Baby and passes it to the
     * singleton through updateBaby. MainActivity opens whether or not the read succeeded, so a
     * failure only loses the baby list and shows a toast.
     */
    private void getDBbabies(){

        DB.collection("Usuarios").document(userOnSignIn.getUid()).collection("Bebes").get()
        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if(task.isSuccessful()) {

                    for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                        Baby babyTemp = new Baby();
                        babyTemp.setInstance(documentSnapshot.getData());
                        userOnSignIn.updateBaby(babyTemp);
                    }

                } else {
                    Toast.makeText(VerifyOTPActivity.this, R.string.error_generic, Toast.LENGTH_LONG).show();
                }

                Intent targetIntent = new Intent(VerifyOTPActivity.this, MainActivity.class);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(targetIntent);
                finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.wLIcon:
                onBackPressed();
                break;

            case R.id.clktxtResendOTP:
                reSendVerificationCodeToUser();
                break;

            case R.id.clktxtDisclaimer:
                Toast.makeText(VerifyOTPActivity.this, R.string.disclaimer_text, Toast.LENGTH_LONG).show();
                break;

            // There are two paths. A credential verified with no code needs only the disclaimer. A
            // typed code must pass validateUserInfo and needs a verification id. The instant path
            // breaks out even when the box is unticked, so the typed pin is never used once
            // instantCredential is set.
            case R.id.bttnVerifyOTP:
                String userInputOTP = pinFromUser.getText().toString().trim();
                if (instantCredential != null) {
                    if (chckboxDisclaimer.isChecked())
                        signInWithPhoneAuthCredential(instantCredential);
                    else
                        Toast.makeText(VerifyOTPActivity.this, R.string.error_disclaimer, Toast.LENGTH_LONG).show();
                    break;
                }

                if (!validateUserInfo(userInputOTP))
                    return;
                // Without an id from onCodeSent no credential can be built, for example when a
                // code is typed before sending finished or after sending failed.
                if (mVerificationId == null) {
                    Toast.makeText(VerifyOTPActivity.this, R.string.otp_error, Toast.LENGTH_LONG).show();
                    return;
                }

                // Pairs the typed code with the id from onCodeSent; a wrong code fails in
                // signInWithPhoneAuthCredential and shows the log_error toast.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, userInputOTP);
                signInWithPhoneAuthCredential(credential);

                break;
        }
    }
}
