/*
 * Lists the signed-in user's babies in a vertical RecyclerView and offers a back icon and an
 * add-baby button. The baby list is read from the shared User singleton when the view is created,
 * copied into an ArrayList and handed to BabyRecyclerAdapter. Both controls route to onClick,
 * which dispatches on the view id.
 */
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;
import org.galmevel.babyhome.views.BabyRecyclerAdapter;

public class BabiesFragment extends Fragment implements View.OnClickListener {

    /**
     * The process-wide User instance, fetched again each time the view is created.
     */
    private User userSignedIn;
    private RecyclerView babyRecyclerView;
    private BabyRecyclerAdapter babyRecyclerAdapter;
    private NavController navController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_babies, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Retrieving signed-in user
        userSignedIn = User.getInstance();

        //recycler
        babyRecyclerView = view.findViewById(R.id.babyRecyclerView);
        // The RecyclerView's own size does not depend on how many babies the adapter holds.
        babyRecyclerView.setHasFixedSize(true);
        babyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //get list of babies of the user
        ArrayList<Baby> list = new ArrayList<>(this.userSignedIn.getBabies().values());

        //call recycler
        babyRecyclerAdapter = new BabyRecyclerAdapter(getActivity(), list);
        // The adapter receives a copy of the map's values taken now, in the map's iteration order.
        // Babies added to the user's map later show only after the view is created again.
        babyRecyclerView.setAdapter(babyRecyclerAdapter);
        babyRecyclerAdapter.notifyDataSetChanged();

        Button bttnAddBaby = view.findViewById(R.id.bttnAddBaby);
        ImageView wLIcon = view.findViewById(R.id.wLIcon);

        bttnAddBaby.setOnClickListener(this);
        wLIcon.setOnClickListener(this);

        // Set after the listeners are attached; taps cannot arrive before onViewCreated returns,
        // so onClick always sees it set.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wLIcon:
                // The back icon just pops back through the activity's back handling;
                // getActivity() must be non-null, so this holds only while attached.
                getActivity().onBackPressed();
                break;
            case R.id.bttnAddBaby:
                // Navigates straight to the add-baby destination by its id rather than through a
                // generated action.
                navController.navigate(R.id.addBabyFrag);
                break;
        }
    }
}
