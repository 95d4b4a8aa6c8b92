package org.galmevel.babyhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.galmevel.babyhome.model.User;

/**
 * Landing screen after sign-in: greets the user by time of day, routes to the babies, growth and
 * feeding screens, and loads the weight-for-length tables once per session into the shared User.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /*
     * Local variables
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    private User userSignedIn;
    private NavController navController;
    /*
     * Inflate the fragment's layout
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /*
     * Define the fragment's behavior */
    /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // instantiate the local variables
        userSignedIn = User.getInstance();
        TextView txtUser1 = view.findViewById(R.id.txtUser1);
        TextView txtUser2 = view.findViewById(R.id.txtUser2);
        // Morning is the default greeting, so any hour from 0 to 11 keeps it; only 12 to 17 and 18
        // to 23 replace it below.
        String sSalute = getString(R.string.morning);
        ImageView babiesButton = view.findViewById(R.id.bttnBabies);
        ImageView growthButton = view.findViewById(R.id.bttnGrowth);
        ImageView feedingButton = view.findViewById(R.id.bttnFeeding);

        // compute the user greeting
        txtUser1.setText(getString(R.string.home_user1,userSignedIn.getName()));
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is 0 to 23 in the device's time zone, so the upper bound of 24 in the night
        // branch always holds.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 12 && hour < 18) {

            sSalute = getString(R.string.afternoon);
        } else if (hour >= 18 && hour < 24) {

            sSalute = getString(R.string.night);
        }
        txtUser2.setText(sSalute);

        // define click listeners for each menu option
        babiesButton.setOnClickListener(this);
        growthButton.setOnClickListener(this);
        feedingButton.setOnClickListener(this);

        // extract a reference to the Navigation Controller
        navController = Navigation.findNavController(view);

        // verify and load WHO's growth standards data
        if (userSignedIn.getWflArraysBoys() == null) {

            // Both tables are loaded together and only the boys' table is checked, so the two must
            // stay set or cleared as a pair for this guard to mean anything.
            userSignedIn.setWflArraysBoys(readGrowthData(getString(R.string.boy)));
            userSignedIn.setWflArraysGirls(readGrowthData(getString(R.string.girl)));
        }
    }

    /**
     * The method reads the WHO's weight for length data for boys or girls.
     * It takes as an argument the corresponding gender and returns the data in
     * a map of arrays keyed by column name.
     *
     * @param gender the baby's gender (Boy or Girl)
     *
     * @return a map with the WHO's data for the corresponding gender
     */
    private Map<String, float[]> readGrowthData(String gender) {

        // Each table has exactly 551 rows; this size and the loop bound below must match the row
        // count of the raw files, since a shorter file leaves line null and the split throws.
        float[] lg = new float[551];
        float[] wg_zm3 = new float[551];
        float[] wg_zm2 = new float[551];
        float[] wg_zm1 = new float[551];
        float[] wg_z0 = new float[551];
        float[] wg_zp1 = new float[551];
        float[] wg_zp2 = new float[551];
        float[] wg_zp3 = new float[551];
        Map<String, float[]> wflArray = new HashMap<>();

        // select the file to be processed depending if it is a boy or a girl
        InputStream inputStream = null;
        String line = "";
        // Any gender string other than the boy label falls through to the girls' file.
        if (gender.equals(getString(R.string.boy))) {

            inputStream = getResources().openRawResource(R.raw.boys);
        } else {

            inputStream = getResources().openRawResource(R.raw.girls);
        }
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8));

        // read the file and extract the WHO's data
        for (int i = 0; i < 551; i++) {

            try {

                line = reader.readLine();
            } catch (IOException e) {

                // A read failure is only logged; line then keeps the previous row's value, so that
                // row is parsed twice.
                e.printStackTrace();
            }
            // Each row needs at least eight comma-separated numbers: length, then weight at
            // z-scores -3 to +3. Fewer columns throw ArrayIndexOutOfBoundsException and a
            // non-number throws NumberFormatException.
            String[] row = line.split(",");
            lg[i] = Float.parseFloat(row[0]);
            wg_zm3[i] = Float.parseFloat(row[1]);
            wg_zm2[i] = Float.parseFloat(row[2]);
            wg_zm1[i] = Float.parseFloat(row[3]);
            wg_z0[i] = Float.parseFloat(row[4]);
            wg_zp1[i] = Float.parseFloat(row[5]);
            wg_zp2[i] = Float.parseFloat(row[6]);
            wg_zp3[i] = Float.parseFloat(row[7]);
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers look the columns up by these key names, so renaming a key breaks every reader of
        // the map.
        wflArray.put("lg", lg);
        wflArray.put("wg_zm3", wg_zm3);
        wflArray.put("wg_zm2", wg_zm2);
        wflArray.put("wg_zm1", wg_zm1);
        wflArray.put("wg_z0", wg_z0);
        wflArray.put("wg_zp1", wg_zp1);
        wflArray.put("wg_zp2", wg_zp2);
        wflArray.put("wg_zp3", wg_zp3);

        return wflArray;
    }

    /*
     * Handle click events */
    /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bttnBabies:

                // The babies screen depends on the count: 0 goes to the empty screen, 1 to the
                // single-baby card, and anything else, negative counts included, to the list.
                if (userSignedIn.getBabiesCounter() == 0) {

                    navController.navigate(HomeFragmentDirections.actionHomeFragToNoBabiesFrag());
                } else if (userSignedIn.getBabiesCounter() == 1) {

                    navController.navigate(HomeFragmentDirections.actionHomeFragToOneBabyFrag());
                } else {

                    navController.navigate(HomeFragmentDirections.actionHomeFragToBabiesFrag());
                }
                break;
            case R.id.bttnFeeding:
                navController.navigate(HomeFragmentDirections.actionHomeFragToPreFeedingFrag());
                break;
            case R.id.bttnGrowth:
                navController.navigate(HomeFragmentDirections.actionHomeFragToGrowthFrag());
                break;
        }
    }

}
