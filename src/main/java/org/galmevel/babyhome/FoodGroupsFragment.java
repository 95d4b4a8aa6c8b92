/*
 * Shows a grid of twelve food-group image buttons and handles every tap the same way. The tapped
 * button's ID becomes a group number from 1 to 12, which is stored on the shared User singleton
 * through setFoodGroupSel. The fragment then navigates to the selected-food-group screen, and the
 * number travels there on that singleton instead of as a navigation argument. onViewCreated must
 * run before any click, because it fetches the singleton, registers this fragment as the listener
 * and resolves the NavController that onClick uses.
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
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import org.galmevel.babyhome.model.User;

public class FoodGroupsFragment extends Fragment implements View.OnClickListener {

    /**
     * The shared signed-in user. Here it serves only to carry the chosen food group to the next
     * screen.
     */
    private User userSignedIn;
    /**
     * Null until onViewCreated resolves it from the inflated view, and onClick depends on it.
     */
    private NavController navController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_groups, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userSignedIn = User.getInstance();

        ImageView cereales = view.findViewById(R.id.bttnCereales);
        ImageView devCereales = view.findViewById(R.id.bttnDevCereales);
        ImageView raices = view.findViewById(R.id.bttnRaices);
        ImageView frutas = view.findViewById(R.id.bttnFrutas);
        ImageView verduras = view.findViewById(R.id.bttnVerduras);
        ImageView leche = view.findViewById(R.id.bttnLeche);
        ImageView lacteos = view.findViewById(R.id.bttnLacteos);
        ImageView carnes = view.findViewById(R.id.bttnCarnes);
        ImageView pescado = view.findViewById(R.id.bttnPescado);
        ImageView huevos = view.findViewById(R.id.bttnHuevos);
        ImageView leguminosas = view.findViewById(R.id.bttnLeguminosas);
        ImageView grasas = view.findViewById(R.id.bttnGrasas);

        cereales.setOnClickListener(this);
        devCereales.setOnClickListener(this);
        raices.setOnClickListener(this);
        frutas.setOnClickListener(this);
        verduras.setOnClickListener(this);
        leche.setOnClickListener(this);
        lacteos.setOnClickListener(this);
        carnes.setOnClickListener(this);
        pescado.setOnClickListener(this);
        huevos.setOnClickListener(this);
        leguminosas.setOnClickListener(this);
        grasas.setOnClickListener(this);

        // Resolved from the created view, so it is available for every later click.
        navController = Navigation.findNavController(view);

    }

    @Override
    public void onClick(View v) {
        // Each button maps to a fixed number, from 1 for bttnCereales to 12 for bttnGrasas, in the
        // order the buttons are wired above. Changing a number changes the value the shared User
        // carries onward.
        switch (v.getId()){
            case R.id.bttnCereales:
                userSignedIn.setFoodGroupSel(1);
                break;
            case R.id.bttnDevCereales:
                userSignedIn.setFoodGroupSel(2);
                break;
            case R.id.bttnRaices:
                userSignedIn.setFoodGroupSel(3);
                break;
            case R.id.bttnFrutas:
                userSignedIn.setFoodGroupSel(4);
                break;
            case R.id.bttnVerduras:
                userSignedIn.setFoodGroupSel(5);
                break;
            case R.id.bttnLeche:
                userSignedIn.setFoodGroupSel(6);
                break;
            case R.id.bttnLacteos:
                userSignedIn.setFoodGroupSel(7);
                break;
            case R.id.bttnCarnes:
                userSignedIn.setFoodGroupSel(8);
                break;
            case R.id.bttnPescado:
                userSignedIn.setFoodGroupSel(9);
                break;
            case R.id.bttnHuevos:
                userSignedIn.setFoodGroupSel(10);
                break;
            case R.id.bttnLeguminosas:
                userSignedIn.setFoodGroupSel(11);
                break;
            case R.id.bttnGrasas:
                userSignedIn.setFoodGroupSel(12);
                break;
        }
        // Navigation comes after the switch and runs for every click. The selection is stored
        // first, so the destination finds the new value on the User singleton.
        NavDirections directions = FoodGroupsFragmentDirections.actionFoodGroupsFragToSelFoodGroupFrag();
        navController.navigate(directions);
    }
}
