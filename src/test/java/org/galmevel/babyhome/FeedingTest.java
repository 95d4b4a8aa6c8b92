/*
 * Robolectric tests that drive MainActivity through the feeding screens and check the texts,
 * visibilities and navigation targets each screen shows for a baby's age and lactation type. Each
 * test signs in through SignedIn with one baby whose birth date is derived from a month count. It
 * then opens screens by tapping views or drawer items and drains the main looper after each
 * action, so that navigation and fragment work complete. Selections the screens write, such as the
 * food group and the tips category, are read back through the User singleton.
 */
package org.galmevel.babyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;
import org.galmevel.babyhome.views.SectionPagerAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** Baby feeding, pre-feeding, the feeding hub and its screens, recipes. */
@RunWith(RobolectricTestRunner.class)
public class FeedingTest {

    /**
     * The activity under test, replaced by open and start; every finder and navigation helper
     * reads it.
     */
    private MainActivity activity;
    /**
     * User singleton captured after sign-in, used to read back the selections the screens write.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the multi-bracket test also calls it before its second sign-in.
        SignedIn.reset();
    }

    /** Signs in as VerifyOTPActivity leaves the user after loading, with one baby; opens MainActivity. */
    private void open(int months, int lactation) {
        // The baby is born a whole number of months plus ten days ago in UTC, so its age sits
        // inside a month and does not flip at a month boundary; open(9, 0) gives nine months and
        // ten days.
        LocalDate born = LocalDate.now(ZoneOffset.UTC).minusMonths(months).minusDays(10);
        // The uid carries the months and the lactation index, so each call signs in a distinct
        // user; the lactation value is the lactation_options entry at that index.
        activity = SignedIn.signIn("uid-t8-" + months + "-" + lactation, new Baby("Sofi", born.toString(),
                born.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), 38, 3200.0, 50.0,
                s(R.string.boy), app().getResources().getStringArray(R.array.lactation_options)[lactation],
                s(R.string.no_ans)));
        user = User.getInstance();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private void start() {
        // Builds a fresh MainActivity on the current sign-in, as when returning home, and replaces
        // the activity field.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so clicks, navigation and fragment
        // transactions settle before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    private int at() {
        // Id of the current navigation destination, compared with fragment destination ids.
        return nav().getCurrentDestination().getId();
    }

    private void tap(int id) {
        // performClick returns true only when a click listener ran, so each tap also asserts that
        // the view has one.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private String s(int res) {
        return app().getString(res);
    }

    private static int str(String name) {
        // Looks up a string id by resource name, letting loops build names such as fg3 or
        // r_sel_tips_2; an unknown name gives 0.
        return app().getResources().getIdentifier(name, "string", "org.galmevel.babyhome");
    }

    private String html(int res) {
        // Expected text of an HTML resource once its tags are converted, matching what the screens
        // show after their own conversion.
        return Html.fromHtml(s(res)).toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the feeding hub from the drawer. */
    private void hub() {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Triggers the drawer menu item directly, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.feedingFrag, 0);
        idle();
        assertEquals(R.id.feedingFrag, at());
    }

    /** Opens the baby menu: home babies button, then the one-baby card's arrow. */
    private void babyMenu() {
        tap(R.id.bttnBabies);
        tap(R.id.bRIcon);
        assertEquals(R.id.babyMenuFrag, at());
    }

    /** Clicks the link of key in a TextView filled from the HTML string res. */
    private void link(int id, int res, String key) {
        // The link's start offset in the parsed resource is used as the offset in the view's text,
        // which holds while the screen shows the same converted HTML.
        Spanned source = Html.fromHtml(s(res));
        TextView tv = activity.findViewById(id);
        Spanned shown = (Spanned) tv.getText();
        for (URLSpan u : source.getSpans(0, source.length(), URLSpan.class)) {
            if (u.getURL().equals(key)) {
                int at = source.getSpanStart(u);
                // Exactly one clickable span must sit at that offset in the shown text; clicking
                // it runs whatever handler the screen attached.
                ClickableSpan[] c = shown.getSpans(at, at + 1, ClickableSpan.class);
                assertEquals(1, c.length);
                c[0].onClick(tv);
                idle();
                return;
            }
        }
        // Reached only when no link in the resource has the given key.
        throw new AssertionError(key + " not in text");
    }

    private void assertWeb(String url) {
        // Takes the next intent the activity started; a page link must produce a view intent with
        // exactly the expected URL.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(url, web.getDataString());
    }

    private void assertRecipes(int title, int body) {
        // The destination is checked first, so a wrong navigation fails before any text is
        // compared.
        assertEquals(R.id.selRecipeFrag, at());
        assertEquals(s(title), text(R.id.recipeTxtTitle));
        assertEquals(s(body), text(R.id.recipe_txt));
    }

    @Test
    public void babyFeedingShowsBracketLactationCardsAndRecipes() {
        open(9, 0);
        babyMenu();
        tap(R.id.bttnFeeding); // over 6 months: straight to baby feeding
        assertEquals(R.id.babyFeedingFrag, at());
        assertEquals(s(R.string.age_p2_foods), text(R.id.fg_age_period));
        assertEquals(html(R.string.fg1_baby_p2), text(R.id.fg1_baby));
        assertEquals(html(R.string.fg12_baby_p2), text(R.id.fg12_baby));
        assertEquals(s(R.string.lactation_txtA_c2), text(R.id.lact_baby_txtA));
        assertEquals(html(R.string.baby_banned_p2), text(R.id.banned_baby_txt));
        assertEquals(html(R.string.baby_lactation), text(R.id.lact_baby_txtC));
        assertTrue(shown(R.id.lact_baby_titleA));
        assertFalse(shown(R.id.lact_baby_titleB));
        assertFalse(shown(R.id.lact_baby_txtB));

        // Each pair is a card's expand button and its body; every body starts hidden and toggles
        // on each tap.
        int[][] cards = {{R.id.bttnExpandCV1, R.id.expandableView_1}, {R.id.bttnExpandCV2, R.id.expandableView_2},
                {R.id.bttnExpandCV3, R.id.expandableView_3}, {R.id.bttnExpandCV4, R.id.expandableView_4}};
        for (int[] c : cards) {
            assertFalse(shown(c[1]));
            tap(c[0]);
            assertTrue(shown(c[1]));
            tap(c[0]);
            assertFalse(shown(c[1]));
        }

        // Link keys in the resource name their targets: key 1 opens a web page, key 5 opens the
        // lactation recipes.
        link(R.id.lact_baby_txtC, R.string.baby_lactation, "lact_link1");
        assertWeb("http://www.babyguide.example/tecnicas-de-alimentacion-lactancia-materna/");

        link(R.id.lact_baby_txtC, R.string.baby_lactation, "lact_link5");
        // Key 5 sets the food-group selection to -1 before navigating, which the recipe screen
        // maps to the lactation recipes.
        assertEquals(-1, user.getFoodGroupSel());
        assertRecipes(R.string.recipe_title_lact, R.string.recipes_lact);
    }

    @Test
    public void babyFeedingOtherBracketsAndLactationTypes() throws Exception {
        // 8 months, formula only: first bracket, breast-milk part hidden
        open(8, 1);
        babyMenu();
        tap(R.id.bttnFeeding);
        assertEquals(s(R.string.age_p1_foods), text(R.id.fg_age_period));
        assertEquals(html(R.string.fg5_baby_p1), text(R.id.fg5_baby));
        assertEquals(s(R.string.lactation_age_c1), text(R.id.banned_age_period));
        assertEquals(s(R.string.lactation_txtB_c1), text(R.id.lact_baby_txtB));
        // With lactation index 1 the A title and A text are hidden while the B text shows.
        assertFalse(shown(R.id.lact_baby_titleA));
        assertFalse(shown(R.id.lact_baby_txtA));
        assertTrue(shown(R.id.lact_baby_txtB));
        assertEquals(html(R.string.baby_formula), text(R.id.lact_baby_txtC));

        // 12 months, both: third bracket, both parts shown
        SignedIn.reset();
        // Index 2 of lactation_options must show the A and B texts and the B title together.
        open(12, 2);
        babyMenu();
        tap(R.id.bttnFeeding);
        assertEquals(s(R.string.age_p3_foods), text(R.id.fg_age_period));
        assertEquals(html(R.string.fg8_baby_p3), text(R.id.fg8_baby));
        assertEquals(s(R.string.lactation_age_c3), text(R.id.lact_age_period));
        assertTrue(shown(R.id.lact_baby_txtA) && shown(R.id.lact_baby_txtB) && shown(R.id.lact_baby_titleB));
        assertEquals(html(R.string.baby_formula_lactation), text(R.id.lact_baby_txtC));
    }

    @Test
    public void preFeedingContinuesByOrigin() {
        open(4, 0);
        babyMenu();
        tap(R.id.bttnFeeding); // 6 months or less: pre-feeding first
        assertEquals(R.id.preFeedingFrag, at());
        assertEquals(html(R.string.pre_feeding_txt), text(R.id.txt_a0));
        // Continue's target depends on where pre-feeding was opened from; from the baby menu it
        // leads to baby feeding.
        tap(R.id.bttnContinue);
        assertEquals(R.id.babyFeedingFrag, at());
        // The flag reads false after continuing, so a later entry from home is not taken for a
        // baby-menu entry.
        assertFalse(user.isFromBabyMenu());

        start(); // home feeding button: pre-feeding, then the hub
        tap(R.id.bttnFeeding);
        assertEquals(R.id.preFeedingFrag, at());
        tap(R.id.bttnContinue);
        assertEquals(R.id.feedingFrag, at());
    }

    @Test
    public void feedingHubButtonsOpenTheirScreens() {
        open(10, 0);
        hub();
        // Each pair is a hub button and the destination it must reach; back must return to the hub
        // every time.
        int[][] targets = {{R.id.bttnFoodGroups, R.id.foodGroupsFrag}, {R.id.bttnLactation, R.id.lactationFrag},
                {R.id.bttnBannedFoods, R.id.bannedFoodsFrag}, {R.id.bttnFoodTips, R.id.foodTipsFrag}};
        for (int[] t : targets) {
            tap(t[0]);
            assertEquals(t[1], at());
            back();
            assertEquals(R.id.feedingFrag, at());
        }
        // The hub's icon leads to the home destination.
        tap(R.id.wLIcon);
        assertEquals(R.id.homeFrag, at());
    }

    /**
     * Button order matches group numbers: index i selects group i + 1, so carnes at index 7 is
     * group 8 and pescado at index 8 is group 9.
     */
    private static final int[] GROUP_BUTTONS = {R.id.bttnCereales, R.id.bttnDevCereales, R.id.bttnRaices,
            R.id.bttnFrutas, R.id.bttnVerduras, R.id.bttnLeche, R.id.bttnLacteos, R.id.bttnCarnes,
            R.id.bttnPescado, R.id.bttnHuevos, R.id.bttnLeguminosas, R.id.bttnGrasas};

    @Test
    public void foodGroupShowsItsOwnTitleAndTexts() {
        open(10, 0);
        hub();
        tap(R.id.bttnFoodGroups);
        for (int i = 0; i < 12; i++) {
            tap(GROUP_BUTTONS[i]);
            assertEquals(R.id.selFoodGroupFrag, at());
            assertEquals(i + 1, user.getFoodGroupSel());
            // The header is the fg string of the same group number, found by name.
            assertEquals(s(str("fg" + (i + 1))), text(R.id.fgTxtHeader));
            if (i == 7) { // carnes
                assertEquals(s(R.string.texture_fg8_p1), text(R.id.fg_textures_c1));
                assertEquals(s(R.string.portions_fg8_p2), text(R.id.fg_portions_c2));
                assertEquals(s(R.string.texture_fg8_p3), text(R.id.fg_textures_c3));
                assertEquals(s(R.string.foods_fg8), text(R.id.fg_gcard_intro));
                assertEquals(html(R.string.glosary_txt_8), text(R.id.fg_glosary_txt));
                assertTrue(shown(R.id.bttnRecipes));
            }
            if (i == 8) { // pescados: not offered in phase 1, no recipes
                assertEquals(s(R.string.dont_offer), text(R.id.fg_textures_title_c1));
                assertFalse(shown(R.id.fg_portions_c1));
                assertFalse(shown(R.id.bttnRecipes));
            }
            // Back returns to the groups list before the next button is tapped.
            back();
        }
    }

    @Test
    public void lactationLinksOpenPagesAndRecipes() {
        open(10, 0);
        hub();
        tap(R.id.bttnLactation);
        assertEquals(html(R.string.r_lactation_1), text(R.id.txt_a2_1));
        String[] pages = {"tecnicas-de-alimentacion-lactancia-materna",
                "limpieza-adecuada-del-tetero-y-otros-utensilios-del-bebe",
                "extraccion-correcta-de-la-leche-materna", "almacenamiento-y-conservacion-de-la-leche-materna"};
        for (int i = 0; i < 4; i++) { // link 1 is in the first text, 2 to 4 in the second
            link(i == 0 ? R.id.txt_a2_1 : R.id.txt_a2_2, i == 0 ? R.string.r_lactation_1 : R.string.r_lactation_2,
                    "lact_link" + (i + 1));
            // Each page link opens through an intent, so the app must stay on the lactation
            // screen.
            assertWeb("http://www.baby-care-guide.example/" + pages[i] + "/");
            assertEquals(R.id.lactationFrag, at());
        }
        link(R.id.txt_a2_3, R.string.r_lactation_3, "lact_link5");
        assertEquals(-1, user.getFoodGroupSel());
        assertRecipes(R.string.recipe_title_lact, R.string.recipes_lact);
    }

    @Test
    public void bannedFoodsTabsShowBracketsOneToThree() {
        open(10, 0);
        hub();
        tap(R.id.bttnBannedFoods);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        SectionPagerAdapter adapter = (SectionPagerAdapter) pager.getAdapter();
        assertEquals(3, tabs.getTabCount());
        // Suffixes of the expected texts per tab, A then B: the first two brackets share the 12B
        // text, the third has its own.
        String[][] texts = {{"1A", "12B"}, {"2A", "12B"}, {"3A", "3B"}};
        for (int i = 0; i < 3; i++) {
            // Tab i is titled with lactation_age_c(i + 1), the same labels the banned-foods
            // fragment passes to the adapter.
            assertEquals(s(str("lactation_age_c" + (i + 1))), tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
            // The page's view is read straight from the adapter's fragment; selecting the tab
            // first makes sure that page has a view.
            View page = adapter.getItem(i).getView();
            for (int k = 0; k < 2; k++) {
                TextView tv = page.findViewById(k == 0 ? R.id.txt_a3_A : R.id.txt_a3_B);
                assertEquals(html(str("r_bannedfoods_" + texts[i][k])), tv.getText().toString());
            }
        }
    }

    @Test
    public void foodTipsShowTheSelectedCategory() {
        open(10, 0);
        hub();
        tap(R.id.bttnFoodTips);
        // General tips are checked once; the loop below covers the five weight categories.
        tap(R.id.bttnRecomendacionesGenerales);
        assertEquals(R.id.genFoodTipsFrag, at());
        assertEquals(html(R.string.r_generales_1), text(R.id.txt_a4_g1));
        assertEquals(html(R.string.r_generales_3), text(R.id.txt_a4_g3));
        back();
        // The order gives categories 1 to 5, low weight to overweight, matching the tips screen's
        // switch.
        int[] buttons = {R.id.bttnBajoPeso, R.id.bttnRiesgoBajoPeso, R.id.bttnPesoAdecuado,
                R.id.bttnRiesgoSobrepeso, R.id.bttnSobrepeso};
        for (int i = 0; i < 5; i++) {
            tap(buttons[i]);
            assertEquals(R.id.selFoodTipsFrag, at());
            assertEquals(s(str("sel_food_tips_title_" + (i + 1))), text(R.id.txt_a4_s_title));
            assertEquals(html(str("r_sel_tips_" + (i + 1))), text(R.id.txt_a4_s1));
            back();
        }
    }

    @Test
    public void recipesShowTheGroupSelected() {
        open(10, 0);
        hub();
        tap(R.id.bttnFoodGroups);
        for (int i = 0; i < 12; i++) {
            if (i == 8) continue; // pescados hides its recipes button
            tap(GROUP_BUTTONS[i]);
            tap(R.id.bttnRecipes);
            assertRecipes(str("recipe_title_fg" + (i + 1)), str("recipes_fg" + (i + 1)));
            // Pops straight back to the groups list, past the group screen, since the recipe
            // screen sits two levels above it.
            nav().popBackStack(R.id.foodGroupsFrag, false);
            idle();
        }
    }
}
