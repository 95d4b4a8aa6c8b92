/*
 * Collects a new baby's details in a form, checks them, and registers the baby for the signed-in
 * user. Tapping the add button runs addBaby, which builds a Baby from the fields and passes it to
 * validateBabyInfo. It then stores the baby in the shared User object and raises its baby count
 * before any network call. createDBbabyEntry uploads either the picked photo or a bundled default
 * to Firebase Storage, and only once the download URL arrives does createDBuserEntry write the
 * baby document and the new count in one Firestore batch. A failure anywhere in that chain removes
 * the local baby and lowers the count again.
 */
package org.galmevel.babyhome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

/**
 * Listens to both toggle groups and to clicks on the photo, the add button and the date field, and
 * routes each event by view id.
 */
public class AddBabyFragment extends Fragment implements MaterialButtonToggleGroup.OnButtonCheckedListener, View.OnClickListener {
    /**
     * Shared signed-in user from User.getInstance(); the new baby and the baby counter are kept on
     * it and rolled back when a save fails.
     */
    private User userSignedIn;
    private ProgressDialog progressDialog;
    private NavController navController;
    //Components
    private CircleImageView babyPhoto;
    /**
     * The layouts show error messages and get hidden or shown; the e-prefixed fields are the inner
     * inputs whose text is read back.
     */
    private TextInputLayout babyName, bornDate, gestationAge, bornWeight, bornLength, lactation,
            hDiagnosis, surgery, catheter, feedingd;
    private TextInputEditText ebornDate;
    private AutoCompleteTextView elactation, esurgery, ecatheter, efeedingd;
    /**
     * The two ToggleError views are shown or hidden by validateBabyInfo; the Q labels follow the
     * disease toggle.
     */
    private TextView genderToggleError, hDiseaseToggleError, surgeryQ, catheterQ, feedingdQ;
    //Device
    private long longBornDate;
    /**
     * Null until an image is picked; a null at save time uploads the bundled default photo
     * instead.
     */
    private Uri imageUri;
    //DB flags
    private String babyGender = "", babyhDisease = "";
    //Cloud work
    private FirebaseFirestore DB;
    /**
     * Root of Firebase Storage; photos are stored under a child named by the user's uid.
     */
    private StorageReference storageRef;
    //Date picker
    private MaterialDatePicker<Long> MDP;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_baby, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DB = FirebaseFirestore.getInstance();
        storageRef = FirebaseStorage.getInstance().getReference();
        userSignedIn = User.getInstance();
        progressDialog = new ProgressDialog(getActivity());
        // Looked up from the view so it can be used later from the asynchronous save callbacks.
        navController = Navigation.findNavController(view);

        //Inits
        babyPhoto = view.findViewById(R.id.babyPhoto);
        babyName = view.findViewById(R.id.babyName);
        bornDate = view.findViewById(R.id.bornDate);
        ebornDate = view.findViewById(R.id.ebornDate);
        gestationAge = view.findViewById(R.id.gestationAge);
        bornWeight = view.findViewById(R.id.bornWeight);
        bornLength = view.findViewById(R.id.bornLength);
        lactation = view.findViewById(R.id.lactation);
        elactation = view.findViewById(R.id.elactation);
        MaterialButtonToggleGroup genderToggle = view.findViewById(R.id.genderToggle);
        MaterialButtonToggleGroup hDiseaseToggle = view.findViewById(R.id.hDiseaseToggle);
        hDiagnosis = view.findViewById(R.id.hDiagnosis);
        genderToggleError = view.findViewById(R.id.genderToggleError);
        hDiseaseToggleError = view.findViewById(R.id.hDiseaseToggleError);
        surgeryQ = view.findViewById(R.id.surgeryQ);
        catheterQ = view.findViewById(R.id.catheterQ);
        feedingdQ = view.findViewById(R.id.feeding_dQ);
        surgery = view.findViewById(R.id.surgery);
        catheter = view.findViewById(R.id.catheter);
        feedingd = view.findViewById(R.id.feeding_d);
        esurgery = view.findViewById(R.id.esurgery);
        ecatheter = view.findViewById(R.id.ecatheter);
        efeedingd = view.findViewById(R.id.efeeding_d);
        Button bttnAddBaby = view.findViewById(R.id.bttnAddBaby);

        // Both helpers use views found above, and createDatePicker also registers the click on
        // ebornDate, so they must run after the lookups.
        createDatePicker();
        createDropDowns();

        genderToggle.addOnButtonCheckedListener(this);
        hDiseaseToggle.addOnButtonCheckedListener(this);
        babyPhoto.setOnClickListener(this);
        bttnAddBaby.setOnClickListener(this);

        // The disease detail fields start hidden and are shown only once the Yes toggle is
        // checked.
        hDiagnosis.setVisibility(View.GONE);
        surgeryQ.setVisibility(View.GONE);
        surgery.setVisibility(View.GONE);
        catheterQ.setVisibility(View.GONE);
        catheter.setVisibility(View.GONE);
        feedingdQ.setVisibility(View.GONE);
        feedingd.setVisibility(View.GONE);
    }

    /**
     * Each dropdown takes its options from a string array resource and uses the same row layout;
     * the chosen text is read back later with getText.
     */
    private void createDropDowns(){
        String[] items = getResources().getStringArray(R.array.lactation_options);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(), R.layout.signup_role_dropdown, items);
        elactation.setAdapter(adapter);

        items = getResources().getStringArray(R.array.surgery_options);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.signup_role_dropdown, items);
        esurgery.setAdapter(adapter);

        items = getResources().getStringArray(R.array.catheter_options);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.signup_role_dropdown, items);
        ecatheter.setAdapter(adapter);

        items = getResources().getStringArray(R.array.feeding_d_options);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.signup_role_dropdown, items);
        efeedingd.setAdapter(adapter);
    }

    /**
     * Builds the picker once; the same instance is shown each time the date field is tapped.
     */
    private void createDatePicker() {
        MaterialDatePicker.Builder<Long> myBuilder = MaterialDatePicker.Builder.datePicker();
        myBuilder.setTheme(R.style.MyMaterialCalendarTheme);
        myBuilder.setTitleText(getString(R.string.bb_select_date));
        //Calibrate to UTC+0
        long today = MaterialDatePicker.todayInUtcMilliseconds();
        //Constraints
        //2 years ago
        long longConstraint = 63113904000L;
        // 63113904000 ms is 730.485 days, two average calendar years, so the lower bound sits that
        // far before the start of today in UTC.
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        //2 years ago to today
        CalendarConstraints.DateValidator dateValidatorMin = DateValidatorPointForward.from(today - longConstraint);
        CalendarConstraints.DateValidator dateValidatorMax = DateValidatorPointBackward.before(today);
        //Set multiple conditions
        List<CalendarConstraints.DateValidator> listValidators = new ArrayList<>();
        listValidators.add(dateValidatorMin);
        listValidators.add(dateValidatorMax);
        // allOf accepts a day only when every validator in the list accepts it, which gives the
        // window from two years back up to today.
        CalendarConstraints.DateValidator validators = CompositeDateValidator.allOf(listValidators);
        constraintsBuilder.setValidator(validators);
        //Default date is today - UTC+0
        myBuilder.setSelection(today);
        myBuilder.setCalendarConstraints(constraintsBuilder.build());
        MDP = myBuilder.build();
        MDP.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // The field shows the picker's formatted header text, while the raw UTC
                // millisecond value goes into longBornDate for the Baby.
                ebornDate.setText(MDP.getHeaderText());
                longBornDate = selection;
            }
        });
        // Tapping the date field opens the picker through onClick.
        ebornDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Request code 1 is the one onActivityResult checks to accept the picked image.
        switch (v.getId()) {
            case R.id.babyPhoto:
                Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickImageIntent.setType("image/*");
                startActivityForResult(pickImageIntent, 1);
                break;
            case R.id.bttnAddBaby:
                addBaby();
                break;
            case R.id.ebornDate:
                MDP.show(getChildFragmentManager(), "DATE_PICKER");
                break;
        }
    }

    /**
     * Runs every check instead of stopping at the first one, so each field shows its own error at
     * once, and returns false if any check fails. errorsLevel ends with the value set by the last
     * failing check, 1 for a missing value and 2 for a bad one. For example, a name over 15
     * characters followed by no gender chosen ends at 1 and shows the empty-fields toast.
     */
    private boolean validateBabyInfo(Baby tempBaby){
        //Error levels - 0=no errors, 1=some or all fields empty, 2=errors in validation
        int errorsLevel = 0;
        boolean validated = true;
        String errorTxt;

        //Regular texts
        if(TextUtils.isEmpty(tempBaby.getName())){
            errorTxt = getString(R.string.empty_field);
            babyName.setError(errorTxt);
            validated = false;
            errorsLevel = 1;
        } else if (tempBaby.getName().length() > 15) {
            babyName.setError(getString(R.string.name_too_long));
            validated = false;
            errorsLevel = 2;
        } else if (tempBaby.getName().contains("/") || userSignedIn.getIBaby(tempBaby.getName()) != null) {
            // The name is the document id: a "/" breaks the path, a taken name overwrites a baby.
            babyName.setError(getString(R.string.name_taken));
            validated = false;
            errorsLevel = 2;
        } else {
            babyName.setError(null);
        }

        if(TextUtils.isEmpty(tempBaby.getBornDate())){
            errorTxt = getString(R.string.bb_select_date);
            bornDate.setError(errorTxt);
            validated = false;
            errorsLevel = 1;
        } else {
            bornDate.setError(null);
        }

        //Intervals
        if(tempBaby.getGestationAge() != 0){
            int gestAge = tempBaby.getGestationAge();
            if(gestAge > 50 || gestAge < 25){
                errorTxt = getString(R.string.invalid_weeks);
                gestationAge.setError(errorTxt);
                validated = false;
                errorsLevel = 2;
            } else {
                gestationAge.setError(null);
            }
        }
        if(tempBaby.getBornWeight() != 0){
            // Accepted from 1000 to 7000 inclusive; for example 3200 passes and 800 fails.
            if(tempBaby.getBornWeight() > 7000 || tempBaby.getBornWeight() < 1000){
                errorTxt = getString(R.string.invalid_grams);
                bornWeight.setError(errorTxt);
                validated = false;
                errorsLevel = 2;
            } else {
                bornWeight.setError(null);
            }
        }
        if(tempBaby.getBornLength() != 0){
            // Accepted from 25.0 to 75.0 inclusive.
            if(tempBaby.getBornLength() > 75.0 || tempBaby.getBornLength() < 25.0){
                errorTxt = getString(R.string.invalid_cms);
                bornLength.setError(errorTxt);
                validated = false;
                errorsLevel = 2;
            } else {
                bornLength.setError(null);
            }
        }

        // Stays empty until a gender button is checked in onButtonChecked.
        if(babyGender.equals("")){
            genderToggleError.setVisibility(View.VISIBLE);
            validated = false;
            errorsLevel = 1;
        } else {
            genderToggleError.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(tempBaby.getLactation())){
            errorTxt = getString(R.string.select_field);
            lactation.setError(errorTxt);
            validated = false;
            errorsLevel = 1;
        } else {
            lactation.setError(null);
        }

        if(babyhDisease.equals("")){
            hDiseaseToggleError.setVisibility(View.VISIBLE);
            validated = false;
            errorsLevel = 1;
        } else {
            // Compared with the same string resource that onButtonChecked stores, so the Yes
            // branch matches only that localized text.
            if(babyhDisease.equals(getString(R.string.yes_ans))){
                hDiseaseToggleError.setVisibility(View.GONE);
                // With Yes chosen, the surgery, catheter and feeding answers are required; the
                // diagnosis text is not checked.
                if(TextUtils.isEmpty(tempBaby.getSurgery())){
                    errorTxt = getString(R.string.select_field);
                    surgery.setError(errorTxt);
                    validated = false;
                    errorsLevel = 1;
                } else {
                    surgery.setError(null);
                }
                if(TextUtils.isEmpty(tempBaby.getCatheter())){
                    errorTxt = getString(R.string.select_field);
                    catheter.setError(errorTxt);
                    validated = false;
                    errorsLevel = 1;
                } else {
                    catheter.setError(null);
                }
                if(TextUtils.isEmpty(tempBaby.getFeedingDisease())){
                    errorTxt = getString(R.string.select_field);
                    feedingd.setError(errorTxt);
                    validated = false;
                    errorsLevel = 1;
                } else {
                    feedingd.setError(null);
                }
            } else {
                hDiseaseToggleError.setVisibility(View.GONE);
            }
        }

        // Only one toast is shown, chosen by the final level; level 0 shows none.
        switch (errorsLevel){
            case 1:
                Toast.makeText(getActivity(), R.string.empty_fields_ast, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(getActivity(), R.string.error_form, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        return validated;
    }

    /**
     * The photo upload has to succeed before the database write, because the batch stores the
     * download URL. A failed upload takes the local baby back, as a failed batch does.
     */
    private void createDBbabyEntry(String txtBabyName){
        // The dialog stays up until a failure path or the batch callback dismisses it.
        progressDialog.setMessage(getString(R.string.bb_registering));
        progressDialog.show();

        StorageReference filePath;
        // The default photo goes in this local Uri, so a retry still sees no photo picked.
        Uri photoUri = imageUri;
        // A picked photo is stored under the user's uid with a name built from the current time in
        // seconds; without one, the bundled drawable is uploaded to the fixed name default.
        if(imageUri != null){
            //Custom photo
            userSignedIn.getIBaby(txtBabyName).setPhotoDefault(false);
            filePath = storageRef.child(userSignedIn.getUid())
                    .child("i" + Timestamp.now().getSeconds());
        } else {
            //Default photo
            photoUri = Uri.parse("android.resource://org.galmevel.babyhome/" + R.drawable.ic_logo_default);
            filePath = storageRef.child(userSignedIn.getUid())
                    .child("default");
        }
        // One listener serves both the upload failure and the download-URL failure, since in both
        // cases nothing has been written to Firestore yet.
        OnFailureListener uploadFailed = new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Undoes the updateBaby and incBabiesCounter calls from addBaby, so the name
                // passes the name-taken check on a retry.
                userSignedIn.deleteIBaby(txtBabyName);
                userSignedIn.decBabiesCounter();
                progressDialog.dismiss();
                // The user may have left this screen before the upload completed.
                if(getActivity() == null) return;
                Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
            }
        };
        // Upload first, then fetch the download URL, then write the batch; each step starts only
        // when the step before it succeeds.
        filePath.putFile(photoUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                filePath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        userSignedIn.getIBaby(txtBabyName).setPhotoUrl(uri.toString());
                        createDBuserEntry(txtBabyName);
                    }
                }).addOnFailureListener(uploadFailed);
            }
        }).addOnFailureListener(uploadFailed);
    }

    /**
     * Writes the baby document, keyed by the baby name under Usuarios, uid, Bebes, and the user's
     * ContadorBebes field in one batch, so both are stored or neither is.
     */
    private void createDBuserEntry(String txtBabyName){
        WriteBatch registerBaby = DB.batch();
        DocumentReference babyRef = DB.collection("Usuarios")
                .document(userSignedIn.getUid()).collection("Bebes").document(txtBabyName);
        DocumentReference userRef = DB.collection("Usuarios").document(userSignedIn.getUid());
        registerBaby.set(babyRef, userSignedIn.getIBaby(txtBabyName).userBabyHashMap());
        // Writes the local counter that addBaby has already raised; for example, a user with 2
        // babies gets 3.
        registerBaby.update(userRef, "ContadorBebes",
                userSignedIn.getBabiesCounter());
        //Creation of fields in batch
        registerBaby.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(!task.isSuccessful()){
                    // Nothing was stored, so the local baby and count go back and a retry counts once.
                    userSignedIn.deleteIBaby(txtBabyName);
                    userSignedIn.decBabiesCounter();
                }
                // The rollback above runs before this check, so it still happens when the screen
                // is gone.
                if(getActivity() == null){
                    // The user left this screen before the write completed.
                    progressDialog.dismiss();
                    return;
                }
                if(task.isSuccessful()){
                    Toast.makeText(getActivity(), R.string.regbaby_ok, Toast.LENGTH_LONG).show();
                    // A count of 1 means this was the user's first baby, which goes to the
                    // single-baby screen; any larger count goes to the babies list.
                    if(userSignedIn.getBabiesCounter() == 1){
                        navController.navigate(AddBabyFragmentDirections.actionAddBabyFragToOneBabyFrag());
                    } else {
                        navController.navigate(AddBabyFragmentDirections.actionAddBabyFragToBabiesFrag());
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reads the form into a Baby and validates it, then saves it locally before starting the
     * upload chain; if validation fails it returns with nothing saved.
     */
    private void addBaby(){
        String txtBabyName = babyName.getEditText().getText().toString().trim();
        String txtBornDate = bornDate.getEditText().getText().toString().trim();
        // Blank numeric fields stay 0, which validateBabyInfo treats as not given.
        int intGestAge = 0;
        double dblWeight = 0, dblLength = 0;
        String txtGestAge = gestationAge.getEditText().getText().toString();
        if(!TextUtils.isEmpty(txtGestAge)){
            intGestAge = Integer.parseInt(txtGestAge);
        }
        // txtGestAge is reused as scratch text for the weight and the length.
        txtGestAge = bornWeight.getEditText().getText().toString();
        if(!TextUtils.isEmpty(txtGestAge)){
            dblWeight = Double.parseDouble(txtGestAge);
        }
        txtGestAge = bornLength.getEditText().getText().toString();
        if(!TextUtils.isEmpty(txtGestAge)){
            dblLength = Double.parseDouble(txtGestAge);
        }
        String txtLactation = elactation.getText().toString().trim();
        Baby babyData;
        // The longer constructor carries the disease details only when Yes is chosen; with No they
        // are left out even if text was typed before switching.
        if(babyhDisease.equals(getString(R.string.yes_ans))){
            //Special data
            String txtDiagnosis = hDiagnosis.getEditText().getText().toString().trim();
            String txtSurgery = esurgery.getText().toString().trim();
            String txtCatheter = ecatheter.getText().toString().trim();
            String txtFeedingD = efeedingd.getText().toString().trim();
            // longBornDate stays 0 until the picker's positive button is pressed; in that case the
            // date text is also empty and fails validation.
            babyData = new Baby(txtBabyName, txtBornDate, longBornDate, intGestAge,
                    dblWeight, dblLength, babyGender, txtLactation, babyhDisease,
                    txtDiagnosis, txtSurgery, txtCatheter, txtFeedingD);
        } else {
            //Normal data
            babyData = new Baby(txtBabyName, txtBornDate, longBornDate, intGestAge,
                    dblWeight, dblLength, babyGender, txtLactation, babyhDisease);
        }

        if(!validateBabyInfo(babyData)){
            return;
        }
        //Save to local
        userSignedIn.updateBaby(babyData);
        // Raised before the upload so the batch writes the new total; each failure path lowers it
        // again.
        userSignedIn.incBabiesCounter();
        createDBbabyEntry(txtBabyName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the photo pick started in onClick; a cancelled pick keeps any
        // earlier imageUri.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                imageUri = data.getData();
                babyPhoto.setImageURI(imageUri);
            }
        }
    }

    /**
     * Called on both check and uncheck. It reads getCheckedButtonId rather than checkedId, so when
     * no button is left checked neither branch runs and the flag keeps its previous value.
     */
    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        switch (group.getId()){
            case R.id.genderToggle:
                if(group.getCheckedButtonId() == R.id.toggleBoys){
                    babyGender = getString(R.string.boy);
                } else if(group.getCheckedButtonId() == R.id.toggleGirls){
                    babyGender = getString(R.string.girl);
                }
                break;
            case R.id.hDiseaseToggle:
                if(group.getCheckedButtonId() == R.id.toggleYes){
                    // Yes shows the disease detail fields, which validateBabyInfo then requires;
                    // No hides them again.
                    babyhDisease = getString(R.string.yes_ans);
                    hDiagnosis.setVisibility(View.VISIBLE);
                    surgeryQ.setVisibility(View.VISIBLE);
                    surgery.setVisibility(View.VISIBLE);
                    catheterQ.setVisibility(View.VISIBLE);
                    catheter.setVisibility(View.VISIBLE);
                    feedingdQ.setVisibility(View.VISIBLE);
                    feedingd.setVisibility(View.VISIBLE);
                } else if (group.getCheckedButtonId() == R.id.toggleNo){
                    babyhDisease = getString(R.string.no_ans);
                    hDiagnosis.setVisibility(View.GONE);
                    surgeryQ.setVisibility(View.GONE);
                    surgery.setVisibility(View.GONE);
                    catheterQ.setVisibility(View.GONE);
                    catheter.setVisibility(View.GONE);
                    feedingdQ.setVisibility(View.GONE);
                    feedingd.setVisibility(View.GONE);
                }
                break;
        }
    }
}
