/*
 * Shows a baby's vaccine schedule as six expandable cards, one per age group, and lets the user
 * record the date each dose was given. onViewCreated binds the cards and every dose's icon and
 * date label, then fills all rows from the selected Baby. Tapping a dose icon stores a key such as
 * "Mes04_2" in the shared User singleton and opens a dialog whose header is chosen from that key.
 * Confirming a date writes it into the Baby, and then the Baby's "Vacunas" field in Firestore is
 * replaced. The rows are redrawn only after that write succeeds. The key must be set before
 * openDialog runs, because setHeaderVaccine reads it back from the User.
 */
package org.galmevel.babyhome;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

/**
 * Acts as its own click listener, so every tappable view, including the dialog's views, goes
 * through the single onClick switch keyed by view id.
 */
public class BabyVaccinesFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared singleton; it supplies the selected baby and carries the selected dose key between
     * onClick and the dialog code.
     */
    private User userSignedIn;
    /**
     * The Baby being edited. registerVaccine changes it before the Firestore write, and it is
     * handed back to userSignedIn only after the write succeeds.
     */
    private Baby ibaby;
    /**
     * One Dialog reused for every dose; openDialog replaces its content each time it opens.
     */
    private Dialog vaccineDialog;
    private FirebaseFirestore DB;

    /**
     * Points into the dialog's current content and is reassigned by each openDialog, so it is null
     * until the first dialog has been opened.
     */
    private TextInputEditText eApplicationDate;
    /**
     * Rebuilt on every dialog opening. Both its own positive-button listener and the date-field
     * branch of onClick read this field.
     */
    private MaterialDatePicker<Long> MDP;

    // views
    private CardView[] cV = new CardView[6];
    /**
     * Like cV and bttnExpandCV, indexed 0 to 5 in month order, so one index picks a card, its body
     * and its toggle button.
     */
    private ConstraintLayout[] expCView = new ConstraintLayout[6];
    private ImageView[] bttnExpandCV = new ImageView[6];

    /**
     * Array sizes give the number of doses per age group: 6, 6, 5, 4 and 3, plus a single 7-month
     * dose. The loops in onViewCreated and updateVaccineRows hard-code these bounds, so resizing
     * an array means changing both loops.
     */
    ImageView[] bttns_M02 = new ImageView[6];
    ImageView[] bttns_M04 = new ImageView[6];
    ImageView[] bttns_M06 = new ImageView[5];
    ImageView[] bttns_M12 = new ImageView[4];
    ImageView[] bttns_M18 = new ImageView[3];
    ImageView bttn_M07;

    /**
     * Date labels, paired by index with the icon arrays above.
     */
    TextView[] txtV_M02 = new TextView[6];
    TextView[] txtV_M04 = new TextView[6];
    TextView[] txtV_M06 = new TextView[5];
    TextView[] txtV_M12 = new TextView[4];
    TextView[] txtV_M18 = new TextView[3];
    TextView txtV_M07;

    /**
     * Indexed in the same month order as cV; runExpandableAnimation uses the card index to pick
     * the icon.
     */
    private static final int[] BTTN_UP_IDS = {
            R.drawable.bttn_m2up,
            R.drawable.bttn_m4up,
            R.drawable.bttn_m6up,
            R.drawable.bttn_m7up,
            R.drawable.bttn_m12up,
            R.drawable.bttn_m18up
    };

    /**
     * Collapsed-state icons, in the same order as BTTN_UP_IDS.
     */
    private static final int[] BTTN_DOWN_IDS = {
            R.drawable.bttn_m2down,
            R.drawable.bttn_m4down,
            R.drawable.bttn_m6down,
            R.drawable.bttn_m7down,
            R.drawable.bttn_m12down,
            R.drawable.bttn_m18down
    };

    public BabyVaccinesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_baby_vaccines, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Taken once per view creation and shared with the rest of the app.
        userSignedIn = User.getInstance();

        DB = FirebaseFirestore.getInstance();

        // Resolved once here, so a later change of the selected baby has no effect until the view
        // is created again.
        ibaby = userSignedIn.getIBaby(userSignedIn.getBabySel());

        // Created with the fragment's context and kept for the view's lifetime.
        vaccineDialog = new Dialog(getContext());

        // vacunas
        cV[0] = view.findViewById(R.id.CV_2months);
        cV[1] = view.findViewById(R.id.CV_4months);
        cV[2] = view.findViewById(R.id.CV_6months);
        cV[3] = view.findViewById(R.id.CV_7months);
        cV[4] = view.findViewById(R.id.CV_12months);
        cV[5] = view.findViewById(R.id.CV_18months);

        expCView[0] = view.findViewById(R.id.expandableCView_1);
        expCView[1] = view.findViewById(R.id.expandableCView_2);
        expCView[2] = view.findViewById(R.id.expandableCView_3);
        expCView[3] = view.findViewById(R.id.expandableCView_4);
        expCView[4] = view.findViewById(R.id.expandableCView_5);
        expCView[5] = view.findViewById(R.id.expandableCView_6);

        bttnExpandCV[0] = view.findViewById(R.id.h_2months);
        bttnExpandCV[1] = view.findViewById(R.id.h_4months);
        bttnExpandCV[2] = view.findViewById(R.id.h_6months);
        bttnExpandCV[3] = view.findViewById(R.id.h_7months);
        bttnExpandCV[4] = view.findViewById(R.id.h_12months);
        bttnExpandCV[5] = view.findViewById(R.id.h_18months);

        bttns_M02[0] = view.findViewById(R.id.M02_0_icon);
        bttns_M02[1] = view.findViewById(R.id.M02_1_icon);
        bttns_M02[2] = view.findViewById(R.id.M02_2_icon);
        bttns_M02[3] = view.findViewById(R.id.M02_3_icon);
        bttns_M02[4] = view.findViewById(R.id.M02_4_icon);
        bttns_M02[5] = view.findViewById(R.id.M02_5_icon);
        txtV_M02[0] = view.findViewById(R.id.M02_0_date);
        txtV_M02[1] = view.findViewById(R.id.M02_1_date);
        txtV_M02[2] = view.findViewById(R.id.M02_2_date);
        txtV_M02[3] = view.findViewById(R.id.M02_3_date);
        txtV_M02[4] = view.findViewById(R.id.M02_4_date);
        txtV_M02[5] = view.findViewById(R.id.M02_5_date);

        bttns_M04[0] = view.findViewById(R.id.M04_0_icon);
        bttns_M04[1] = view.findViewById(R.id.M04_1_icon);
        bttns_M04[2] = view.findViewById(R.id.M04_2_icon);
        bttns_M04[3] = view.findViewById(R.id.M04_3_icon);
        bttns_M04[4] = view.findViewById(R.id.M04_4_icon);
        bttns_M04[5] = view.findViewById(R.id.M04_5_icon);
        txtV_M04[0] = view.findViewById(R.id.M04_0_date);
        txtV_M04[1] = view.findViewById(R.id.M04_1_date);
        txtV_M04[2] = view.findViewById(R.id.M04_2_date);
        txtV_M04[3] = view.findViewById(R.id.M04_3_date);
        txtV_M04[4] = view.findViewById(R.id.M04_4_date);
        txtV_M04[5] = view.findViewById(R.id.M04_5_date);

        bttns_M06[0] = view.findViewById(R.id.M06_0_icon);
        bttns_M06[1] = view.findViewById(R.id.M06_1_icon);
        bttns_M06[2] = view.findViewById(R.id.M06_2_icon);
        bttns_M06[3] = view.findViewById(R.id.M06_3_icon);
        bttns_M06[4] = view.findViewById(R.id.M06_4_icon);
        txtV_M06[0] = view.findViewById(R.id.M06_0_date);
        txtV_M06[1] = view.findViewById(R.id.M06_1_date);
        txtV_M06[2] = view.findViewById(R.id.M06_2_date);
        txtV_M06[3] = view.findViewById(R.id.M06_3_date);
        txtV_M06[4] = view.findViewById(R.id.M06_4_date);

        bttn_M07 = view.findViewById(R.id.M07_0_icon);
        txtV_M07 = view.findViewById(R.id.M07_0_date);

        bttns_M12[0] = view.findViewById(R.id.M12_0_icon);
        bttns_M12[1] = view.findViewById(R.id.M12_1_icon);
        bttns_M12[2] = view.findViewById(R.id.M12_2_icon);
        bttns_M12[3] = view.findViewById(R.id.M12_3_icon);
        txtV_M12[0] = view.findViewById(R.id.M12_0_date);
        txtV_M12[1] = view.findViewById(R.id.M12_1_date);
        txtV_M12[2] = view.findViewById(R.id.M12_2_date);
        txtV_M12[3] = view.findViewById(R.id.M12_3_date);

        bttns_M18[0] = view.findViewById(R.id.M18_0_icon);
        bttns_M18[1] = view.findViewById(R.id.M18_1_icon);
        bttns_M18[2] = view.findViewById(R.id.M18_2_icon);
        txtV_M18[0] = view.findViewById(R.id.M18_0_date);
        txtV_M18[1] = view.findViewById(R.id.M18_1_date);
        txtV_M18[2] = view.findViewById(R.id.M18_2_date);

        bttn_M07.setOnClickListener(this);
        // The loop runs over the longest groups, indices 0 to 5. The guards keep the shorter
        // arrays in range: at i = 4, the M06 icon gets a listener but the M12 and M18 icons do
        // not.
        for(int i = 0; i<6; i++) {
            bttnExpandCV[i].setOnClickListener(this);
            bttns_M02[i].setOnClickListener(this);
            bttns_M04[i].setOnClickListener(this);
            if (i<5) bttns_M06[i].setOnClickListener(this);
            if (i<4) bttns_M12[i].setOnClickListener(this);
            if (i<3) bttns_M18[i].setOnClickListener(this);
        }

        // Fills the rows right after binding, so stored dates and check icons show from the start.
        updateVaccineRows();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog together with the fragment's view, so its window does not outlive the
        // view it was built for.
        vaccineDialog.dismiss();
    }

    /**
     * Redraws every row from ibaby. It runs on view creation and again after a successful write.
     * The 7-month group has one dose, at index 0.
     */
    private void updateVaccineRows(){
        setVaccineRow(txtV_M07, bttn_M07, "Mes07", 0);
        for(int i = 0; i<6; i++) {
            setVaccineRow(txtV_M02[i], bttns_M02[i], "Mes02", i);
            setVaccineRow(txtV_M04[i], bttns_M04[i], "Mes04", i);
            if (i<5) setVaccineRow(txtV_M06[i], bttns_M06[i], "Mes06", i);
            if (i<4) setVaccineRow(txtV_M12[i], bttns_M12[i], "Mes12", i);
            if (i<3) setVaccineRow(txtV_M18[i], bttns_M18[i], "Mes18", i);
        }
    }

    /**
     * Looks up the dose by month key and index. An applied dose shows its stored date and the
     * checked icon. Otherwise the label shows "No registra" and the icon is left as it is, so this
     * method never switches a row back from checked.
     */
    private void setVaccineRow(TextView textView, ImageView bttn, String month, int i){
        if(ibaby.isVaccineApplied(month, i)) {
            textView.setText(getString(R.string.applied_date, ibaby.grabVaccineDate(month, i)));
            bttn.setImageResource(R.drawable.icon_checked);
        }else textView.setText(getString(R.string.applied_date, "No registra"));
    }

    /**
     * Needs eApplicationDate already bound to the current dialog, because the last step adds a
     * listener to it. openDialog therefore calls it only after looking up that field.
     */
    private void createDatePicker() {
        MaterialDatePicker.Builder<Long> builder =
                MaterialDatePicker.Builder.datePicker();
        builder.setTheme(R.style.MyMaterialCalendarTheme);
        builder.setTitleText(getString(R.string.bb_select_date));
        // UTC midnight of the current day, in milliseconds. It serves both as the upper bound and
        // as the default selection.
        long today = MaterialDatePicker.todayInUtcMilliseconds();

        CalendarConstraints.Builder calendarBuilder = new CalendarConstraints.Builder();

        // Together these allow the birth date through today, both ends included. For example, a
        // baby born 10 Jan with today 20 Mar gives only the days 10 Jan to 20 Mar as selectable.
        CalendarConstraints.DateValidator minDate = DateValidatorPointForward.from(ibaby.getLongBornDate());
        CalendarConstraints.DateValidator maxDate = DateValidatorPointBackward.before(today);

        ArrayList<CalendarConstraints.DateValidator> dateValidatorList = new ArrayList<>();
        dateValidatorList.add(minDate);
        dateValidatorList.add(maxDate);

        // allOf rejects any day that fails either validator.
        calendarBuilder.setValidator(CompositeDateValidator.allOf(dateValidatorList));

        // Preselects today, which lies inside the allowed range whenever the birth date is not in
        // the future.
        builder.setSelection(today);
        builder.setCalendarConstraints(calendarBuilder.build());

        MDP = builder.build();

        MDP.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // Copies the picker's formatted header text, not the millisecond value, into the
                // field. registerVaccine stores that text as the dose date.
                eApplicationDate.setText(MDP.getHeaderText());
            }
        });

        eApplicationDate.setOnClickListener(this);
    }

    /**
     * Index i selects the card, its expandable body, its toggle button and the up/down icons
     * together. All five arrays must share the same month order: 2, 4, 6, 7, 12 and 18.
     */
    private void runExpandableAnimation(int i){

        // Any visibility other than GONE counts as expanded, so such a body gets collapsed.
        if(expCView[i].getVisibility() == View.GONE){
            // The transition has to begin before the visibility change so that the card animates
            // its new size instead of jumping.
            TransitionManager.beginDelayedTransition(cV[i], new AutoTransition());
            expCView[i].setVisibility(View.VISIBLE);
            bttnExpandCV[i].setImageResource(BTTN_UP_IDS[i]);
        }
        else{
            TransitionManager.beginDelayedTransition(cV[i], new AutoTransition());
            expCView[i].setVisibility(View.GONE);
            bttnExpandCV[i].setImageResource(BTTN_DOWN_IDS[i]);
        }
    }

    /**
     * Picks the header text from the selected dose key. Each branch uses "Modifica" when the dose
     * already has a date and "Registra" when it does not.
     */
    private void setHeaderVaccine(@NonNull TextView headerVaccine) {
        String vaccineSel = userSignedIn.getVaccineSel();
        // The key has the form "MesNN_k". For "Mes12_3", month is "Mes12" and i is 3, skipping the
        // underscore at index 5.
        String month = vaccineSel.substring(0,5);
        int i = Integer.parseInt(vaccineSel.substring(6));

        // matches() must match the whole string, so each alternative stands for exactly one key.
        if(vaccineSel.matches("Mes02_0|Mes04_0|Mes06_0|Mes18_0")) {

            if(ibaby.isVaccineApplied(month, i))headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "DPT"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "DPT"));

        } else if (vaccineSel.matches("Mes02_1|Mes04_1|Mes06_1")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Hib"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Hib"));

        } else if (vaccineSel.matches("Mes02_2|Mes04_2|Mes06_2")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Hepatitis B"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Hepatitis B"));

        } else if (vaccineSel.matches("Mes02_3|Mes04_3|Mes06_3|Mes18_1")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Polio"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Polio"));

        } else if (vaccineSel.matches("Mes02_4|Mes04_4")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Rotavirus"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Rotavirus"));

        } else if (vaccineSel.matches("Mes02_5|Mes04_5|Mes12_2")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Neumococo"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Neumococo"));

        } else if (vaccineSel.matches("Mes06_4|Mes07_0")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Influenza estacional"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Influenza estacional"));

        } else if (vaccineSel.equals("Mes12_0")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "SRT"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "SRT"));

        } else if (vaccineSel.equals("Mes12_1")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Varicela"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Varicela"));

        } else if (vaccineSel.equals("Mes12_3")){

            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Hepatitis A"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Hepatitis A"));

        } else {

            // Reached by any key not matched above; of the keys that onClick sets, only "Mes18_2"
            // gets here.
            if(ibaby.isVaccineApplied(month, i)) headerVaccine.setText(getString(R.string.register_dosis, "Modifica", "Fiebre Amarilla"));
            else headerVaccine.setText(getString(R.string.register_dosis, "Registra", "Fiebre Amarilla"));

        }
    }

    private void openDialog(){

        // Replacing the content each time gives fresh views, so a date typed in an earlier opening
        // is discarded.
        vaccineDialog.setContentView(R.layout.vaccine_dialog);

        TextView headerVaccine = vaccineDialog.findViewById(R.id.headerVaccine);
        // Relies on the dose key already being stored in userSignedIn, which every dose branch of
        // onClick does before calling this method.
        setHeaderVaccine(headerVaccine);

        ImageView bttnClose = vaccineDialog.findViewById(R.id.bttnClose);
        eApplicationDate = vaccineDialog.findViewById(R.id.eApplicationDate);
        Button bttnRegVaccine = vaccineDialog.findViewById(R.id.bttnRegVaccine);

        // Must follow the eApplicationDate lookup above, because createDatePicker attaches a
        // listener to that field.
        createDatePicker();

        bttnClose.setOnClickListener(this);
        eApplicationDate.setOnClickListener(this);
        bttnRegVaccine.setOnClickListener(this);

        // A transparent window background lets the layout's own shape show, and the window spans
        // the full screen width.
        vaccineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        vaccineDialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        vaccineDialog.show();
    }

    /**
     * Writes to Usuarios/{uid}/Bebes/{baby name} and replaces the whole "Vacunas" field with
     * ibaby's current vaccines. A Firestore update fails when that document does not exist, which
     * leads to the error toast.
     */
    private void updateDBbaby(){
        DB.collection("Usuarios")
                .document(userSignedIn.getUid())
                .collection("Bebes")
                .document(ibaby.getName())
                .update("Vacunas", ibaby.getVaccines())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The shared user state, the rows and the dialog are refreshed only after
                        // the write succeeds; the rows, the dialog and the messages only while the
                        // fragment is still attached. On failure ibaby has already been changed
                        // locally by registerVaccine, but the dialog stays open.
                        if(task.isSuccessful()){
                            userSignedIn.updateBaby(ibaby);
                            if(getContext() == null) return;
                            Toast.makeText(getContext(), R.string.reg_vaccine_success, Toast.LENGTH_LONG).show();
                            updateVaccineRows();
                            vaccineDialog.dismiss();
                        }else if(getContext() != null){
                            Toast.makeText(getContext(), R.string.error_generic,Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void registerVaccine() {
        // Trimming makes a field holding only spaces count as empty.
        String date = eApplicationDate.getText().toString().trim();

        // Reuses the "select date" string as the prompt. Nothing changes and the dialog stays
        // open.
        if(date.isEmpty()) Toast.makeText(getActivity(), R.string.bb_select_date, Toast.LENGTH_LONG).show();
        else {
            // Changes the local Baby first, keyed by the same selection that chose the dialog
            // header, and then writes the result.
            ibaby.updateVaccine(userSignedIn.getVaccineSel(), date);
            updateDBbaby();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each header button maps to its card index, in the same order as the view arrays.
            case R.id.h_2months:
                runExpandableAnimation(0);
                break;
            case R.id.h_4months:
                runExpandableAnimation(1);
                break;
            case R.id.h_6months:
                runExpandableAnimation(2);
                break;
            case R.id.h_7months:
                runExpandableAnimation(3);
                break;
            case R.id.h_12months:
                runExpandableAnimation(4);
                break;
            case R.id.h_18months:
                runExpandableAnimation(5);
                break;
            // Each dose icon stores its key before opening the dialog, because the header and the
            // later registration both read the key back.
            case R.id.M02_0_icon:
                userSignedIn.setVaccineSel("Mes02_0");
                openDialog();
                break;
            case R.id.M02_1_icon:
                userSignedIn.setVaccineSel("Mes02_1");
                openDialog();
                break;
            case R.id.M02_2_icon:
                userSignedIn.setVaccineSel("Mes02_2");
                openDialog();
                break;
            case R.id.M02_3_icon:
                userSignedIn.setVaccineSel("Mes02_3");
                openDialog();
                break;
            case R.id.M02_4_icon:
                userSignedIn.setVaccineSel("Mes02_4");
                openDialog();
                break;
            case R.id.M02_5_icon:
                userSignedIn.setVaccineSel("Mes02_5");
                openDialog();
                break;
            case R.id.M04_0_icon:
                userSignedIn.setVaccineSel("Mes04_0");
                openDialog();
                break;
            case R.id.M04_1_icon:
                userSignedIn.setVaccineSel("Mes04_1");
                openDialog();
                break;
            case R.id.M04_2_icon:
                userSignedIn.setVaccineSel("Mes04_2");
                openDialog();
                break;
            case R.id.M04_3_icon:
                userSignedIn.setVaccineSel("Mes04_3");
                openDialog();
                break;
            case R.id.M04_4_icon:
                userSignedIn.setVaccineSel("Mes04_4");
                openDialog();
                break;
            case R.id.M04_5_icon:
                userSignedIn.setVaccineSel("Mes04_5");
                openDialog();
                break;
            case R.id.M06_0_icon:
                userSignedIn.setVaccineSel("Mes06_0");
                openDialog();
                break;
            case R.id.M06_1_icon:
                userSignedIn.setVaccineSel("Mes06_1");
                openDialog();
                break;
            case R.id.M06_2_icon:
                userSignedIn.setVaccineSel("Mes06_2");
                openDialog();
                break;
            case R.id.M06_3_icon:
                userSignedIn.setVaccineSel("Mes06_3");
                openDialog();
                break;
            case R.id.M06_4_icon:
                userSignedIn.setVaccineSel("Mes06_4");
                openDialog();
                break;
            case R.id.M07_0_icon:
                userSignedIn.setVaccineSel("Mes07_0");
                openDialog();
                break;
            case R.id.M12_0_icon:
                userSignedIn.setVaccineSel("Mes12_0");
                openDialog();
                break;
            case R.id.M12_1_icon:
                userSignedIn.setVaccineSel("Mes12_1");
                openDialog();
                break;
            case R.id.M12_2_icon:
                userSignedIn.setVaccineSel("Mes12_2");
                openDialog();
                break;
            case R.id.M12_3_icon:
                userSignedIn.setVaccineSel("Mes12_3");
                openDialog();
                break;
            case R.id.M18_0_icon:
                userSignedIn.setVaccineSel("Mes18_0");
                openDialog();
                break;
            case R.id.M18_1_icon:
                userSignedIn.setVaccineSel("Mes18_1");
                openDialog();
                break;
            case R.id.M18_2_icon:
                userSignedIn.setVaccineSel("Mes18_2");
                openDialog();
                break;
            // Closing discards the entered date; ibaby is changed only through the register
            // button.
            case R.id.bttnClose:
                vaccineDialog.dismiss();
                break;
            case R.id.bttnRegVaccine:
                registerVaccine();
                break;
            // Opens the picker that createDatePicker built for the current dialog, using the
            // fragment's child fragment manager.
            case R.id.eApplicationDate:
                MDP.show(getChildFragmentManager(),"DATE_PICKER");
                break;
        }
    }
}
