/*
 * Growth screen with a baby picker and two tabs, a growth curve and a measurement history, hosted
 * in a ViewPager. The spinner lists the signed-in user's babies, and whichever one is picked is
 * written by name to the User singleton as babySel; the history tab then looks the baby up by that
 * name. onCreateView finds the pager and the tabs, and onViewCreated either fills the spinner or
 * shows an add-baby button. onActivityCreated then builds the pager adapter, which also matches
 * the spinner to any stored selection.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;
import org.galmevel.babyhome.views.SectionPagerAdapter;

public class GrowthFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private User userSignedIn;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SectionPagerAdapter vpAdapter;
    private Spinner babySpinner;

    /**
     * Returns a fresh instance with no arguments set on it.
     */
    public static GrowthFragment getInstance(){
        return new GrowthFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_growth, container, false);
        // Kept in fields because onActivityCreated, which runs later, installs the adapter and
        // tabs on them.
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userSignedIn = User.getInstance();
        final NavController navController = Navigation.findNavController(view);
        ImageView wLIcon = view.findViewById(R.id.wLIcon);

        wLIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon hands off to the activity's own back handling instead of
                // navigating through the NavController.
                getActivity().onBackPressed();
            }
        });

        babySpinner = view.findViewById(R.id.babySpinner);
        // With no babies, the spinner gets no adapter and no listener and stays empty. The card's
        // border is removed and an add-baby button is shown in its place.
        if(userSignedIn.getBabiesCounter() > 0){
            // The spinner's order follows the iteration order of the babies map values.
            // ArrayAdapter displays each Baby through its toString, and setUpViewPager compares
            // those strings with the stored name.
            ArrayList<Baby> babyArrayList = new ArrayList<>(userSignedIn.getBabies().values());
            ArrayAdapter adapter =  new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, babyArrayList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            babySpinner.setAdapter(adapter);
            babySpinner.setOnItemSelectedListener(this);
        }
        else{
            MaterialCardView babySpinnerCont = view.findViewById(R.id.cvbabySpinner);
            Button bttnAddBaby = view.findViewById(R.id.bttnAddBaby);
            babySpinnerCont.setStrokeWidth(0);
            bttnAddBaby.setVisibility(View.VISIBLE);
            bttnAddBaby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavDirections action = GrowthFragmentDirections.actionGrowthFragToAddBabyFrag();
                    navController.navigate(action);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the spinner is already filled when setUpViewPager reads its
        // selected item.
        setUpViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setUpViewPager(ViewPager viewPager){
        // getChildFragmentManager ties the tab fragments' lifecycle to this fragment rather than
        // to the activity.
        vpAdapter = new SectionPagerAdapter(getChildFragmentManager());
        if(userSignedIn.getBabiesCounter() > 0){
            // Sincroniza el spinner con el bebé seleccionado; a name of no baby (deleted) is no selection
            if(userSignedIn.getBabySel() == null || userSignedIn.getIBaby(userSignedIn.getBabySel()) == null){
                // When no valid name is stored, the spinner's current item becomes the selection,
                // so the history tab has a name to look up. Since nothing has been selected yet,
                // that item is the first baby.
                Baby baby = (Baby) babySpinner.getSelectedItem();
                userSignedIn.setBabySel(baby.getName());
            }
            else{
                // Selects the position whose displayed string equals the stored name. The loop
                // does not stop at a match, so if several items match the last one wins; if none
                // matches, the spinner keeps its current item.
                for (int x = 0; x < babySpinner.getCount(); x++){
                    if(userSignedIn.getBabySel().equals(String.valueOf(babySpinner.getItemAtPosition(x)))){
                        babySpinner.setSelection(x);
                    }
                }
            }
        }
        // Tab order is fixed here, curve first and history second, and the titles come from string
        // resources.
        vpAdapter.addFragment(new GrowthPlotSubFragment(), getString(R.string.growth_curve));
        vpAdapter.addFragment(new GrowthHistorySubFragment(), getString(R.string.growth_history));
        viewPager.setAdapter(vpAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the picked baby's name as the shared selection. It then tells the adapter its
        // data changed, so the pager can refresh its pages for the new baby.
        Baby baby =(Baby) parent.getSelectedItem();
        userSignedIn.setBabySel(baby.getName());
        vpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
