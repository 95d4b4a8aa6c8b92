/*
 * Robolectric tests that sign a user in with a set of Baby records through SignedIn, then drive
 * MainActivity's navigation host by clicking views, drawer items, popup items and text links, and
 * check the destination, toasts, field errors and the Firestore documents under the user's
 * "Usuarios" entry. The helpers share the act and uid fields that signIn sets, so signIn must run
 * first in every test that touches the UI. Each UI action idles the main looper afterwards, so
 * queued callbacks and task listeners have run before the assertions. The failure tests delete the
 * user document to make a write fail, then restore it from a saved map and retry.
 */
package org.galmevel.babyhome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Main shell, home, babies screens, add/edit baby, baby menu, enter measures. */
@RunWith(RobolectricTestRunner.class)
public class MainAndBabiesTest {

    /**
     * Activity returned by SignedIn.signIn; frag, dest, drawer and leave all read through it.
     */
    private MainActivity act;
    /**
     * Document id under "Usuarios" that user, doc and counter build their paths from.
     */
    private String uid;

    @Before
    public void reset() throws Exception {
        // Runs before every test, ahead of any signIn call.
        SignedIn.reset();
    }

    // ---- set-up: the documents VerifyOTPActivity reads, loaded as it loads them, then MainActivity

    private static String s(int id) { return RuntimeEnvironment.getApplication().getString(id); }

    /**
     * Birth time is today in UTC milliseconds minus whole days of 86,400,000 ms each, so daysOld
     * 30 is 2,592,000,000 ms earlier. With heart true the longer constructor gives a boy with
     * heart disease "CIV"; otherwise a girl with no heart disease. Both share 38 weeks, 3200 g and
     * 50 cm, which later tests find as "38 Semanas", "3200 g" and "50.0 cm".
     */
    private static Baby baby(String name, int daysOld, boolean heart) {
        long born = MaterialDatePicker.todayInUtcMilliseconds() - daysOld * 86_400_000L;
        return heart ? new Baby(name, "1 ene", born, 38, 3200, 50, s(R.string.boy), "Solo leche materna",
                s(R.string.yes_ans), "CIV", s(R.string.specify_later_1), s(R.string.no_ans), s(R.string.no_ans))
                : new Baby(name, "1 ene", born, 38, 3200, 50, s(R.string.girl), "Solo leche materna", s(R.string.no_ans));
    }

    /**
     * uid is set together with act, so user() points at the account just signed in; calling this
     * again mid-test replaces both.
     */
    private void signIn(String id, Baby... babies) {
        uid = id;
        act = SignedIn.signIn(id, babies);
    }

    /**
     * doc reads Usuarios/uid/Bebes/<baby name> and returns null data when the document does not
     * exist, which the delete tests check with assertNull.
     */
    private DocumentReference user() { return FirebaseFirestore.getInstance().collection("Usuarios").document(uid); }
    private Map<String, Object> doc(String baby) { return user().collection("Bebes").document(baby).get().getResult().getData(); }
    /**
     * Firestore hands whole numbers back as Long, hence the cast for the babies counter.
     */
    private long counter() { return (Long) user().get().getResult().getData().get("ContadorBebes"); }
    /**
     * Runs every queued main-looper task; click, choose, popup, link and drawer all end with it.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    /**
     * The primary navigation fragment of the NavHostFragment is the screen now showing, so v
     * resolves ids against whatever destination is current.
     */
    private Fragment frag() {
        NavHostFragment h = (NavHostFragment) act.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return h.getChildFragmentManager().getPrimaryNavigationFragment();
    }
    private int dest() { return Navigation.findNavController(act, R.id.nav_host_fragment).getCurrentDestination().getId(); }
    private <T extends View> T v(int id) { return frag().getView().findViewById(id); }
    private void click(int id) { click(v(id)); }
    private static void click(View view) { view.performClick(); idle(); }
    private void back() { act.onBackPressed(); idle(); }
    /** Back, with the screen gone before the pending write's callback runs. */
    private void leave() {
        act.onBackPressed();
        ((NavHostFragment) act.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().executePendingTransactions();
        idle();
    }
    /**
     * error returns null once a layout's error has been cleared, which tests use to show a field
     * passed validation.
     */
    private TextInputLayout til(int id) { return v(id); }
    private void type(int layout, String text) { til(layout).getEditText().setText(text); }
    private CharSequence error(int layout) { return til(layout).getError(); }
    private String text(int id) { return str(v(id)); }
    private static String str(View view) { return ((TextView) view).getText().toString(); }
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }
    /**
     * Fires the drawer menu item by id as a tap would, then idles.
     */
    private void drawer(int item) { ((NavigationView) act.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0); idle(); }

    /** The babies-list row of {@code name}. */
    private View row(String name) {
        // Only attached children are scanned, so a row that was never laid out is not found; the
        // list tests ask for h1000dp so all three rows exist. No match throws an AssertionError.
        RecyclerView rv = v(R.id.babyRecyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            if (name.equals(str(r.findViewById(R.id.txtBabyName)))) return r;
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens the dropdown and taps option {@code index}. */
    private void choose(int id, int index) {
        // The option is tapped through the latest ListPopupWindow the shadow application recorded;
        // index is the position in the dropdown adapter.
        AutoCompleteTextView field = v(id);
        field.showDropDown();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(index);
        idle();
    }

    /** Taps the dots icon, then popup item {@code position}: 0 measures, 1 edit, 2 delete. */
    private static void popup(View dots, int position) {
        click(dots);
        // After the dots click the latest popup window's content is a ListView, and
        // performItemClick with a null view selects by position.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, 0);
        idle();
    }

    /** Taps the link {@code label} in a card text. */
    private void link(int id, String label) {
        // Finds the ClickableSpan whose covered text equals label exactly and calls its onClick
        // with the TextView; fails listing the text if none matches.
        TextView tv = v(id);
        Spanned sp = (Spanned) tv.getText();
        for (ClickableSpan c : sp.getSpans(0, sp.length(), ClickableSpan.class)) {
            if (sp.subSequence(sp.getSpanStart(c), sp.getSpanEnd(c)).toString().equals(label)) {
                c.onClick(tv);
                idle();
                return;
            }
        }
        fail("no link " + label + " in " + sp);
    }

    /** Opens the date picker and confirms its preselected day, today. */
    private void pickToday(int field) {
        click(field);
        // The picker is a DialogFragment tagged DATE_PICKER in the current screen's child manager;
        // confirming without a change stores today, which tests compare to todayInUtcMilliseconds.
        DialogFragment picker = (DialogFragment) frag().getChildFragmentManager().findFragmentByTag("DATE_PICKER");
        click(picker.getDialog().findViewById(R.id.confirm_button));
    }

    @Test
    public void mainShell_headerDrawerAndLogout() {
        signIn("u5", baby("Eva", 30, false), baby("Fer", 40, false));
        assertEquals("Laura u5", str(act.findViewById(R.id.navUsername)));   // drawer header
        assertEquals("Madre", str(act.findViewById(R.id.navUserRole)));
        assertEquals("u5@mail.co", str(act.findViewById(R.id.navUserEmail)));
        assertEquals(R.id.homeFrag, dest());

        drawer(R.id.nav_babies);              // two babies
        assertEquals(R.id.babiesFrag, dest());
        drawer(R.id.homeFrag);                // left to NavigationUI
        assertEquals(R.id.homeFrag, dest());

        // Logout shows the logged-out toast, starts WelcomeActivity and finishes the main
        // activity.
        drawer(R.id.nav_logout);
        assertEquals(s(R.string.logged_out), toast());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void home_greetingTablesAndButtonsByCount() {
        signIn("u6a");
        assertEquals("Hola, Laura u6a", text(R.id.txtUser1));
        // The greeting is chosen from the hour: before 12 morning, 12 to 17 afternoon, 18 on
        // night; hour 15 expects afternoon.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(s(h < 12 ? R.string.morning : h < 18 ? R.string.afternoon : R.string.night), text(R.id.txtUser2));
        // res/raw/boys row 201: 65.0,5.736,6.193,6.701,7.267,7.899,8.608,9.406; girls' last row is 100.0
        Map<String, float[]> boys = User.getInstance().getWflArraysBoys();
        assertEquals(65.0f, boys.get("lg")[200], 1e-4);
        assertEquals(6.193f, boys.get("wg_zm2")[200], 1e-4);
        assertEquals(100.0f, User.getInstance().getWflArraysGirls().get("lg")[550], 1e-4);

        // The babies button follows the count: no babies to noBabiesFrag, one to oneBabyFrag, two
        // or more to babiesFrag.
        click(R.id.bttnBabies);
        assertEquals(R.id.noBabiesFrag, dest());
        back();
        click(R.id.bttnGrowth);
        assertEquals(R.id.growthFrag, dest());
        back();
        click(R.id.bttnFeeding);
        assertEquals(R.id.preFeedingFrag, dest());

        // Signing in again replaces act and uid, so the next click lands on the new activity's
        // home screen.
        signIn("u6b", baby("Ivo", 30, false));
        click(R.id.bttnBabies);
        assertEquals(R.id.oneBabyFrag, dest());
        signIn("u6c", baby("Ivo", 30, false), baby("Job", 40, false));
        click(R.id.bttnBabies);
        assertEquals(R.id.babiesFrag, dest());
    }

    @Test
    public void addBaby_validatesThenWritesBabyAndCounter() {
        signIn("u7");
        click(R.id.bttnBabies);
        click(R.id.bttnAddBaby);              // NoBabiesFragment -> AddBabyFragment
        assertEquals(R.id.addBabyFrag, dest());

        // Every required field reports its own error, and the two toggle groups show their error
        // views, on one tap.
        click(R.id.bttnAddBaby);              // empty form
        assertEquals(s(R.string.empty_field), error(R.id.babyName));
        assertEquals(s(R.string.bb_select_date), error(R.id.bornDate));
        assertEquals(s(R.string.select_field), error(R.id.lactation));
        assertEquals(View.VISIBLE, v(R.id.genderToggleError).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.hDiseaseToggleError).getVisibility());
        assertEquals(s(R.string.empty_fields_ast), toast());

        type(R.id.babyName, "Ana");
        pickToday(R.id.ebornDate);
        type(R.id.gestationAge, "38");
        type(R.id.bornWeight, "500");         // grams: 1000..7000
        type(R.id.bornLength, "50");
        click(R.id.toggleBoys);
        choose(R.id.elactation, 0);
        // Answering yes to heart disease shows the surgery field, which then becomes required
        // along with catheter and feeding.
        click(R.id.toggleYes);
        assertEquals(View.VISIBLE, v(R.id.surgery).getVisibility());
        // Only the weight range fails; the name error clears, and nothing reaches storage, the
        // counter or the User babies map.
        click(R.id.bttnAddBaby);
        assertEquals(s(R.string.invalid_grams), error(R.id.bornWeight));
        assertNull(error(R.id.babyName));
        assertEquals(s(R.string.select_field), error(R.id.surgery));
        assertEquals(s(R.string.select_field), error(R.id.catheter));
        assertEquals(s(R.string.select_field), error(R.id.feeding_d));
        assertNull(doc("Ana"));
        assertEquals(0, counter());
        assertTrue(User.getInstance().getBabies().isEmpty());

        // Surgery and catheter take option 1 and feeding option 2, which is stored as
        // specify_later_2. Weight is stored as 3200.0, a double, and gestation age as 38L.
        type(R.id.bornWeight, "3200");
        type(R.id.hDiagnosis, "CIV");
        choose(R.id.esurgery, 1);
        choose(R.id.ecatheter, 1);
        choose(R.id.efeeding_d, 2);
        click(R.id.bttnAddBaby);
        idle();
        Map<String, Object> d = doc("Ana");
        assertNotNull(d);
        assertEquals(3200.0, d.get("PesoNacimiento"));
        assertEquals(38L, d.get("EdadGestacional"));
        assertEquals("Solo leche materna", d.get("Lactancia"));
        assertEquals(s(R.string.yes_ans), d.get("Cardiopatia"));
        assertEquals("CIV", d.get("DiagnosticoCardiopatia"));
        assertEquals(s(R.string.specify_later_2), d.get("TrastornoAlimentario"));
        assertEquals(MaterialDatePicker.todayInUtcMilliseconds(), d.get("NumeroNacimiento"));
        assertEquals(1, counter());
        assertEquals(s(R.string.regbaby_ok), toast());
        assertEquals(R.id.oneBabyFrag, dest());
        assertEquals("Ana", text(R.id.cardBabyName));
        back();                               // not the filled form again
        assertEquals(R.id.homeFrag, dest());
    }

    @Test
    public void oneBaby_cardLinksPopupAndDelete() {
        // Following the card's "Agregar medidas" link also sets Leo as the selected baby in User.
        signIn("u8", baby("Leo", 30, false));
        click(R.id.bttnBabies);
        assertEquals("Leo", text(R.id.cardBabyName));
        link(R.id.cardBabyData, "Agregar medidas");
        assertEquals(R.id.enterMeasuresFrag, dest());
        assertEquals("Leo", User.getInstance().getBabySel());
        back();
        click(R.id.bRIcon);
        assertEquals(R.id.babyMenuFrag, dest());
        back();
        popup(v(R.id.bDotsIcon), 1);          // edit
        assertEquals(R.id.editBabyFrag, dest());
        back();
        click(R.id.bttnAddBaby);
        assertEquals(R.id.addBabyFrag, dest());
        back();

        // Deleting the only baby drops the counter to 0, empties the User map and leads to
        // noBabiesFrag.
        popup(v(R.id.bDotsIcon), 2);          // delete
        assertNull(doc("Leo"));
        assertEquals(0, counter());
        assertTrue(User.getInstance().getBabies().isEmpty());
        assertEquals(s(R.string.bb_deleted), toast());
        assertEquals(R.id.noBabiesFrag, dest());
        back();                               // not the deleted baby's screen
        assertEquals(R.id.homeFrag, dest());
    }

    @Test
    public void addBaby_aFailedSaveIsTakenBackSoTheRetryCountsOnce() {
        signIn("u7b");
        // The user's data is kept so that set can restore it after the forced failure.
        Map<String, Object> u = user().get().getResult().getData();
        click(R.id.bttnBabies);
        click(R.id.bttnAddBaby);
        type(R.id.babyName, "Ada");
        pickToday(R.id.ebornDate);
        click(R.id.toggleGirls);
        choose(R.id.elactation, 0);
        click(R.id.toggleNo);
        user().delete();                      // the counter update, and so the batch, fails
        click(R.id.bttnAddBaby);
        assertEquals(s(R.string.error_generic), toast());
        // The local counter stays at 0 after the failed batch, so the retry brings storage and
        // User to 1, not 2.
        assertEquals(0, User.getInstance().getBabiesCounter());
        assertEquals(R.id.addBabyFrag, dest());

        user().set(u);
        click(R.id.bttnAddBaby);
        assertEquals(1, counter());
        assertEquals(1, User.getInstance().getBabiesCounter());
        assertEquals(R.id.oneBabyFrag, dest());
    }

    @Test
    @Config(qualifiers = "h1000dp")           // room for all three rows
    public void babiesList_rowsMenuAndDelete() {
        // Three babies aged 30, 60 and 90 days; the row text for Bea, given no measures here,
        // contains "No registra".
        signIn("u9", baby("Ana", 30, false), baby("Bea", 60, false), baby("Cam", 90, false));
        click(R.id.bttnBabies);
        assertEquals(3, ((RecyclerView) v(R.id.babyRecyclerView)).getChildCount());
        assertTrue(str(row("Bea").findViewById(R.id.txtBabyData)).contains("No registra"));
        click(row("Bea").findViewById(R.id.bRIcon));
        assertEquals(R.id.babyMenuFrag, dest());
        assertEquals("Bea", text(R.id.cardBabyName));
        back();

        // Deleting Ana leaves two rows on babiesFrag; deleting Cam then leaves one baby, so the
        // app moves to oneBabyFrag showing Bea.
        popup(row("Ana").findViewById(R.id.bDotsIcon), 2);
        assertNull(doc("Ana"));
        assertEquals(2, counter());
        assertNull(User.getInstance().getIBaby("Ana"));
        assertEquals(s(R.string.bb_deleted), toast());
        assertEquals(R.id.babiesFrag, dest());
        assertEquals(2, ((RecyclerView) v(R.id.babyRecyclerView)).getChildCount());

        popup(row("Cam").findViewById(R.id.bDotsIcon), 2);
        assertNull(doc("Cam"));
        assertEquals(1, counter());
        assertEquals("Bea", User.getInstance().getBabies().keySet().iterator().next());
        assertEquals(R.id.oneBabyFrag, dest());
        assertEquals("Bea", text(R.id.cardBabyName));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void babiesList_twoQuickDeletesRemoveTheTappedBabies() {
        signIn("u9b", baby("Ana", 30, false), baby("Bea", 60, false), baby("Cam", 90, false));
        click(R.id.bttnBabies);
        // Both deletes are tapped with no idle between, so the second starts before the first's
        // callbacks run; one idle afterwards settles both, and the counter falls from 3 to 1.
        for (String name : new String[] {"Ana", "Cam"}) {   // the second before the first completes
            row(name).findViewById(R.id.bDotsIcon).performClick();
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                    .performItemClick(null, 2, 0);
        }
        idle();
        assertNull(doc("Ana"));
        assertNull(doc("Cam"));
        assertEquals(1, counter());
        assertEquals("[Bea]", User.getInstance().getBabies().keySet().toString());
        assertEquals(R.id.oneBabyFrag, dest());
    }

    @Test
    public void babyMenu_aFailedDeleteKeepsTheCount() {
        // With the user document gone the delete fails, the count stays 2 and the menu stays open;
        // after restoring it the retry deletes Sol.
        signIn("u10b", baby("Rui", 90, false), baby("Sol", 250, false));
        Map<String, Object> u = user().get().getResult().getData();
        click(R.id.bttnBabies);
        click(row("Sol").findViewById(R.id.bRIcon));
        user().delete();
        click(R.id.bttnBabyDelete);
        assertEquals(s(R.string.error_generic), toast());
        assertEquals(2, User.getInstance().getBabiesCounter());
        assertEquals(R.id.babyMenuFrag, dest());

        user().set(u);
        click(R.id.bttnBabyDelete);
        assertNull(doc("Sol"));
        assertEquals(1, counter());
        assertEquals(R.id.oneBabyFrag, dest());
    }

    @Test
    public void babyMenu_leavingBeforeTheDeleteCompletesStillDeletes() {
        signIn("u10c", baby("Rui", 90, false), baby("Sol", 250, false));
        click(R.id.bttnBabies);
        click(row("Sol").findViewById(R.id.bRIcon));
        // The tap is not idled, so leave pops the menu before the delete completes; the document
        // and the User entry must still go, ending on babiesFrag.
        v(R.id.bttnBabyDelete).performClick();
        leave();
        assertNull(doc("Sol"));
        assertEquals("[Rui]", User.getInstance().getBabies().keySet().toString());
        assertEquals(R.id.babiesFrag, dest());
    }

    @Test
    public void babyMenu_detailsLinksAndFeedingByAge() {
        // Rui, 90 days old with heart disease, and Sol, 250 days old without; the heart card is
        // shown only for Rui.
        signIn("u10", baby("Rui", 90, true), baby("Sol", 250, false));
        click(R.id.bttnBabies);
        click(row("Rui").findViewById(R.id.bRIcon));
        assertEquals("Rui", text(R.id.cardBabyName));
        String details = text(R.id.cardBabyData1);
        assertTrue(details, details.contains("38 Semanas") && details.contains("3200 g")
                && details.contains("50.0 cm") && details.contains("Agregar medidas"));
        assertEquals(View.VISIBLE, v(R.id.cardBabyData2).getVisibility());
        String heart = text(R.id.cardBabyData2);
        // "Especificar" appears because Rui's surgery answer is specify_later_1, and its link
        // opens the edit screen.
        assertTrue(heart, heart.contains("CIV") && heart.contains("Especificar"));
        link(R.id.cardBabyData1, "Agregar medidas");
        assertEquals(R.id.enterMeasuresFrag, dest());
        back();
        link(R.id.cardBabyData2, "Especificar");
        assertEquals(R.id.editBabyFrag, dest());
        back();
        // About 3 months old leads to preFeedingFrag with the from-baby-menu flag set; the two
        // backs return from it and from the menu to the list.
        click(R.id.bttnFeeding);              // about 3 months
        assertEquals(R.id.preFeedingFrag, dest());
        assertTrue(User.getInstance().isFromBabyMenu());
        back();
        back();

        click(row("Sol").findViewById(R.id.bRIcon));   // about 8 months
        assertEquals(View.GONE, v(R.id.cardBabyData2).getVisibility());
        // About 8 months old leads straight to babyFeedingFrag.
        click(R.id.bttnFeeding);
        assertEquals(R.id.babyFeedingFrag, dest());
        back();
        click(R.id.bttnBabyDelete);
        assertNull(doc("Sol"));
        assertEquals(1, counter());
        assertEquals(R.id.oneBabyFrag, dest());
        // Sol was still the selection when deleted; opening growth from the drawer moves the
        // selection to Rui.
        drawer(R.id.growthFrag);              // Sol, still the selection, is gone
        assertEquals("Rui", User.getInstance().getBabySel());
        assertEquals(R.id.growthFrag, dest());
    }

    @Test
    public void editBaby_prefillsValidatesAndSaves() {
        // Fields are prefilled from the stored baby: 38 weeks, 3200 g and the "CIV" diagnosis.
        signIn("u11", baby("Teo", 60, true));
        click(R.id.bttnBabies);
        popup(v(R.id.bDotsIcon), 1);
        assertEquals(R.id.editBabyFrag, dest());
        assertEquals("38", til(R.id.gestationAge).getEditText().getText().toString());
        assertEquals("3200", til(R.id.bornWeight).getEditText().getText().toString());
        assertEquals("CIV", til(R.id.hDiagnosis).getEditText().getText().toString());

        type(R.id.bornLength, "80");          // cm: 25..75
        click(R.id.bttnEditBaby);
        assertEquals(s(R.string.invalid_cms), error(R.id.bornLength));
        // The rejected edit leaves the stored length at 50.0 and the screen open.
        assertEquals(50.0, doc("Teo").get("TallaNacimiento"));
        assertEquals(R.id.editBabyFrag, dest());

        // Lactation option 2 is stored as "Leche materna y fórmula" and surgery option 0 as yes.
        type(R.id.bornLength, "51.5");
        type(R.id.gestationAge, "40");
        choose(R.id.elactation, 2);
        choose(R.id.esurgery, 0);
        click(R.id.bttnEditBaby);
        idle();
        Map<String, Object> d = doc("Teo");
        assertEquals(51.5, d.get("TallaNacimiento"));
        assertEquals(40L, d.get("EdadGestacional"));
        assertEquals("Leche materna y fórmula", d.get("Lactancia"));
        assertEquals(s(R.string.yes_ans), d.get("Cirugia"));
        assertEquals(s(R.string.bb_edit_success), toast());
        assertEquals(R.id.oneBabyFrag, dest());
    }

    @Test
    public void editBaby_leavingBeforeTheWriteCompletesKeepsTheSave() {
        signIn("u11b", baby("Uma", 60, false));
        click(R.id.bttnBabies);
        popup(v(R.id.bDotsIcon), 1);
        // The save is tapped without idling and the screen left at once; the new length must still
        // be stored.
        type(R.id.bornLength, "52");
        v(R.id.bttnEditBaby).performClick();
        leave();
        assertEquals(52.0, doc("Uma").get("TallaNacimiento"));
        assertEquals(R.id.oneBabyFrag, dest());
    }

    @Test
    public void babyMap_readsBackAsStoredAndAsBuilt() {
        // The map mixes an Integer gestation age with a Long weight, and the test passes only if
        // setInstance reads both boxed types, giving 38 and 3200.0.
        Baby built = baby("Ivo", 30, false);
        Map<String, Object> m = built.userBabyHashMap();     // gestation age an Integer, as built
        m.put("PesoNacimiento", 3200L);                       // a whole number, as storage returns it
        Baby b = new Baby();
        b.setInstance(m);
        assertEquals(38, b.getGestationAge());
        assertEquals(3200.0, b.getBornWeight(), 0);
        assertNotNull(b.grabAgeForWeight(0));    // the zero register, its NumeroFecha still an Integer
    }

    @Test
    public void enterMeasures_validatesAndStoresWhoStatus() {
        // Max, 150 days old, is a boy, so the boys' weight-for-length table applies.
        signIn("u12", baby("Max", 150, true));   // a boy
        click(R.id.bttnBabies);
        popup(v(R.id.bDotsIcon), 0);
        assertEquals(R.id.enterMeasuresFrag, dest());

        click(R.id.bttnAddMeasure);           // all empty
        assertEquals(s(R.string.empty_field), error(R.id.newWeight));
        assertEquals(s(R.string.empty_field), error(R.id.newLength));
        assertEquals(s(R.string.bb_select_date), error(R.id.measureDate));
        type(R.id.newWeight, "25");           // kg: 1..20
        type(R.id.newLength, "130");          // cm: 25..120
        pickToday(R.id.eMeasureDate);
        click(R.id.bttnAddMeasure);
        assertEquals(s(R.string.invalid_kgs), error(R.id.newWeight));
        assertEquals(s(R.string.invalid_cms), error(R.id.newLength));
        // The rejected measures leave the first Antropometria entry with weight 0.0.
        assertEquals(0.0, ((List<Map<String, Object>>) doc("Max").get("Antropometria")).get(0).get("Peso"));

        type(R.id.newWeight, "7.0");
        type(R.id.newLength, "65.0");
        click(R.id.bttnAddMeasure);
        idle();
        // boys row 65.0: w(-1)=6.701 <= 7.0 <= w(+1)=7.899, so status 3 (normal)
        List<Map<String, Object>> anthro = (List<Map<String, Object>>) doc("Max").get("Antropometria");
        // The list still holds one entry, now carrying the new weight and length, status 3 and
        // today's date instead of the 0.0 placeholder.
        assertEquals(1, anthro.size());
        assertEquals(7.0, anthro.get(0).get("Peso"));
        assertEquals(65.0, anthro.get(0).get("Talla"));
        assertEquals(3L, anthro.get(0).get("EstadoNutricional"));
        assertEquals(MaterialDatePicker.todayInUtcMilliseconds(), anthro.get(0).get("NumeroFecha"));
        assertEquals(s(R.string.save_measures_success), toast());
        assertEquals(R.id.oneBabyFrag, dest());
        // Back on the single-baby card, the new weight shows as "7.0 Kg".
        assertTrue(text(R.id.cardBabyData).contains("7.0 Kg"));
    }
}
