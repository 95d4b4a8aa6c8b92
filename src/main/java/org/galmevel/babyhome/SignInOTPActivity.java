/*
 * Phone sign-in screen that checks a cellphone number against the stored users before handing over
 * to code verification. On the sign-in button the number is read, trimmed and validated locally;
 * then a fixed account is signed in so that the Usuarios collection can be queried by its Celular
 * field. A match stores the number on the shared user, signs the fixed account out and starts
 * VerifyOTPActivity, while no match or a failed query shows a message and signs out. The progress
 * dialog stays up from the start of the check until one of these outcomes.
 */
package org.galmevel.babyhome;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.galmevel.babyhome.model.User;

/**
 * Clicks on both the back icon and the sign-in button go through the single onClick below.
 */
public class SignInOTPActivity extends AppCompatActivity implements View.OnClickListener {

    private Button bttnSignIn;
    private TextInputLayout txtCellphone;
    private ImageView wLIcon;
    private ProgressDialog progressDialog;
    /**
     * Trimmed input of the cellphone field, set in onClick before validation and read again by the
     * asynchronous query and when stored on the user.
     */
    private String cellphone;

    private FirebaseAuth firebaseAuth;
    /**
     * Shared user singleton; only the cellphone is written here, before VerifyOTPActivity is
     * started.
     */
    private User userOnSignIn;
    private FirebaseFirestore DB;


    public SignInOTPActivity() { }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_otp);

        userOnSignIn = User.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        DB = FirebaseFirestore.getInstance();
        // One dialog serves every sign-in attempt; it is shown before the fixed sign-in and
        // dismissed in each completion branch.
        progressDialog = new ProgressDialog(this);

        txtCellphone = findViewById(R.id.txtCellphone);

        wLIcon = findViewById(R.id.wLIcon);
        bttnSignIn = findViewById(R.id.bttnSignIn);


        wLIcon.setOnClickListener(this);
        bttnSignIn.setOnClickListener(this);


    }

    /**
     * Returns true only when the cellphone passes; it sets or clears the field error and shows at
     * most one toast naming the kind of failure.
     */
    private boolean validateUserInfo() {

        int valRes = 0;
        //0: todoOK
        //1: campos vacios
        //2: algun campo contiene texto invalido

        //0.Cellphone
        if (TextUtils.isEmpty(cellphone)) {
            txtCellphone.setError(getString(R.string.empty_field));
            valRes = 1;
        } else if (!cellphone.matches("^3[0-9]{9}$")) {
            txtCellphone.setError(getString(R.string.invalid_input));
            valRes = 2;
        } else {
            // Clears an error left from an earlier attempt, so a corrected number no longer shows
            // it.
            txtCellphone.setError(null);
        }

        // Case 0 has no branch, so a valid number shows no toast.
        switch (valRes) {

            case 1:
                Toast.makeText(SignInOTPActivity.this, R.string.empty_fields, Toast.LENGTH_LONG).show();
                break;

            case 2:
                Toast.makeText(SignInOTPActivity.this, R.string.error_form, Toast.LENGTH_LONG).show();
                break;
        }

        return valRes == 0;
    }

    /**
     * Runs two nested asynchronous steps: the fixed sign-in comes first, and the user query starts
     * only once that sign-in has succeeded.
     */
    private void checkIfCellExistsAndSignIn() {

        progressDialog.setMessage(getString(R.string.verifying_info));
        progressDialog.show();

        // The listener is bound to this activity, so the Tasks API drops it if the activity stops
        // before the sign-in completes.
        firebaseAuth.signInWithEmailAndPassword("moderator@example.com", "YOUR_MODERATOR_PASSWORD")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) { //Sign in del moderador exitoso:

                            DB.collection("Usuarios")
                                    .whereEqualTo("Celular", cellphone)
                                    .get()
                                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                // Any document with this Celular counts as
                                                // registered; how many documents match is not
                                                // checked.
                                                if (!task.getResult().isEmpty()) {
                                                    // Signs out before moving on, so the fixed account's
                                                    // session does not carry into the verification step.
                                                    firebaseAuth.signOut();
                                                    userOnSignIn.setCellphone(cellphone);
                                                    // finish removes this screen, so back from
                                                    // verification does not return here.
                                                    startActivity(new Intent(SignInOTPActivity.this, VerifyOTPActivity.class));
                                                    finish();
                                                } else {
                                                    Toast.makeText(SignInOTPActivity.this, R.string.cell_not_registered, Toast.LENGTH_LONG).show();
                                                    firebaseAuth.signOut();

                                                }
                                            }else{
                                                Toast.makeText(SignInOTPActivity.this, R.string.error_generic, Toast.LENGTH_LONG).show();
                                                firebaseAuth.signOut();
                                            }
                                            // Runs after every query outcome, including the
                                            // successful one that has already called finish.
                                            progressDialog.dismiss();
                                        }
                                    });

                        } else {
                            // The fixed sign-in itself failed, so this branch has no session to
                            // sign out of.
                            Toast.makeText(SignInOTPActivity.this, R.string.error_generic, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.wLIcon:
                onBackPressed();
                break;

            case R.id.bttnSignIn:
                cellphone = txtCellphone.getEditText().getText().toString().trim();

                // An invalid number stops here, before the dialog is shown or any network call is
                // made.
                if (!validateUserInfo())
                    return;

                checkIfCellExistsAndSignIn();
                break;

        }
    }
}
