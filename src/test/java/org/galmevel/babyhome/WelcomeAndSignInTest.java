/*
 * Walks a user from the welcome pager through sign-up or sign-in to the code screen and on to
 * MainActivity. Each helper builds one activity with Robolectric, fills its fields, clicks and
 * idles the main looper; the tests then read the latest toast, the TextInputLayout errors, the
 * intents recorded as started and the Usuarios documents in Firestore. codeScreen launches
 * VerifyOTPActivity with the intent the previous screen started, and submit ticks the disclaimer
 * and presses verify. The number and uid pass between screens through the User singleton, which is
 * why it is reset before each test.
 */
package org.galmevel.babyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chaos.view.PinView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAndSignInTest {

    @Before
    public void resetUser() throws Exception {
        SignedIn.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String str(Activity a, int id) {
        return a.getString(id);
    }

    private static void toast(Activity a, int id) {
        assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private static void opened(Activity a, Class<?> target) {
        // getNextStartedActivity removes the oldest unread intent from Robolectric's record, so
        // each call sees the next one and a leftover intent from an earlier step would be read
        // here.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    private static CharSequence error(Activity a, int layout) {
        return ((TextInputLayout) a.findViewById(layout)).getError();
    }

    private static void type(Activity a, int layout, String text) {
        ((TextInputLayout) a.findViewById(layout)).getEditText().setText(text);
    }

    /**
     * ViewPager keeps only the pages near the current one as children, and not in page order, so a
     * card is found by its title text rather than by index.
     */
    private static View card(ViewPager pager, int title) {
        String wanted = pager.getContext().getString(title);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (wanted.contentEquals(((TextView) c.findViewById(R.id.wTitle)).getText())) return c;
        }
        // A page too far from the current one is not a child, so asking for it fails here.
        throw new AssertionError("no card " + wanted);
    }

    private static SignUpOTPActivity signUp(String name, boolean role, String email, String city,
                                            String cell, boolean privacy) {
        SignUpOTPActivity a = Robolectric.buildActivity(SignUpOTPActivity.class).setup().get();
        type(a, R.id.txtName, name);
        // setText with filter false sets the value without running the adapter's filter or opening
        // the dropdown.
        if (role) { // picks an entry of the real dropdown adapter (R.array.roles)
            AutoCompleteTextView r = a.findViewById(R.id.etxtRole);
            r.setText((String) r.getAdapter().getItem(0), false);
        }
        type(a, R.id.txtEmail, email);
        type(a, R.id.txtCity, city);
        type(a, R.id.txtCellphone, cell);
        ((CheckBox) a.findViewById(R.id.chckboxPrivacy)).setChecked(privacy);
        a.findViewById(R.id.bttnSignUp).performClick();
        idle();
        return a;
    }

    private static SignInOTPActivity signIn(String cell) {
        SignInOTPActivity a = Robolectric.buildActivity(SignInOTPActivity.class).setup().get();
        type(a, R.id.txtCellphone, cell);
        a.findViewById(R.id.bttnSignIn).performClick();
        idle();
        return a;
    }

    /** Opens the code screen as the given screen asked; the code arrives by auto-retrieval. */
    private static VerifyOTPActivity codeScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        // Building with the same intent hands over whatever extras the sign-up or sign-in screen
        // put in it.
        VerifyOTPActivity v = Robolectric.buildActivity(VerifyOTPActivity.class, next).setup().get();
        idle();
        String code = ((PinView) v.findViewById(R.id.pinView)).getText().toString();
        // Six digits exactly, e.g. "123456"; an empty pin means the auto-retrieval never filled
        // it.
        assertTrue("auto-retrieved code in pin: " + code, code.matches("[0-9]{6}"));
        return v;
    }

    private static void submit(VerifyOTPActivity v, String code, boolean disclaimer) {
        if (code != null) ((PinView) v.findViewById(R.id.pinView)).setText(code);
        ((CheckBox) v.findViewById(R.id.chckboxDisclaimer)).setChecked(disclaimer);
        v.findViewById(R.id.bttnVerifyOTP).performClick();
        idle();
        idle();
    }

    private static Map<String, Object> userDoc(String uid) {
        return FirebaseFirestore.getInstance().collection("Usuarios").document(uid).get()
                .getResult().getData();
    }

    @Test
    public void welcomeArrowsMoveCardsAndButtonsOpenSignUpAndSignIn() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // viewPager is a static field of WelcomeActivity, read after setup() has filled it.
        ViewPager pager = WelcomeActivity.viewPager;
        int[] titles = {R.string.title_welcome_1, R.string.title_welcome_2,
                R.string.title_welcome_3, R.string.title_welcome_4};
        int[] dots = {R.id.wSel1, R.id.wSel2, R.id.wSel3, R.id.wSel4};
        assertEquals(4, pager.getAdapter().getCount());
        // The first page has no left arrow.
        assertEquals(View.GONE, card(pager, titles[0]).findViewById(R.id.wLIcon).getVisibility());
        for (int i = 0; i < 4; i++) {
            assertEquals(i, pager.getCurrentItem());
            View c = card(pager, titles[i]);
            ImageView dot = c.findViewById(dots[i]);
            assertEquals(R.drawable.icon_selected_welcome,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
            View right = c.findViewById(R.id.wRIcon);
            // The right arrow shows on pages 0 to 2 only; clicking it moves to the next page,
            // which the next pass checks as current.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, right.getVisibility());
            if (i < 3) {
                right.performClick();
                idle();
            }
        }
        // After the loop the pager is on page 3, so its left arrow moves back to page 2.
        card(pager, titles[3]).findViewById(R.id.wLIcon).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());

        // Both buttons live on the same screen; opened reads the intents in the order they were
        // started.
        a.findViewById(R.id.bttnRegister).performClick();
        opened(a, SignUpOTPActivity.class);
        a.findViewById(R.id.bttnLogin).performClick();
        opened(a, SignInOTPActivity.class);
    }

    @Test
    public void signUpShowsEachFieldErrorAndOpensNothing() {
        // All fields empty with the privacy box ticked: each field shows its own error, the role
        // field a select error rather than an empty one.
        SignUpOTPActivity a = signUp("", false, "", "", "", true);
        toast(a, R.string.empty_fields);
        assertEquals(str(a, R.string.empty_field), error(a, R.id.txtName));
        assertEquals(str(a, R.string.select_field), error(a, R.id.txtRole));
        assertEquals(str(a, R.string.empty_field), error(a, R.id.txtEmail));
        assertEquals(str(a, R.string.empty_field), error(a, R.id.txtCity));
        assertEquals(str(a, R.string.empty_field), error(a, R.id.txtCellphone));
        assertNull(shadowOf(a).getNextStartedActivity());

        // "Nombre demasiado largo" has 22 characters and is refused as too long; "2001234567" is
        // refused though it has ten digits, while "3001234567" passes below, so length alone does
        // not decide.
        a = signUp("Nombre demasiado largo", true, "not-a-mail", "Cali", "2001234567", true);
        toast(a, R.string.error_form);
        assertEquals(str(a, R.string.name_too_long), error(a, R.id.txtName));
        assertNull(error(a, R.id.txtRole));
        assertEquals(str(a, R.string.invalid_input), error(a, R.id.txtEmail));
        assertNull(error(a, R.id.txtCity));
        assertEquals(str(a, R.string.invalid_input), error(a, R.id.txtCellphone));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The role and city fields raise no error here; only the nine-digit number is refused.
        a = signUp("Ana", true, "ana@example.com", "Cali", "300123456", true); // 9 digits
        assertEquals(str(a, R.string.invalid_input), error(a, R.id.txtCellphone));
        assertNull(shadowOf(a).getNextStartedActivity());

        // A form that is otherwise valid still opens nothing while the privacy box is unticked.
        a = signUp("Ana", true, "ana@example.com", "Cali", "3001234567", false);
        toast(a, R.string.error_privacy);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signUpOfNewNumberRegistersThroughCodeScreenAndRefusesItAgain() {
        SignUpOTPActivity a = signUp("Ana", true, "ana@example.com", "Cali", "3005550101", true);
        VerifyOTPActivity v = codeScreen(a);
        // A null code leaves the auto-retrieved pin in place.
        submit(v, null, true);
        toast(v, R.string.reg_success);
        opened(v, MainActivity.class);
        String uid = User.getInstance().getUid();
        Map<String, Object> doc = userDoc(uid);
        assertNotNull("Usuarios/{uid} created", doc);
        assertEquals("3005550101", doc.get("Celular"));
        assertEquals("Ana", doc.get("Nombre"));
        assertEquals(uid, doc.get("Id"));
        // Firestore hands whole numbers back as Long, so the count is compared with 0L; an Integer
        // 0 would not equal it.
        assertEquals(0L, doc.get("ContadorBebes"));

        // The second sign-up with the same number is refused before any code screen opens.
        a = signUp("Otra", true, "otra@example.com", "Cali", "3005550101", true);
        toast(a, R.string.cell_already_registered);
        assertNull(shadowOf(a).getNextStartedActivity());

        // The record's write failed, the account stays: signing up again stores the record.
        FirebaseFirestore.getInstance().collection("Usuarios").document(uid).delete();
        // The uid read above is used again because the account is kept, so the new record lands
        // under the same id.
        submit(codeScreen(signUp("Ana", true, "ana@example.com", "Cali", "3005550101", true)), null, true);
        assertEquals("Ana", userDoc(uid).get("Nombre"));
    }

    @Test
    public void signInOfRegisteredNumberLoadsUserAndBabiesAndRefusesUnknownOnes() throws Exception {
        VerifyOTPActivity first =
                codeScreen(signUp("Bea", true, "bea@example.com", "Pasto", "3005550202", true));
        submit(first, null, true);
        opened(first, MainActivity.class); // (started activities are recorded app-wide)
        String uid = User.getInstance().getUid();
        // A baby stored as AddBabyFragment does: its document plus the user's counter.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference userRef = db.collection("Usuarios").document(uid);
        // Stored under the document id "Luna", which getIBaby looks up below.
        Baby baby = new Baby("Luna", "01/02/2024", 1706745600000L, 38, 3.2, 49.5,
                "Niña", "Leche materna", "No");
        // The baby document and the counter are written in one batch, and isSuccessful is read at
        // once, with no idle.
        assertTrue(db.batch().set(userRef.collection("Bebes").document("Luna"), baby.userBabyHashMap())
                .update(userRef, "ContadorBebes", 1).commit().isSuccessful());

        SignInOTPActivity bad = signIn("");
        assertEquals(str(bad, R.string.empty_field), error(bad, R.id.txtCellphone));
        assertNull(shadowOf(bad).getNextStartedActivity());
        // Eight digits: refused as malformed before any lookup.
        bad = signIn("30055502");
        assertEquals(str(bad, R.string.invalid_input), error(bad, R.id.txtCellphone));
        assertNull(shadowOf(bad).getNextStartedActivity());
        // Well formed but not registered: refused with a toast, not a field error.
        bad = signIn("3005559999");
        toast(bad, R.string.cell_not_registered);
        assertNull(shadowOf(bad).getNextStartedActivity());

        // Clearing the singleton in mid-test makes the sign-in load the user and babies from
        // Firestore alone.
        resetUser();
        VerifyOTPActivity v = codeScreen(signIn("3005550202"));
        // The sign-in screen puts the number in User before the code screen opens.
        assertEquals("3005550202", User.getInstance().getCellphone());
        ((CheckBox) v.findViewById(R.id.chckboxDisclaimer)).setChecked(true);
        v.findViewById(R.id.bttnVerifyOTP).performClick();
        // Runs the queued listeners one by one until MainActivity is opened.
        while (shadowOf(v).peekNextStartedActivity() == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The loop stops at the first started activity, so one baby here proves they were loaded
        // before MainActivity was opened, not after.
        assertEquals("babies loaded when MainActivity opens", 1, User.getInstance().getBabies().size());
        // The rest of the queue is run afterwards so the success toast has been shown.
        idle();
        toast(v, R.string.log_success);
        opened(v, MainActivity.class);
        User user = User.getInstance();
        assertEquals(uid, user.getUid());
        assertEquals("Bea", user.getName());
        assertEquals(1, user.getBabiesCounter());
        assertEquals(1, user.getBabies().size());
        Baby loaded = user.getIBaby("Luna");
        assertNotNull("baby loaded from Usuarios/{uid}/Bebes", loaded);
        // Doubles are compared with a tolerance of 1e-9.
        assertEquals(3.2, loaded.getBornWeight(), 1e-9);
        assertEquals("Niña", loaded.getGender());
    }

    @Test
    public void logoutForgetsTheUserSoTheNextSignUpStartsWithNoBabies() {
        Baby luna = new Baby("Luna", "01/02/2024", 1706745600000L, 38, 3.2, 49.5, "Niña", "Leche materna", "No");
        MainActivity main = SignedIn.signIn("uidLogout", luna);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        idle();

        VerifyOTPActivity v = codeScreen(signUp("Dora", true, "dora@example.com", "Cali", "3005550404", true));
        submit(v, null, true);
        // The new user starts with 0 babies both in the document and in memory, so the logout
        // emptied the singleton.
        assertEquals(0L, userDoc(User.getInstance().getUid()).get("ContadorBebes"));
        assertTrue(User.getInstance().getBabies().isEmpty());
    }

    @Test
    public void verifyBeforeTheCodeIsSentSaysSoAndSignsNothingIn() {
        // The code screen normally gets the number from the sign-in or sign-up screen; here it is
        // set directly.
        User.getInstance().setCellphone("3005550505");
        // create() leaves the code-sending callbacks queued on the main looper.
        VerifyOTPActivity v = Robolectric.buildActivity(VerifyOTPActivity.class).create().get();
        ((PinView) v.findViewById(R.id.pinView)).setText("123456");
        ((CheckBox) v.findViewById(R.id.chckboxDisclaimer)).setChecked(true);
        // Clicked before idling, so the code has not yet been sent and the otp_error toast is
        // shown at once.
        v.findViewById(R.id.bttnVerifyOTP).performClick();
        toast(v, R.string.otp_error);
        // Running the queued callbacks afterwards still opens nothing.
        idle();
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    @Test
    public void wrongCodeOrUntickedDisclaimerDoesNotSignIn() {
        VerifyOTPActivity v = codeScreen(
                signUp("Cami", true, "cami@example.com", "Cali", "3005550303", true));
        String right = ((PinView) v.findViewById(R.id.pinView)).getText().toString();

        // The right code is refused while the disclaimer is unticked.
        submit(v, null, false);
        toast(v, R.string.error_disclaimer);
        assertNull(shadowOf(v).getNextStartedActivity());

        submit(v, "", true);
        toast(v, R.string.otp_empty);
        assertNull(shadowOf(v).getNextStartedActivity());

        // Raises the last digit by one, wrapping 9 to 0: "123459" becomes "123450", since '9'
        // minus '0' is 9, plus 1 is 10, and 10 mod 10 is 0.
        String wrong = right.substring(0, 5) + (char) ('0' + (right.charAt(5) - '0' + 1) % 10);
        submit(v, wrong, true);
        toast(v, R.string.log_error);
        assertNull(shadowOf(v).getNextStartedActivity());
        // No user document holds this number, so the wrong code created nothing.
        assertTrue("no user created", FirebaseFirestore.getInstance().collection("Usuarios")
                .whereEqualTo("Celular", "3005550303").get().getResult().isEmpty());
    }
}
