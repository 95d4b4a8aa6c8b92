/*
 * Records a new weight and length for the selected baby, classifies them against the wfl tables
 * kept in User, adds the result to the baby's list of measures and writes that list to Firestore.
 * The date comes from a Material date picker bounded by the birth date and today. Confirming a
 * date fills both the date text and longMeasureDate. addMeasure reads and validates the inputs,
 * drops a zero-weight first entry if there is one, computes the status with getNutritionalStatus
 * and then calls updateDBbaby. The save button is disabled while the write is pending and is
 * turned back on only if the write fails.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Map;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

public class EnterMeasuresFragment extends Fragment implements View.OnClickListener{

    private User userSignedIn;
    private Button bttnAddMeasure;
    private TextInputLayout newWeight, newLength, measureDate;
    private TextInputEditText eMeasureDate;
    private MaterialDatePicker<Long> MDP;
    /**
     * Milliseconds of the picked day as the picker returns them; stays 0 until the user confirms a
     * date.
     */
    private long longMeasureDate;
    private Baby ibaby;
    private FirebaseFirestore DB;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enter_measures, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DB = FirebaseFirestore.getInstance();

        userSignedIn = User.getInstance();

        TextView txtMeasures = view.findViewById(R.id.txtMeasures);

        newWeight = view.findViewById(R.id.newWeight);
        newLength = view.findViewById(R.id.newLength);
        measureDate = view.findViewById(R.id.measureDate);
        eMeasureDate = view.findViewById(R.id.eMeasureDate);

        bttnAddMeasure = view.findViewById(R.id.bttnAddMeasure);

        // Set before createDatePicker, which reads the birth date from this baby.
        ibaby = userSignedIn.getIBaby(userSignedIn.getBabySel());

        txtMeasures.setText(getString(R.string.txt_measures_ibaby, ibaby.getName()));

        createDatePicker();

        bttnAddMeasure.setOnClickListener(this);
    }

    private void createDatePicker() {
        // Material date picker - default calendar

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTheme(R.style.MyMaterialCalendarTheme);
        builder.setTitleText(getString(R.string.bb_select_date));

        // Midnight of today in UTC, in milliseconds, which is the unit the picker works in.
        long today = MaterialDatePicker.todayInUtcMilliseconds();

        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();

        // Dates are limited to the range from the baby's birth date through today, and both
        // validators must accept a day.
        CalendarConstraints.DateValidator minDate = DateValidatorPointForward.from(ibaby.getLongBornDate());
        CalendarConstraints.DateValidator maxDate = DateValidatorPointBackward.before(today);

        ArrayList<CalendarConstraints.DateValidator> listValidators = new ArrayList<>();
        listValidators.add(minDate);
        listValidators.add(maxDate);

        constraintsBuilder.setValidator(CompositeDateValidator.allOf(listValidators));

        // Today is preselected in the calendar, but the text field stays empty until the user
        // confirms with the positive button.
        builder.setSelection(today);
        builder.setCalendarConstraints(constraintsBuilder.build());

        MDP = builder.build();

        MDP.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // The header text is the picker's own formatted form of the selection, and this
                // text is what validateMeasures checks for emptiness.
                eMeasureDate.setText(MDP.getHeaderText());
                longMeasureDate = selection;
            }
        });

        // Tapping the date field opens the picker through onClick.
        eMeasureDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.bttnAddMeasure:
                addMeasure();
                break;
            case R.id.eMeasureDate:
                MDP.show(getChildFragmentManager(), "DATE_PICKER");
                break;
        }
    }

    /**
     * A value of 0 means the field was left blank, and -1 that it held no number. Weight must be 1
     * to 20 kg and length 25 to 120 cm, with bounds inclusive. All three fields are checked so that
     * every error is shown.
     */
    private boolean validateMeasures(double kgs, double cms, String selectedDate) {
        boolean validated = true;

        if(kgs == 0) {
            Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();
            newWeight.setError(getString(R.string.empty_field));
            validated = false;
        } else {
            // A value of -1 lands here and fails the lower bound, so unparseable text such as
            // "1,5" gets the range error instead of the empty-field error.
            if (kgs > 20 || kgs < 1) {
                Toast.makeText(getActivity(), R.string.error_form, Toast.LENGTH_LONG).show();
                newWeight.setError(getString(R.string.invalid_kgs));
                validated = false;
            } else {
                newWeight.setError(null);
            }
        }

        if(cms == 0) {
            Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();
            newLength.setError(getString(R.string.empty_field));
            validated = false;
        } else {
            if (cms > 120 || cms < 25) {
                Toast.makeText(getActivity(), R.string.error_form, Toast.LENGTH_LONG).show();
                newLength.setError(getString(R.string.invalid_cms));
                validated = false;
            } else {
                newLength.setError(null);
            }
        }

        if(TextUtils.isEmpty(selectedDate)) {
            Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();
            measureDate.setError(getString(R.string.bb_select_date));
            validated = false;
        } else {
            measureDate.setError(null);
        }

        return validated;
    }

    private void addMeasure() {
        double kgs = 0;
        double cms = 0;

        String sKgs = newWeight.getEditText().getText().toString();
        if(!TextUtils.isEmpty(sKgs)) {
            try {
                kgs = Double.parseDouble(sKgs);
            } catch (NumberFormatException e) {
                kgs = -1;
            }
        }

        String sCms = newLength.getEditText().getText().toString();
        if(!TextUtils.isEmpty(sCms)) {
            try {
                cms = Double.parseDouble(sCms);
            } catch (NumberFormatException e) {
                cms = -1;
            }
        }
        // This text is checked only for emptiness; the milliseconds stored with the measure come
        // from longMeasureDate.
        String selectedDate = measureDate.getEditText().getText().toString().trim();

        if(!validateMeasures(kgs,cms,selectedDate)) {
            return;
        }
        // A first entry whose "Peso" is 0 is removed before the new measure is added, so that
        // entry is not kept alongside real measures.
        if(ibaby.getAnthro().size() > 0 && (Double) ibaby.getAnthro().get(0).get("Peso") == 0) {
            ibaby.getAnthro().remove(0);
        }
        int nutritionalStatus = getNutritionalStatus(kgs, cms);

        // updateAnthro receives both the displayed date text and its milliseconds, together with
        // the computed status.
        ibaby.updateAnthro(selectedDate, longMeasureDate, kgs, cms, nutritionalStatus);
        // Disabled so further taps are ignored while the write is pending; the failure path in
        // updateDBbaby enables it again.
        bttnAddMeasure.setEnabled(false);
        updateDBbaby();
    }

    /**
     * Chooses the boys' tables when the gender equals the boy string, and the girls' tables for
     * any other value. It then scans the first 551 entries of the "lg" array for a length within
     * 0.001 of cms, and places the weight in a band using the four limit arrays at that index. If
     * no entry matches, the result stays 0.
     */
    private int getNutritionalStatus(double kgs, double cms) {

        Map<String, float[]> wflArrays;
        int nutritionalStatus = 0;
        boolean isBoy = ibaby.getGender().equals(getString(R.string.boy));

        if(isBoy){
            wflArrays = userSignedIn.getWflArraysBoys();
        } else {
            wflArrays = userSignedIn.getWflArraysGirls();
        }

        float[] lg = wflArrays.get("lg");
        float[] wg_zm2 = wflArrays.get("wg_zm2");
        float[] wg_zm1 = wflArrays.get("wg_zm1");
        float[] wg_zp1 = wflArrays.get("wg_zp1");
        float[] wg_zp2 = wflArrays.get("wg_zp2");

        // Compared as floats because the tables hold floats; the 0.001 tolerance absorbs the
        // rounding from this conversion.
        float lgF = (float) cms;
        float wgF = (float) kgs;

        // Example: if the matched index holds limits 3.0, 3.3, 4.0 and 4.4 in wg_zm2, wg_zm1,
        // wg_zp1 and wg_zp2, then a weight of 3.2 gives 2, 4.0 gives 3 and 4.5 gives 5.
        for(int i = 0; i < 551; i++) {

            if(Math.abs(lgF-lg[i]) <= 0.001) {
                if(wgF < wg_zm2[i]) {
                    nutritionalStatus = 1; /* <-- P. Baja */
                } else if(wgF >= wg_zm2[i] && wgF < wg_zm1[i]) {
                    nutritionalStatus = 2; /* <-- Alt. Leve */
                } else if(wgF >= wg_zm1[i] && wgF <= wg_zp1[i]) {
                    nutritionalStatus = 3; /* <-- Normal */
                } else if(wgF > wg_zp1[i] && wgF <= wg_zp2[i]) {
                    nutritionalStatus = 4; /* <-- Alt. Moderada */
                } else if(wgF > wg_zp2[i]) {
                    nutritionalStatus = 5; /* <-- Alt. Severa */
                }
                // Stops at the first matching length, so a length that appears twice in the table
                // uses its earlier row.
                break;
            }
        }
        return nutritionalStatus;
    }

    /**
     * Sends only the "Antropometria" field, which is the baby's whole list of measures including
     * the new entry; Firestore's update fails if the document does not already exist.
     */
    private void updateDBbaby() {
        DB.collection("Usuarios").document(userSignedIn.getUid())
                .collection("Bebes").document(ibaby.getName())
                .update("Antropometria", ibaby.getAnthro())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Once the user has left the screen, only the baby is updated.
                        if(task.isSuccessful()) {
                            // The User copy is refreshed only after the server has accepted the
                            // write.
                            userSignedIn.updateBaby(ibaby);
                            if(getContext() == null) return;
                            Toast.makeText(getContext(), R.string.save_measures_success, Toast.LENGTH_LONG).show();
                            getActivity().onBackPressed();
                        } else {
                            // The unsaved measure is taken back off, so a retry adds it once.
                            ibaby.getAnthro().remove(ibaby.getAnthro().size() - 1);
                            bttnAddMeasure.setEnabled(true);
                            if(getContext() == null) return;
                            Toast.makeText(getContext(), R.string.error_generic, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
