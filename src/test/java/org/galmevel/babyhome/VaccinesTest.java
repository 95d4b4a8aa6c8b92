/*
 * Drives the vaccines screen as a signed-in user would. Each test signs in a fresh user with one
 * baby named Lia through SignedIn, walks from MainActivity to the screen by three clicks, then
 * opens month cards and dose dialogs and checks both the views and the dose maps stored under the
 * baby's Vacunas field. Every click is followed by idling the main looper, so Firestore callbacks
 * and fragment transactions have run before anything is asserted.
 */
package org.galmevel.babyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The vaccines screen, reached from the one-baby screen and the baby menu. */
@RunWith(RobolectricTestRunner.class)
public class VaccinesTest {

    private MainActivity activity;
    private DocumentReference babyDoc;

    /**
     * User is a process-wide singleton, so without this a test would start with the previous
     * test's user and babies.
     */
    @Before
    public void resetUser() throws Exception {
        SignedIn.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in a user with one baby, as VerifyOTPActivity leaves it, and opens the screen. */
    private void openVaccines(String uid) {
        // 86,400,000 ms is one day, so the birth date is exactly 200 days before today, counted in
        // the picker's UTC milliseconds.
        long born = MaterialDatePicker.todayInUtcMilliseconds() - 200L * 86_400_000L;
        activity = SignedIn.signIn(uid, new Baby("Lia", "01/01/2024", born, 38, 3200.5, 50.5, "Niña",
                "Leche materna", "No"));
        // The document id is "Lia" because SignedIn stores each baby under its name.
        babyDoc = FirebaseFirestore.getInstance().collection("Usuarios").document(uid)
                .collection("Bebes").document("Lia");
        // The order matters: each click opens the screen that holds the next button, and an
        // earlier screen would not contain the next id.
        click(R.id.bttnBabies);
        click(R.id.bRIcon);
        click(R.id.bttnVaccines);
    }

    private void click(int id) {
        // performClick returns true only when a click listener is attached, so a view that lost
        // its listener fails here instead of silently doing nothing.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /** Confirms the date the picker of the dose dialog offers and returns the date shown. */
    private String pickDate(Dialog dialog) {
        assertTrue(dialog.findViewById(R.id.eApplicationDate).performClick());
        idle();
        // Two levels down: the activity's primary navigation fragment hosts the navigation graph,
        // and its own primary fragment is the screen now shown, which owns the picker.
        Fragment screen = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The tag must match the one the screen uses when it shows the picker; any other tag gives
        // null and a NullPointerException on the next line.
        DialogFragment picker = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("DATE_PICKER");
        assertTrue(picker.getDialog().findViewById(R.id.confirm_button).performClick());
        idle();
        return ((TextView) dialog.findViewById(R.id.eApplicationDate)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> storedDose(String month, int i) {
        // Vacunas maps a month key to a list of dose maps, so storedDose("Mes04", 2) reads the
        // third entry of Vacunas.Mes04 straight from the stored document.
        Map<String, Object> vaccines = (Map<String, Object>) babyDoc.get().getResult().getData().get("Vacunas");
        return (Map<String, Object>) ((List<Object>) vaccines.get(month)).get(i);
    }

    @Test
    public void monthArrowExpandsAndCollapsesItsCard() {
        openVaccines("vac-uid-1");
        View body = activity.findViewById(R.id.expandableCView_5);
        assertEquals(View.GONE, body.getVisibility());
        click(R.id.h_12months);
        assertEquals(View.VISIBLE, body.getVisibility());
        // Opening one month leaves the other cards as they were, so the neighbouring card is still
        // GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.expandableCView_4).getVisibility());
        assertEquals(R.drawable.bttn_m12up,
                shadowOf(((ImageView) activity.findViewById(R.id.h_12months)).getDrawable()).getCreatedFromResId());
        click(R.id.h_12months);
        assertEquals(View.GONE, body.getVisibility());
    }

    @Test
    public void registeringADoseSavesItAndShowsItApplied() {
        openVaccines("vac-uid-2");
        click(R.id.h_4months);
        click(R.id.M04_2_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Registra dosis de Hepatitis B",
                ((TextView) dialog.findViewById(R.id.headerVaccine)).getText().toString());

        String date = pickDate(dialog);
        assertFalse(date.isEmpty());

        assertTrue(dialog.findViewById(R.id.bttnRegVaccine).performClick());
        idle();
        assertEquals(true, storedDose("Mes04", 2).get("Aplicada"));
        assertEquals(date, storedDose("Mes04", 2).get("Fecha"));
        // The dose before it is checked too, so the test proves only index 2 was written.
        assertEquals(false, storedDose("Mes04", 1).get("Aplicada"));
        assertFalse(dialog.isShowing());
        assertEquals("Fecha de aplicación: " + date, text(R.id.M04_2_date).getText().toString());
        assertEquals(R.drawable.icon_checked,
                shadowOf(((ImageView) activity.findViewById(R.id.M04_2_icon)).getDrawable()).getCreatedFromResId());

        // Once a dose is applied its dialog reopens in edit mode, and the header changes from
        // "Registra" to "Modifica".
        click(R.id.M04_2_icon);
        assertEquals("Modifica dosis de Hepatitis B",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headerVaccine)).getText().toString());
    }

    @Test
    public void aDoseWithoutDateIsRefusedAndNothingSaved() {
        openVaccines("vac-uid-3");
        click(R.id.h_2months);
        click(R.id.M02_0_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.bttnRegVaccine).performClick());
        idle();
        // The toast is read after idling, and the dialog stays open so the user can still pick a
        // date.
        assertEquals("Selecciona la fecha", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(false, storedDose("Mes02", 0).get("Aplicada"));
        // Both the stored document and the in-memory baby are checked, so neither side marked the
        // dose.
        assertFalse(User.getInstance().getIBaby("Lia").isVaccineApplied("Mes02", 0));
        assertEquals("Fecha de aplicación: No registra", text(R.id.M02_0_date).getText().toString());
    }

    @Test
    public void leavingBeforeTheDoseIsSavedStillSavesIt() {
        openVaccines("vac-uid-4");
        click(R.id.h_2months);
        click(R.id.M02_0_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String date = pickDate(dialog);
        assertTrue(dialog.findViewById(R.id.bttnRegVaccine).performClick());
        // Back is pressed right after the click and before any idle, so the save is still pending
        // while the screen leaves; the pending pop is finished before idling runs the write.
        activity.onBackPressed();
        activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager()
                .executePendingTransactions();
        idle();
        assertEquals(date, storedDose("Mes02", 0).get("Fecha"));
    }
}
