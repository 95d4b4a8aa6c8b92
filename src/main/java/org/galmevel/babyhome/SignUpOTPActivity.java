/*
 * Collects a sign-up form, checks it locally, and then checks Firestore that the cellphone is not
 * already registered before opening the OTP screen. The button handler copies each trimmed field
 * into the shared User singleton, and validateUserInfo reads the values back from that singleton.
 * Only a valid form reaches checkIfCellExistsAndSignUp, which signs in with a fixed account,
 * queries Usuarios by the Celular value and signs out again whatever the query returns.
 * VerifyOTPActivity is opened only when no record has the same cellphone, and it reads that number
 * from the same singleton.
 */
package org.galmevel.babyhome;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.galmevel.babyhome.model.User;

public class SignUpOTPActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView clktxtPrivacy;
    private Button bttnSignUp;
    private TextInputLayout txtName, txtEmail, txtCity, txtCellphone, txtRole;
    private ImageView wLIcon;
    private CheckBox chckboxPrivacy;
    private ProgressDialog progressDialog;
    private AutoCompleteTextView etxtRole;
    private String[] roleItems;

    private FirebaseAuth firebaseAuth;
    /**
     * Shared singleton that carries the typed values forward; VerifyOTPActivity reads the same
     * instance through User.getInstance().
     */
    private User userOnSignUp;
    private FirebaseFirestore DB;


    public SignUpOTPActivity() { }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_otp);

        userOnSignUp = User.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        DB = FirebaseFirestore.getInstance();
        progressDialog = new ProgressDialog(this);

        txtName = findViewById(R.id.txtName);
        txtRole = findViewById(R.id.txtRole);
        txtEmail = findViewById(R.id.txtEmail);
        txtCity = findViewById(R.id.txtCity);
        txtCellphone = findViewById(R.id.txtCellphone);

        wLIcon = findViewById(R.id.wLIcon);
        clktxtPrivacy = findViewById(R.id.clktxtPrivacy);
        chckboxPrivacy = findViewById(R.id.chckboxPrivacy);
        bttnSignUp = findViewById(R.id.bttnSignUp);

        etxtRole = findViewById(R.id.etxtRole);
        // Role choices come from the roles string array and are offered in etxtRole as a dropdown
        // built with the signup_role_dropdown row layout.
        roleItems = getResources().getStringArray(R.array.roles);

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(
                        SignUpOTPActivity.this,
                        R.layout.signup_role_dropdown, roleItems);
        etxtRole.setAdapter(adapter);


        // All three clickable views share the onClick switch below, which tells them apart by view
        // id.
        wLIcon.setOnClickListener(this);
        clktxtPrivacy.setOnClickListener(this);
        bttnSignUp.setOnClickListener(this);


    }

    /**
     * Checks the values already stored in userOnSignUp, sets the error text on each failing field
     * and clears it on passing ones, then shows one toast for the final code. Codes are
     * overwritten in check order, so the last failing field wins: an empty name (1) followed by a
     * malformed email (2) ends at 2 and shows the form-error toast, not the empty-fields one.
     * Returns true only when every field passes and the privacy box is ticked.
     */
    private boolean validateUserInfo() {

        boolean isValid = false;
        int valRes = 0;
        //0: todoOK
        //1: campos vacios
        //2: algun campo contiene texto invalido
        //3: terminos NOOK

        //0. Name
        if (TextUtils.isEmpty(userOnSignUp.getName())) {
            txtName.setError(getString(R.string.empty_field));
            valRes = 1;
        } else if (userOnSignUp.getName().length() > 15) {
            txtName.setError(getString(R.string.name_too_long));
            valRes = 2;
        } else {
            txtName.setError(null);
        }

        //1. Role
        if (TextUtils.isEmpty(userOnSignUp.getRole())) {
            txtRole.setError(getString(R.string.select_field));
            valRes = 1;
        } else {
            txtRole.setError(null);
        }

        //2. Mail
        if (TextUtils.isEmpty(userOnSignUp.getEmail())) {
            txtEmail.setError(getString(R.string.empty_field));
            valRes = 1;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(userOnSignUp.getEmail()).matches()) {
            txtEmail.setError(getString(R.string.invalid_input));
            valRes = 2;
        } else {
            txtEmail.setError(null);
        }

        //3.City
        if (TextUtils.isEmpty(userOnSignUp.getCity())) {
            txtCity.setError(getString(R.string.empty_field));
            valRes = 1;
        } else {
            txtCity.setError(null);
        }

        //4.Cellphone
        if (TextUtils.isEmpty(userOnSignUp.getCellphone())) {
            txtCellphone.setError(getString(R.string.empty_field));
            valRes = 1;
        } else if (!userOnSignUp.getCellphone().matches("^3[0-9]{9}$")) {
            txtCellphone.setError(getString(R.string.invalid_input));
            valRes = 2;
        } else {
            txtCellphone.setError(null);
        }

        //5.Privacy
        if (!chckboxPrivacy.isChecked() && valRes == 0) {
            valRes = 3;
            clktxtPrivacy.setTextColor(ContextCompat.getColor(this, R.color.redError));
        } else {
            clktxtPrivacy.setTextColor(ContextCompat.getColor(this, R.color.linkBlue));
            isValid = valRes == 0;
        }

        // Code 0 has no case, so a valid form shows no toast here.
        switch (valRes) {

            case 1:
                Toast.makeText(SignUpOTPActivity.this, R.string.empty_fields, Toast.LENGTH_LONG).show();
                break;

            case 2:
                Toast.makeText(SignUpOTPActivity.this, R.string.error_form, Toast.LENGTH_LONG).show();
                break;

            case 3:
                Toast.makeText(SignUpOTPActivity.this, R.string.error_privacy, Toast.LENGTH_LONG).show();
                break;
        }

        return isValid;
    }

    /**
     * Runs only after local validation has passed. The cellphone query runs inside a session
     * opened with a fixed account, and that session is signed out in every branch of the query
     * result, so no one is signed in when the OTP screen starts its own phone sign-in.
     */
    private void checkIfCellExistsAndSignUp() {

        progressDialog.setMessage(getString(R.string.verifying_info));
        progressDialog.show();

        firebaseAuth.signInWithEmailAndPassword("moderator@example.com", "YOUR_MODERATOR_PASSWORD")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) { //Sign in del moderador exitoso:

                            DB.collection("Usuarios")
                                    .whereEqualTo("Celular", userOnSignUp.getCellphone())
                                    .get()
                                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                // An empty result means no stored user has this
                                                // cellphone. finish() removes this form from the
                                                // back stack, so back from the OTP screen does not
                                                // return to it.
                                                if (task.getResult().isEmpty()) {
                                                    firebaseAuth.signOut();
                                                    startActivity(new Intent(SignUpOTPActivity.this, VerifyOTPActivity.class));
                                                    finish();
                                                } else {
                                                    Toast.makeText(SignUpOTPActivity.this, R.string.cell_already_registered, Toast.LENGTH_LONG).show();
                                                    firebaseAuth.signOut();

                                                }
                                            }else{
                                                Toast.makeText(SignUpOTPActivity.this, R.string.error_generic, Toast.LENGTH_LONG).show();
                                                firebaseAuth.signOut();
                                            }
                                            // Runs after all three branches of the query result,
                                            // so the dialog never stays open once the query has
                                            // answered.
                                            progressDialog.dismiss();
                                        }
                                    });

                        } else {
                            Toast.makeText(SignUpOTPActivity.this, R.string.error_generic, Toast.LENGTH_LONG).show();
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

            case R.id.clktxtPrivacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.org.example/politica-de-proteccion-de-datos-personales/")));
                break;

            case R.id.bttnSignUp:
                // Fields are written to the singleton before validation because validateUserInfo
                // reads from it, not from the views. Values are trimmed, so a name made only of
                // spaces counts as empty.
                userOnSignUp.setName(txtName.getEditText().getText().toString().trim());
                userOnSignUp.setRole(txtRole.getEditText().getText().toString().trim());
                userOnSignUp.setEmail(txtEmail.getEditText().getText().toString().trim());
                userOnSignUp.setCity(txtCity.getEditText().getText().toString().trim());
                userOnSignUp.setCellphone(txtCellphone.getEditText().getText().toString().trim());

                if (!validateUserInfo())
                    return;

                checkIfCellExistsAndSignUp();
                break;

        }
    }
}
