package org.galmevel.babyhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * NoBabiesFragment This fragment redirects the user to add at least one baby.
 */
public class NoBabiesFragment extends Fragment implements View.OnClickListener{

    /**
     * Local variables
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    private NavController navController;

    /**
     * Inflate the fragment's layout
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_no_babies, container, false);
    }

    /**
     * It defines the fragment's behaviour
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // grab the different clickable elements in the fragment
        Button bttnNoBabies = view.findViewById(R.id.bttnAddBaby);
        ImageView iconWLNavB = view.findViewById(R.id.wLIcon);

        // add click listeners to the previous clickable elements
        bttnNoBabies.setOnClickListener(this);
        iconWLNavB.setOnClickListener(this);

        // extract a reference to the Navigation Controller
        navController = Navigation.findNavController(view);
    }

    /**
     * It handles the click events that might happen in the fragment
     */ /* ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... ... */
    @Override
    public void onClick(View view) {

        // The wLIcon case is the last one, so it does not need a break.
        switch (view.getId()) {

            case R.id.bttnAddBaby :

                navController.navigate(NoBabiesFragmentDirections.actionNoBabiesFragToAddBabyFrag());
                break;
            case R.id.wLIcon :

                // Acts like the system Back button instead of navigating to a fixed destination.
                getActivity().onBackPressed();
        }
    }
}
