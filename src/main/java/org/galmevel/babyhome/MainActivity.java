package org.galmevel.babyhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.galmevel.babyhome.model.User;

/**
 * Hosts the navigation graph, the drawer and the toolbar, and handles the logout and babies drawer
 * items itself rather than through NavigationUI.
 */
public class MainActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener{

    /*
     * Local variables
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    private DrawerLayout drawer;
    private NavController navController;
    private AppBarConfiguration mAppBarConfiguration;
    private FirebaseAuth firebaseAuth; // gets access to Firebase Authentication
    private User userSignedIn; // defines the user profile elements;

    /*
     * Set the activity's layout */
    /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // get access to the Firebase Authentication
        firebaseAuth = FirebaseAuth.getInstance();

        // load the drawer hamburger icon to the Action Bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // hide the default title in the Action Bar
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // instantiate the different menu elements
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // link the different menu elements
        mAppBarConfiguration = new AppBarConfiguration.Builder(R.id.homeFrag,
                R.id.growthFrag, R.id.feedingFrag, R.id.noBabiesFrag, R.id.oneBabyFrag, R.id.babiesFrag)
                .setDrawerLayout(drawer)
                .build();

        // define the NavController that will be used for navigation between fragments
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        // Custom listeners for logout and babies are attached after setupWithNavController; a menu
        // item's own listener runs before the view's selection listener, and returning true from
        // it stops NavigationUI from also handling the item.
        NavigationUI.setupWithNavController(navigationView, navController);

        // define logout and babies menu options as click-listeners
        MenuItem logout_icnMenu = navigationView.getMenu().findItem(R.id.nav_logout);
        logout_icnMenu.setOnMenuItemClickListener(this);

        // Babies is handled by hand because the destination depends on the current baby count, not
        // on one fixed menu target.
        MenuItem babies_icnMenu = navigationView.getMenu().findItem(R.id.nav_babies);
        babies_icnMenu.setOnMenuItemClickListener(this);

        // load user's name, role and email to the header of the navigation menu
        userSignedIn =  User.getInstance();
        View headerView = navigationView.getHeaderView(0);
        TextView txtNavUsername = headerView.findViewById(R.id.navUsername);
        TextView txtNavUserRole = headerView.findViewById(R.id.navUserRole);
        TextView txtNavUserEmail = headerView.findViewById(R.id.navUserEmail);
        txtNavUsername.setText(userSignedIn.getName());
        txtNavUserRole.setText(userSignedIn.getRole());
        txtNavUserEmail.setText(userSignedIn.getEmail());

    }

    /*
     * Handle menu selections */
    /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        boolean handled = false;

        switch (menuItem.getItemId()) {

            case R.id.nav_logout:

                logoutFirebase();
                handled = true;
                break;

            case R.id.nav_babies:
                    // The same count-based routing as on the home screen: 0, 1, or more than one
                    // baby.
                    if (userSignedIn.getBabiesCounter() == 0) {
                        navController.navigate(R.id.noBabiesFrag);
                    } else if (userSignedIn.getBabiesCounter() == 1) {
                        navController.navigate(R.id.oneBabyFrag);
                    } else {
                        navController.navigate(R.id.babiesFrag);
                    }
                    drawer.closeDrawers();
                    handled = true;
                    break;
        }
        // Returning false for other items lets NavigationUI handle them in the normal way.
        return handled;
    }

    /*
     * Log out the user from Firebase Authentication */
    /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    private void logoutFirebase() {

        firebaseAuth.signOut();
        User.clearInstance();
        Toast.makeText(MainActivity.this, R.string.logged_out, Toast.LENGTH_LONG).show();

        // close current activity and redirect to Welcome Activity
        Intent i = new Intent(MainActivity.this, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK would clear the back stack; these flags aim to stop
        // Back from returning to signed-in screens.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        // finish removes this activity even if the intent flags leave it on the stack.
        finish();
    }

    /*
     * Manage the menu options in the Action Bar
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public boolean onSupportNavigateUp() {

        NavController navController =
                Navigation.findNavController(this, R.id.nav_host_fragment);

        // Falls back to the default Up behavior when the graph cannot handle it, for example at a
        // top-level destination.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }
}
