/*
 * Shows a menu of feeding topics. Each of the four topic images navigates to its own screen
 * through a generated Navigation action, and the remaining icon returns to the previous screen.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public class FeedingFragment extends Fragment implements View.OnClickListener{

    private NavController navController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_feeding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView bttnFoodGroups = view.findViewById(R.id.bttnFoodGroups);
        ImageView bttnLactation = view.findViewById(R.id.bttnLactation);
        ImageView bttnBannedFoods = view.findViewById(R.id.bttnBannedFoods);
        ImageView bttnFoodTips = view.findViewById(R.id.bttnFoodTips);
        ImageView wLIcon = view.findViewById(R.id.wLIcon);

        bttnFoodGroups.setOnClickListener(this);
        bttnLactation.setOnClickListener(this);
        bttnBannedFoods.setOnClickListener(this);
        bttnFoodTips.setOnClickListener(this);
        wLIcon.setOnClickListener(this);

        // Found from this fragment's view and kept for the click handler.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onClick(View view) {
        // One handler serves all five views, told apart by id. The directions classes are
        // generated from the navigation graph, so each call follows an action defined there.
        switch(view.getId()) {
            case R.id.bttnFoodGroups:
                navController.navigate(FeedingFragmentDirections.actionFeedingFragToFoodGroupsFrag());
                break;
            case R.id.bttnLactation:
                navController.navigate(FeedingFragmentDirections.actionFeedingFragToLactationFrag());
                break;
            case R.id.bttnBannedFoods:
                navController.navigate(FeedingFragmentDirections.actionFeedingFragToBannedFoodsFrag());
                break;
            case R.id.bttnFoodTips:
                navController.navigate(FeedingFragmentDirections.actionFeedingFragToFoodTipsFrag());
                break;
            case R.id.wLIcon:
                // Uses the activity's back handling, so this icon leaves the screen the same way
                // as the system back button.
                getActivity().onBackPressed();
                break;
        }
    }
}
