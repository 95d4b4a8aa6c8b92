/*
 * Robolectric tests for the growth screens: the baby spinner, the reference and baby curves, the
 * tip card, the measure history, and adding and deleting measures against Firestore. Babies are
 * built in memory with measures placed by months and weeks after a birth on the first of a month,
 * then passed to SignedIn, which leaves MainActivity open. Growth pages are reached through the
 * pager's adapter. Firestore documents under Usuarios, uid, Bebes are read directly, and deleted
 * and restored to force failures and to check what was stored. The main looper runs to the end of
 * its tasks after each action, so writes and navigation complete.
 */
package org.galmevel.babyhome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.*;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;
import org.joda.time.DateTime;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    /**
     * Firestore handle the tests use to read stored babies and to remove or restore a baby
     * document around a write.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Activity returned by SignedIn; every finder and navigation helper reads it.
     */
    private MainActivity main;

    @Before
    public void resetUser() throws Exception {
        SignedIn.reset();
    }

    /** A baby as AddBabyFragment and EnterMeasuresFragment store it, born on a 1st ageMonths ago;
     *  a measure is {months after birth, weeks, weight, length, status}. */
    private Baby baby(String name, int ageMonths, String gender, double[]... measures) {
        // Birth is the first of the current UTC month minus ageMonths, so each measure offset
        // lands on a fixed date; ageMonths 8 with measure {6, 2, ...} places it six months and two
        // weeks after that birth.
        DateTime born = new DateTime(MaterialDatePicker.todayInUtcMilliseconds()).withDayOfMonth(1).minusMonths(ageMonths);
        Baby b = new Baby(name, born.toString("dd/MM/yyyy"), born.getMillis(), 38, 3.1, 50.0, gender, "Leche materna", "No");
        // When measures are given, the first entry of the new baby's list is dropped, so the list
        // holds the given measures in order.
        if (measures.length > 0) b.getAnthro().remove(0);
        for (double[] m : measures) {
            DateTime at = born.plusMonths((int) m[0]).plusWeeks((int) m[1]);
            // Each measure is stored with its date text, epoch millis, weight, length and status
            // as an int; status numbers match the status icons, such as 5 for img_status_5.
            b.updateAnthro(at.toString("dd/MM/yyyy"), at.getMillis(), m[2], m[3], (int) m[4]);
        }
        return b;
    }

    private void signIn(String uid, Baby... babies) {
        main = SignedIn.signIn(uid, babies);
    }

    private DocumentReference bebe(String uid, String name) {
        return db.collection("Usuarios").document(uid).collection("Bebes").document(name);
    }

    private List<?> anthro(String uid) {
        // Reads the stored Antropometria list of the first test baby's document straight from the
        // get task's result.
        return (List<?>) bebe(uid, "Ana").get().getResult().getData().get("Antropometria");
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private void idle() {
        // runToEndOfTasks also runs delayed tasks, advancing the looper clock, so posted and
        // delayed work both complete.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** A touch on the view, which a disabled view ignores. */
    private void tap(View v) {
        // Used where performClick would bypass the enabled state: a down then up at 1,1 makes a
        // click only when the view accepts touches.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The user goes back before the pending write completes; then the write completes. */
    private void leave() {
        // Executing the nav host's pending transactions makes the screen leave at once, so the
        // write's completion runs after its fragment is gone.
        main.onBackPressed();
        main.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager()
                .executePendingTransactions();
        idle();
    }

    private TextInputLayout field(int id) {
        return main.findViewById(id);
    }

    /** Fills weight and length, picks today and presses add, leaving the write pending. */
    private void addMeasure(String weight, String length) {
        field(R.id.newWeight).getEditText().setText(weight);
        field(R.id.newLength).getEditText().setText(length);
        // Opens the date picker; confirming its default selection picks today.
        click(main.findViewById(R.id.eMeasureDate));
        // The measures screen is the primary fragment inside the nav host, and the picker is shown
        // on its child manager under the DATE_PICKER tag.
        Fragment screen = main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        click(((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("DATE_PICKER"))
                .getDialog().findViewById(R.id.confirm_button));
        // performClick without idling, so the save has started but not completed when this
        // returns.
        main.findViewById(R.id.bttnAddMeasure).performClick();
    }

    private int destination() {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private View page(int i) {
        // Page views come from the adapter's fragments, so a page must have been created for its
        // view to be non-null.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(i).getView();
    }

    private void select(String name) {
        Spinner spinner = main.findViewById(R.id.babySpinner);
        for (int i = 0; i < spinner.getCount(); i++)
            if (name.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        idle();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int cardColor(View curve) {
        // Default color of the tip card's background state list, compared with color resources.
        return ((MaterialCardView) curve.findViewById(R.id.tipCard)).getCardBackgroundColor().getDefaultColor();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // setAccessible lets the tests read the chart's private fields, such as highlights and
        // marker.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Drawer item; the spinner lists the babies, follows a stored selection; selecting sets it. */
    @Test
    public void spinnerListsBabiesAndSelectingSetsTheSelectedBaby() {
        signIn("uidGrowth13", baby("Ana", 8, "Niño", new double[]{2, 0, 5.5, 58.0, 3}),
                baby("Beto", 3, "Niña", new double[]{1, 0, 4.0, 53.0, 3}));
        // The second baby in the user's map order serves as the stored selection the spinner must
        // follow.
        String second = String.valueOf(User.getInstance().getBabies().values().toArray()[1]);
        User.getInstance().setBabySel(second);   // as chosen earlier, e.g. in the baby menu
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.growthFrag, 0);
        idle();
        assertEquals(R.id.growthFrag, destination());

        Spinner spinner = main.findViewById(R.id.babySpinner);
        assertEquals(2, spinner.getCount());
        assertEquals(second, String.valueOf(spinner.getSelectedItem()));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Both tab titles are joined so they are compared in one assertion.
        assertEquals("Curva|Historial", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText());

        String first = String.valueOf(spinner.getItemAtPosition(0));
        select(first);
        assertEquals(first, User.getInstance().getBabySel());
        // Selecting in the spinner updates both the curve page's age text and the history's first
        // row.
        assertTrue(text(page(0), R.id.ageIndicator).contains(first));
        // The first history row holds the newest weight; which baby is listed first depends on map
        // order, hence the two expected values.
        assertEquals(first.equals("Ana") ? "5.5" : "4.0", text(page(1), R.id.weight_value_i));
    }

    /** With no babies, only the reference curves; the add-baby button opens the add screen. */
    @Test
    public void noBabiesShowsReferenceCurvesAndAddBabyButtonOpensAddScreen() {
        signIn("uidGrowthNone");
        click(main.findViewById(R.id.bttnGrowth));
        View curve = page(0);
        // Seven data sets are the reference curves alone; a baby's line would make eight.
        assertEquals(7, ((LineChart) curve.findViewById(R.id.growthChart)).getData().getDataSets().size());
        assertEquals(View.GONE, curve.findViewById(R.id.tipCard).getVisibility());
        assertEquals(View.GONE, curve.findViewById(R.id.bttnMeasures).getVisibility());
        View add = main.findViewById(R.id.bttnAddBaby);
        assertEquals(View.VISIBLE, add.getVisibility());
        click(add);
        assertEquals(R.id.addBabyFrag, destination());
    }

    /** 7 curves + the baby's line with age markers; tip card by last status, blue at <= 4 months. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp")
    public void curveDrawsReferenceCurvesBabyLineMarkersAndTipCard() throws Exception {
        // The younger baby's only measure has status 1, giving the low-weight status text; at
        // three months the alert and the food-tips button stay hidden.
        signIn("uidGrowth14", baby("Ana", 8, "Niño", new double[]{2, 0, 5.6, 58.0, 3}, new double[]{6, 2, 7.0, 68.5, 2}),
                baby("Beto", 3, "Niña", new double[]{1, 0, 4.0, 53.0, 1}));
        User.getInstance().setBabySel("Beto");
        click(main.findViewById(R.id.bttnGrowth));
        View curve = page(0);
        assertEquals(main.getColor(R.color.nutrition_blue), cardColor(curve));
        assertEquals(main.getString(R.string.txt_weight_0, "Beto"), text(curve, R.id.tipCardTxt));
        assertEquals(main.getString(R.string.txt_status, "Beto", "Bajo peso"), text(curve, R.id.tipCardStatus));
        assertEquals(View.GONE, curve.findViewById(R.id.tipCardAlert).getVisibility());
        assertEquals(View.GONE, curve.findViewById(R.id.bttnFoodTips).getVisibility());

        select("Ana");
        curve = page(0);
        LineChart chart = curve.findViewById(R.id.growthChart);
        // The eighth data set, index 7, is the baby's line, with one entry per measure.
        assertEquals(8, chart.getData().getDataSets().size());
        List<Entry> points = chart.getData().getDataSets().get(7).getEntries();
        // Reads the chart's private highlight array: one highlight per measure, each on the baby's
        // data set.
        Highlight[] marked = (Highlight[]) field(LineChart.class, "highlights").get(chart);
        assertEquals(2, marked.length);
        assertEquals(7, marked[1].getDataSetIndex());
        MarkerView marker = (MarkerView) field(LineChart.class, "marker").get(chart);
        // Marker text is months and weeks after birth, M and S on two lines, matching the offsets
        // of the two measures.
        String[] ages = {"2M\n0S", "6M\n2S"};
        for (int i = 0; i < 2; i++) {
            marker.refreshContent(points.get(i), marked[i]);
            assertEquals(ages[i], text(marker, R.id.tvContent));
        }
        // Last status 2 on a baby past four months gives the yellow card, the txt_weight_2 message
        // and the alert.
        assertEquals(main.getColor(R.color.nutrition_yellow), cardColor(curve));
        assertEquals(main.getString(R.string.txt_weight_2, "Ana"), text(curve, R.id.tipCardTxt));
        assertEquals(main.getString(R.string.alert), text(curve, R.id.tipCardAlert));

        // Renders the whole window into a bitmap and writes it to target/growth.png; native
        // graphics mode makes it a real image.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/growth.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The tips button stores the last status, here 2, as the tips selection before navigating.
        click(curve.findViewById(R.id.bttnFoodTips));
        assertEquals(2, User.getInstance().getFoodTipsSel());
        assertEquals(R.id.selFoodTipsFrag, destination());
    }

    /** Newest first with status icons; deleting the last measure updates Firestore, table, curve. */
    @Test
    public void historyListsNewestFirstAndDeletesTheLastMeasure() {
        signIn("uidGrowth15", baby("Ana", 8, "Niño", new double[]{1, 0, 4.6, 55.0, 3},
                new double[]{3, 0, 5.2, 61.0, 2}, new double[]{6, 0, 8.9, 67.0, 5}));
        click(main.findViewById(R.id.bttnGrowth));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        idle();
        View history = page(1);
        TableLayout table = history.findViewById(R.id.tableMeasures);
        // One header row plus one row per measure.
        assertEquals(4, table.getChildCount());
        // Icons and weights are expected newest first, the reverse of the order the measures were
        // given in.
        int[] icons = {R.drawable.img_status_5, R.drawable.img_status_2, R.drawable.img_status_3};
        String[] weights = {"8.9", "5.2", "4.6"};
        for (int i = 0; i < 3; i++) {
            View row = table.getChildAt(i + 1);
            assertEquals(weights[i], text(row, R.id.weight_value_i));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.nutri_status_i)).getDrawable()).getCreatedFromResId());
        }

        View delete = history.findViewById(R.id.bttnDeleteMeasure);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Each delete removes only the newest measure, in Firestore and in the table.
        click(delete);
        assertEquals(main.getString(R.string.deleted_measure), ShadowToast.getTextOfLatestToast());
        List<?> stored = anthro("uidGrowth15");
        assertEquals(2, stored.size());
        // Index 1 of the remaining list is now the three-month measure, weight 5.2.
        assertEquals(5.2, (Double) ((Map<?, ?>) stored.get(1)).get("Peso"), 1e-9);
        assertEquals("5.2", text(table.getChildAt(1), R.id.weight_value_i));
        tabs.getTabAt(0).select();   // the curve rebuilds when shown again
        idle();
        assertEquals(2, ((LineChart) page(0).findViewById(R.id.growthChart)).getData().getDataSets().get(7).getEntries().size());
        click(delete);
        click(delete);
        // Two more deletes empty the list, after which the table shows a dash row.
        assertEquals(0, anthro("uidGrowth15").size());
        assertEquals("-", text(table.getChildAt(1), R.id.weight_value_i));
        // Deleting with no measures left changes nothing and reports no_measures.
        click(delete);
        assertEquals(main.getString(R.string.no_measures), ShadowToast.getTextOfLatestToast());
    }

    /** From the growth screen: a lone point is an invalid value; a failed save leaves nothing
     *  to repeat, a second tap before the save completes does nothing, and leaving before it
     *  completes still keeps the measure. */
    @Test
    public void enterMeasuresRefusesALonePointAndStoresEachMeasureOnce() {
        String uid = "uidGrowth12";
        signIn(uid, baby("Ana", 8, "Niño", new double[]{1, 0, 4.6, 55.0, 3}));
        click(main.findViewById(R.id.bttnGrowth));
        click(main.findViewById(R.id.bttnMeasures));
        // A lone point is refused as weight with invalid_kgs and then as length with invalid_cms;
        // neither reaches Firestore.
        addMeasure(".", "65.0");
        idle();
        assertEquals(main.getString(R.string.invalid_kgs), field(R.id.newWeight).getError());
        addMeasure("7.0", ".");
        idle();
        assertEquals(main.getString(R.string.invalid_cms), field(R.id.newLength).getError());
        assertEquals(1, anthro(uid).size());

        // Removing the baby document makes the next write fail; the saved copy restores it
        // afterwards.
        Map<String, Object> saved = bebe(uid, "Ana").get().getResult().getData();
        bebe(uid, "Ana").delete();
        addMeasure("7.0", "65.0");
        idle();
        // After the failure the screen stays open; pressing add again after the restore stores the
        // measure once and returns to the growth screen.
        assertEquals(main.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        bebe(uid, "Ana").set(saved);
        click(main.findViewById(R.id.bttnAddMeasure));
        assertEquals(2, anthro(uid).size());
        assertEquals(R.id.growthFrag, destination());

        click(main.findViewById(R.id.bttnMeasures));
        addMeasure("7.2", "66.0");
        // A touch right after the click must not start a second save while the first is pending,
        // so the count rises by one.
        tap(main.findViewById(R.id.bttnAddMeasure));
        idle();
        assertEquals(3, anthro(uid).size());

        click(main.findViewById(R.id.bttnMeasures));
        addMeasure("7.4", "67.0");
        // Leaving with the save pending still stores it, both in Firestore and on the shared user.
        leave();
        assertEquals(4, anthro(uid).size());
        assertEquals(4, User.getInstance().getIBaby("Ana").getAnthro().size());
    }

    /** A failed delete keeps the measure, so the retry deletes the newest only; leaving before
     *  a delete completes still deletes it. */
    @Test
    public void aFailedDeleteKeepsTheMeasureAndLeavingBeforeADeleteCompletesStillDeletes() {
        String uid = "uidGrowth15b";
        signIn(uid, baby("Ana", 8, "Niño", new double[]{1, 0, 4.6, 55.0, 3},
                new double[]{3, 0, 5.2, 61.0, 2}, new double[]{6, 0, 8.9, 67.0, 5}));
        click(main.findViewById(R.id.bttnGrowth));
        View delete = page(1).findViewById(R.id.bttnDeleteMeasure);
        Map<String, Object> saved = bebe(uid, "Ana").get().getResult().getData();
        // With the document gone the delete fails and shows error_generic, keeping the measure.
        bebe(uid, "Ana").delete();
        click(delete);
        assertEquals(main.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        bebe(uid, "Ana").set(saved);
        // After the restore one delete removes only the newest measure, leaving the 5.2 measure
        // last.
        click(delete);
        List<?> stored = anthro(uid);
        assertEquals(2, stored.size());
        assertEquals(5.2, (Double) ((Map<?, ?>) stored.get(1)).get("Peso"), 1e-9);

        // Starts a delete without idling and then leaves; the delete still lands, and the shared
        // baby loses the measure too.
        delete.performClick();
        leave();
        assertEquals(1, anthro(uid).size());
        assertEquals(1, User.getInstance().getIBaby("Ana").getAnthro().size());
    }
}
