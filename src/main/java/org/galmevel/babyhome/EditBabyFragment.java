/*
 * Lets the user edit the profile of the currently selected baby: it fills the form from that
 * baby's stored values, writes the edited values back into the same Baby object, and saves it. On
 * save the flow runs updateBaby, then validateBabyInfo, then updateDBbabyEntry. If a new photo was
 * picked, updateDBbabyEntry first uploads it to Firebase Storage, and only then calls
 * updateDBuserEntry to write the whole baby to Firestore. The picked photo's Uri is held in
 * imageUri between onActivityResult and the save. The clinical answers are read only when the
 * baby's heart-disease answer matches the yes string, and their fields are hidden when it matches
 * the no string.
 */
package org.galmevel.babyhome;

import static android.app.Activity.RESULT_OK;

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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

public class EditBabyFragment extends Fragment implements View.OnClickListener{

    private User userSignedIn;
    private FirebaseFirestore DB;
    private AutoCompleteTextView ecatheter, elactation, efeedingd, esurgery;
    private TextInputLayout hDiagnosis, surgery, catheter, feeding_d, bornWeight, bornLength, gestationAge;
    private TextView clinical_history, catheterQ, feedingdQ, surgeryQ;
    private CircleImageView babyPhoto;
    /**
     * Stays null until the user picks an image; a non-null value at save time is what triggers the
     * upload.
     */
    private Uri imageUri;
    private ProgressDialog progressDialog;
    /**
     * Root of the default Firebase Storage bucket; uploads go under a child named by the user's
     * uid.
     */
    private StorageReference storageRef;
    /**
     * The selected baby, taken from the User singleton; the form edits this object in place, and
     * the save paths pass it to User.updateBaby.
     */
    private Baby ibaby;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_edit_baby, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DB = FirebaseFirestore.getInstance();

        storageRef = FirebaseStorage.getInstance().getReference();

        userSignedIn = User.getInstance();

        progressDialog = new ProgressDialog(getActivity());

        babyPhoto = view.findViewById(R.id.babyPhoto);

        TextView editBabyTitle = view.findViewById(R.id.editBabyTitle);
        TextView addBabyTxt = view.findViewById(R.id.addBabyTxt);

        gestationAge = view.findViewById(R.id.gestationAge);
        bornWeight = view.findViewById(R.id.bornWeight);
        bornLength = view.findViewById(R.id.bornLength);

        TextView lactationQ = view.findViewById(R.id.lactationQ);
        elactation = view.findViewById(R.id.elactation);

        clinical_history = view.findViewById(R.id.clinical_history);

        hDiagnosis = view.findViewById(R.id.hDiagnosis);

        surgeryQ = view.findViewById(R.id.surgeryQ);
        surgery = view.findViewById(R.id.surgery);
        esurgery = view.findViewById(R.id.esurgery);

        catheterQ = view.findViewById(R.id.catheterQ);
        catheter = view.findViewById(R.id.catheter);
        ecatheter = view.findViewById(R.id.ecatheter);

        feedingdQ = view.findViewById(R.id.feeding_dQ);
        feeding_d = view.findViewById(R.id.feeding_d);
        efeedingd = view.findViewById(R.id.efeeding_d);

        Button bttnEditBaby = view.findViewById(R.id.bttnEditBaby);

        // Must run before the setText calls below and before createDropDowns, since they all read
        // from ibaby.
        ibaby = userSignedIn.getIBaby(userSignedIn.getBabySel());

        editBabyTitle.setText(getString(R.string.bb_edit_title, ibaby.getName()));
        addBabyTxt.setText(getString(R.string.bb_edit_txt, ibaby.getName()));

        lactationQ.setText(getString(R.string.bb_receives, ibaby.getName()));

        createDropDowns();

        /* User photo */
        if(ibaby.isPhotoDefault()) {
            // With no custom photo, the add-photo image is shown and the text that goes with the
            // photo is hidden.
            babyPhoto.setImageResource(R.drawable.img_add_photo);
            addBabyTxt.setVisibility(View.GONE);
        } else {
            // Picasso scales the downloaded photo to fit the view and shows the logo until it has
            // loaded.
            Picasso.get().load(ibaby.getPhotoUrl()).placeholder(R.drawable.ic_logo_default).fit().into(babyPhoto);
        }

        babyPhoto.setOnClickListener(this);

        // Zero is treated as "not recorded", so a zero value leaves the field empty instead of
        // showing 0; validateBabyInfo skips zeros in the same way.
        if(ibaby.getGestationAge() != 0) {
            gestationAge.getEditText().setText(String.valueOf(ibaby.getGestationAge()));
        }
        if(ibaby.getBornWeight() != 0) {
            // Weight is shown as a whole number by truncation, so a stored 3250.7 appears as 3250.
            bornWeight.getEditText().setText(String.valueOf((int)ibaby.getBornWeight()));
        }
        if(ibaby.getBornLength() != 0) {
            bornLength.getEditText().setText(String.valueOf(ibaby.getBornLength()));
        }
        if(ibaby.getHeartDiagnosis() != null && !ibaby.getHeartDiagnosis().isEmpty()) {
            hDiagnosis.getEditText().setText(ibaby.getHeartDiagnosis());
        }
        bttnEditBaby.setOnClickListener(this);

        // Only an exact match with the no string hides the clinical block; any other value leaves
        // it visible.
        if(ibaby.getHeartDisease().equals(getString(R.string.no_ans))) {
            clinical_history.setVisibility(View.GONE);
            hDiagnosis.setVisibility(View.GONE);
            surgeryQ.setVisibility(View.GONE);
            surgery.setVisibility(View.GONE);
            catheterQ.setVisibility(View.GONE);
            catheter.setVisibility(View.GONE);
            feedingdQ.setVisibility(View.GONE);
            feeding_d.setVisibility(View.GONE);
        }
    }

    /**
     * Each dropdown is first filled with the baby's current answer and then given its option list
     * from resources. The surgery, catheter and feeding dropdowns are set up only for babies whose
     * heart-disease answer is the yes string.
     */
    private void createDropDowns() {
        elactation.setText(ibaby.getLactation());
        String[] selectLactation = getResources().getStringArray(R.array.lactation_options);
        ArrayAdapter<String> lactationAdapter = new ArrayAdapter<>(getActivity(), R.layout.signup_role_dropdown, selectLactation);
        elactation.setAdapter(lactationAdapter);

        if(ibaby.getHeartDisease().equals(getString(R.string.yes_ans))) {

            esurgery.setText(ibaby.getSurgery());
            String[] selectSurgery = getResources().getStringArray(R.array.surgery_options);
            ArrayAdapter<String> surgeryAdapter = new ArrayAdapter<>(getActivity(), R.layout.signup_role_dropdown, selectSurgery);
            esurgery.setAdapter(surgeryAdapter);

            ecatheter.setText(ibaby.getCatheter());
            String[] selectCatheter = getResources().getStringArray(R.array.catheter_options);
            ArrayAdapter<String> catheterAdapter = new ArrayAdapter<>(getActivity(), R.layout.signup_role_dropdown, selectCatheter);
            ecatheter.setAdapter(catheterAdapter);

            efeedingd.setText(ibaby.getFeedingDisease());
            String[] selectFeedingD = getResources().getStringArray(R.array.feeding_d_options);
            ArrayAdapter<String> feedingDAdapter = new ArrayAdapter<>(getActivity(), R.layout.signup_role_dropdown, selectFeedingD);
            efeedingd.setAdapter(feedingDAdapter);

        }
    }// dropdowns end here

    @Override
    public void onClick(View view) {
        // The save button and the photo share this listener and are told apart by view id.
        switch(view.getId()) {

            case R.id.bttnEditBaby:
                updateBaby();
                break;

            case R.id.babyPhoto:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 is the value onActivityResult checks before it accepts the image.
                startActivityForResult(intent,1);
        }
    }

    /**
     * Shows the progress dialog. It then either uploads the picked photo and continues once its
     * download URL is known, or goes straight to the Firestore write. The failure listener and
     * updateDBuserEntry each dismiss the dialog, so it closes however the chain ends.
     */
    private void updateDBbabyEntry() {
        progressDialog.setMessage(getString(R.string.bb_edit_updating));
        progressDialog.show();
        if(imageUri != null) {
            ibaby.setPhotoDefault(false);
            // The object name is "i" plus the current Unix seconds, so uploads made in different
            // seconds get different names within the user's folder.
            final StorageReference filePath = storageRef.child(userSignedIn.getUid()).child("i" + Timestamp.now().getSeconds());
            // One listener serves both the upload and the download-URL request, so either failure
            // ends the same way.
            final OnFailureListener uploadFailed = new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    progressDialog.dismiss();
                    // The user may have left this screen before the upload completed.
                    if(getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
                }
            };
            filePath.putFile(imageUri)

                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            filePath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // The baby keeps the download URL, which the photo-loading
                                    // code above passes straight to Picasso.
                                    ibaby.setPhotoUrl(uri.toString());
                                    // The document write waits for this URL so that the saved map
                                    // includes the new photo.
                                    updateDBuserEntry();
                                }
                            }).addOnFailureListener(uploadFailed);
                        }
                    })

                    .addOnFailureListener(uploadFailed);
        } else {
            updateDBuserEntry();
        }
    }

    /**
     * Writes the full baby map to Usuarios/{uid}/Bebes/{baby name}; set replaces the document's
     * contents instead of merging into them.
     */
    private void updateDBuserEntry() {
        // Refreshes the in-memory copy in User again, because the photo URL may have been set
        // during the upload.
        userSignedIn.updateBaby(ibaby);

        DB.collection("Usuarios").document(userSignedIn.getUid())
                .collection("Bebes").document(ibaby.getName())
                .set(ibaby.userBabyHashMap())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(getActivity() == null) {
                            // The user left this screen before the write completed.
                            progressDialog.dismiss();
                            return;
                        }
                        // On success the screen closes through the back action; on failure it
                        // stays open so the user can try again.
                        if(task.isSuccessful()) {
                            Toast.makeText(getActivity(), R.string.bb_edit_success, Toast.LENGTH_LONG).show();

                            getActivity().onBackPressed();
                        } else {
                            Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Checks the values already stored in ibaby, not the text fields, so updateBaby must copy the
     * fields in first. A value of 0 counts as not entered and is skipped. Otherwise gestation must
     * be 25 to 50 weeks, weight 1000 to 7000 g and length 25 to 75 cm, with bounds inclusive. All
     * three are checked before returning, so a weight of 900 and a length of 80 are both marked at
     * once.
     */
    private boolean validateBabyInfo() {
        boolean validated = true;

        if(ibaby.getGestationAge() != 0) {
            if (ibaby.getGestationAge() > 50 || ibaby.getGestationAge() < 25) {
                gestationAge.setError(getString(R.string.invalid_weeks));
                Toast.makeText(getActivity(), R.string.error_form, Toast.LENGTH_LONG).show();
                validated = false;
            } else {
                gestationAge.setError(null);
            }
        }

        if(ibaby.getBornWeight() != 0) {
            if (ibaby.getBornWeight() > 7000 || ibaby.getBornWeight() < 1000) {
                bornWeight.setError(getString(R.string.invalid_grams));
                Toast.makeText(getActivity(), R.string.error_form, Toast.LENGTH_LONG).show();
                validated = false;
            } else {
                bornWeight.setError(null);
            }
        }

        if(ibaby.getBornLength() != 0) {
            if (ibaby.getBornLength() > 75 || ibaby.getBornLength() < 25) {
                bornLength.setError(getString(R.string.invalid_cms));
                Toast.makeText(getActivity(), R.string.error_form, Toast.LENGTH_LONG).show();
                validated = false;
            } else {
                bornLength.setError(null);
            }
        }
        return validated;
    }

    /**
     * A blank numeric field leaves the baby's earlier value in place; for example, emptying the
     * weight box keeps the stored weight.
     */
    private void updateBaby() {
        String gestationAgeS = gestationAge.getEditText().getText().toString();
        if(!TextUtils.isEmpty(gestationAgeS)) {
            ibaby.setGestationAge(Integer.parseInt(gestationAgeS));
        }
        String bornWeightS = bornWeight.getEditText().getText().toString();
        if(!TextUtils.isEmpty(bornWeightS)) {
            ibaby.setBornWeight(Double.parseDouble(bornWeightS));
        }
        String bornLengthS = bornLength.getEditText().getText().toString();
        if(!TextUtils.isEmpty(bornLengthS)) {
            ibaby.setBornLength(Double.parseDouble(bornLengthS));
        }
        // Lactation is always copied; the four clinical answers are copied only for babies whose
        // heart-disease answer is the yes string.
        ibaby.setLactation(elactation.getText().toString().trim());

        if(ibaby.getHeartDisease().equals(getString(R.string.yes_ans))) {
            ibaby.setHeartDiagnosis(hDiagnosis.getEditText().getText().toString().trim());
            ibaby.setSurgery(esurgery.getText().toString().trim());
            ibaby.setCatheter(ecatheter.getText().toString().trim());
            ibaby.setFeedingDisease(efeedingd.getText().toString().trim());
        }
        if(!validateBabyInfo()) {
            return;
        }
        // The local User copy is updated before the network write starts, so it already holds the
        // edits.
        userSignedIn.updateBaby(ibaby);

        updateDBbabyEntry();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns without RESULT_OK and leaves any earlier choice in imageUri
        // unchanged.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            // The preview shows the local image; nothing is uploaded until the user saves.
            babyPhoto.setImageURI(imageUri);
        }
    }
}
