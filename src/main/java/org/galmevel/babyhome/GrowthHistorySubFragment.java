/*
 * History tab listing the selected baby's measurement records, newest first. It has a button to
 * add a measurement and, when real data exists, a button to delete the newest record. The baby is
 * looked up on the User singleton by the babySel name, and its list of maps (keys "Fecha", "Peso"
 * and "Talla") is drawn as table rows. A delete removes the last list entry, writes the whole list
 * to Firestore, and redraws on success or restores the entry on failure.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;
import java.util.Map;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

public class GrowthHistorySubFragment extends Fragment implements View.OnClickListener {

    /**
     * The baby whose records are shown, resolved in onViewCreated from the shared selection. It is
     * not set when the user has no babies.
     */
    private Baby ibaby;
    private User userSignedIn;
    private NavController navController;
    private FirebaseFirestore DB;
    /**
     * The child at index 0 is never removed; cleanTable clears only the rows after it.
     */
    private TableLayout tableMeasures;
    /**
     * Holds the record taken out by the last delete, so a failed write can append it back to the
     * list.
     */
    private Map<String, Object> deletedMeasure;

    public GrowthHistorySubFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_growth_history_sub, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DB = FirebaseFirestore.getInstance();
        userSignedIn = User.getInstance();

        TextView txtMeasures = view.findViewById(R.id.txtMeasures);
        TextView txtDeleteMeas = view.findViewById(R.id.txtDeleteMeasure);

        Button bttnMeasures = view.findViewById(R.id.bttnMeasures);
        Button bttnDelMeas = view.findViewById(R.id.bttnDeleteMeasure);

        tableMeasures = view.findViewById(R.id.tableMeasures);

        if(userSignedIn.getBabiesCounter() > 0){
            // Looks the baby up by the name stored on the shared user, so this tab shows whichever
            // baby the growth screen's spinner last picked.
            ibaby = userSignedIn.getIBaby(userSignedIn.getBabySel());

            bttnMeasures.setOnClickListener(this);

            // Only the first record's Peso is checked. A value of 0 there marks a placeholder
            // list, which is drawn as a single dash row and gets no delete button; for example,
            // [{Peso: 0.0}] shows dashes.
            if(ibaby.getAnthro().size() > 0){
                Double peso = (Double) ibaby.getAnthro().get(0).get("Peso");
                if(peso == 0) {
                    createEmptyTableMeasure();
                }
                else{
                    createTableMeasures(ibaby.getAnthro());
                    txtDeleteMeas.setVisibility(View.VISIBLE);
                    bttnDelMeas.setVisibility(View.VISIBLE);
                    bttnDelMeas.setOnClickListener(this);
                }

            }
            else{
                createEmptyTableMeasure();
            }
        }
        else{
            // Without babies, the add button is hidden, the prompt text is replaced and only the
            // dash row is drawn.
            txtMeasures.setText(R.string.no_babies_3);
            bttnMeasures.setVisibility(View.GONE);
            createEmptyTableMeasure();
        }
        // onClick uses this to open the measurement entry screen.
        navController = Navigation.findNavController(view);
    }

    /**
     * Clears earlier rows and then draws one placeholder row of dashes with the unselected icon.
     * It is used for no babies, an empty record list or a placeholder list.
     */
    private void createEmptyTableMeasure() {
        cleanTable();
        TableRow tr = (TableRow)LayoutInflater.from(getActivity()).inflate(R.layout.table_row, null);
        TextView date = tr.findViewById(R.id.date_value_i);
        date.setText("-");
        TextView weight = tr.findViewById(R.id.weight_value_i);
        weight.setText("-");
        TextView length = tr.findViewById(R.id.length_value_i);
        length.setText("-");
        ImageView status = tr.findViewById(R.id.nutri_status_i);
        status.setImageResource(R.drawable.icon_unselected_welcome);
        status.setAdjustViewBounds(false);
        tableMeasures.addView(tr);
        tableMeasures.requestLayout();
    }

    private void createTableMeasures(List<Map<String, Object>> anthroRegs) {
        cleanTable();
        int measureSize = anthroRegs.size();
        // Walks the list backwards so the newest record, the last element, becomes the first added
        // row. For example, with three records the rows show indices 2, 1 and 0 in that order.
        for(int i = measureSize - 1; i >= 0; i--){
            TableRow tr = (TableRow)LayoutInflater.from(getActivity()).inflate(R.layout.table_row, null);
            TextView date = tr.findViewById(R.id.date_value_i);
            // Fecha is cast to String, while Peso and Talla go through String.valueOf, so numbers
            // print as stored; a Double 7.5 shows as "7.5".
            date.setText((String) anthroRegs.get(i).get("Fecha"));
            TextView weight = tr.findViewById(R.id.weight_value_i);
            weight.setText(String.valueOf(anthroRegs.get(i).get("Peso")));
            TextView length = tr.findViewById(R.id.length_value_i);
            length.setText(String.valueOf(anthroRegs.get(i).get("Talla")));
            // grabiNutriStat receives the list index, so the icon belongs to the record in this
            // row. Codes 1 to 5 pick an image, and any other code leaves the row's default icon.
            switch (ibaby.grabiNutriStat(i)){
                case 1:
                    ImageView status_1 = tr.findViewById(R.id.nutri_status_i);
                    status_1.setImageResource(R.drawable.img_status_1);
                    break;
                case 2:
                    ImageView status_2 = tr.findViewById(R.id.nutri_status_i);
                    status_2.setImageResource(R.drawable.img_status_2);
                    break;
                case 3:
                    ImageView status_3 = tr.findViewById(R.id.nutri_status_i);
                    status_3.setImageResource(R.drawable.img_status_3);
                    break;
                case 4:
                    ImageView status_4 = tr.findViewById(R.id.nutri_status_i);
                    status_4.setImageResource(R.drawable.img_status_4);
                    break;
                case 5:
                    ImageView status_5 = tr.findViewById(R.id.nutri_status_i);
                    status_5.setImageResource(R.drawable.img_status_5);
                    break;
                default:
                    break;
            }
            tableMeasures.addView(tr);
        }
        tableMeasures.requestLayout();
    }

    private void cleanTable() {
        int childCount = tableMeasures.getChildCount();
        // Keeps the child at index 0 and removes the rest; with one child or none, nothing is
        // removed. For example, 4 children means 3 views are removed starting at index 1.
        if (childCount > 1)
            tableMeasures.removeViews(1, childCount - 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bttnMeasures:
                // Navigates by destination ID rather than through the generated action.
                navController.navigate(R.id.enterMeasuresFrag);
                break;
            case R.id.bttnDeleteMeasure:
                // Removes the last record, which is the newest and the one shown at the top. The
                // local list changes before the Firestore write, and a failed write puts the
                // record back.
                int measureSize = ibaby.getAnthro().size();
                // After every record has been deleted the button stays visible, because a redraw
                // never hides it. An empty list can therefore reach this point, and it gets a
                // toast instead.
                if(measureSize > 0){
                    deletedMeasure = ibaby.getAnthro().remove(measureSize-1);
                    updateDBbaby();
                }
                else
                    Toast.makeText(getContext(), R.string.no_measures, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Writes the whole measurement list to the baby's document under the user's "Bebes"
     * collection, which is keyed by baby name. On success the shared user is updated and, while the
     * view is there, the table is redrawn.
     */
    private void updateDBbaby() {
        // The path is Usuarios/{uid}/Bebes/{baby name}. A Firestore update fails if that document
        // does not exist, and that failure takes the restore branch below.
        DB.collection("Usuarios")
                .document(userSignedIn.getUid())
                .collection("Bebes")
                .document(ibaby.getName())
                .update("Antropometria",ibaby.getAnthro())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            // The shared user is updated before the view check, so the deletion is
                            // recorded even if the view is gone when the write finishes.
                            userSignedIn.updateBaby(ibaby);
                            // The callback can arrive after the view is destroyed. This check
                            // keeps the toast and the table redraw from running without a view.
                            if(getView() == null) return;
                            Toast.makeText(getContext(), R.string.deleted_measure, Toast.LENGTH_LONG).show();
                            if(ibaby.getAnthro().size() > 0){
                                createTableMeasures(ibaby.getAnthro());
                            }
                            else{
                                createEmptyTableMeasure();
                            }
                        }
                        else {
                            // Appends the removed record back at the end, which is where it came
                            // from, since the delete removed only the last element.
                            ibaby.getAnthro().add(deletedMeasure);
                            if(getView() == null) return;
                            Toast.makeText(getContext(), R.string.error_generic, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

}
