package org.galmevel.babyhome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.squareup.picasso.PicassoProvider;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Set-up shared by the screen tests: no user signed in, then a user as VerifyOTPActivity leaves it. */
final class SignedIn {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private SignedIn() {
    }

    /**
     * Forgets the process-wide user and starts Picasso's provider, which Robolectric does not start
     * with the app as Android does.
     */
    static void reset() {
        // Clears the user a previous test signed in, since the instance outlives each test in the
        // process.
        User.clearInstance();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Stores Usuarios/{uid} and its Bebes, loads them back as VerifyOTPActivity does, opens MainActivity. */
    static MainActivity signIn(String uid, Baby... babies) {
        DocumentReference userDoc = FirebaseFirestore.getInstance().collection("Usuarios").document(uid);
        Map<String, Object> u = new HashMap<>();
        u.put("Id", uid);
        u.put("Nombre", "Laura " + uid);
        u.put("Rol", "Madre");
        u.put("Email", uid + "@mail.co");
        u.put("Ciudad", "Cali");
        u.put("Celular", "3001234567");
        // Matches the number of Bebes documents written below.
        u.put("ContadorBebes", babies.length);
        userDoc.set(u);
        // Each baby's document is keyed by its name, so two babies with the same name leave one
        // document.
        for (Baby b : babies) userDoc.collection("Bebes").document(b.getName()).set(b.userBabyHashMap());
        // Runs the queued writes, so the getResult() calls below read finished tasks rather than
        // throwing on unfinished ones.
        idle();
        User user = User.getInstance();
        user.setUserId(uid);
        user.setInstance(userDoc.get().getResult().getData());
        for (QueryDocumentSnapshot d : userDoc.collection("Bebes").get().getResult()) {
            Baby b = new Baby();
            b.setInstance(d.getData());
            user.updateBaby(b);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what MainActivity queued during setup before the caller reads its views.
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
