/*
 * Menu of six image buttons for nutrition advice. Five of them store a category number from 1 to 5
 * on the shared User singleton via setFoodTipsSel and then open the selected-tips screen. The
 * sixth, general recommendations, stores nothing and opens a separate general-tips screen.
 * onViewCreated wires the listeners and resolves the NavController that onClick needs.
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

import org.galmevel.babyhome.model.User;

public class FoodTipsFragment extends Fragment implements View.OnClickListener {

    /**
     * Fetched in onViewCreated. It carries the chosen tips category to the next screen.
     */
    private User userSignedIn;
    private NavController navController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_tips, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userSignedIn = User.getInstance();

        ImageView generales = view.findViewById(R.id.bttnRecomendacionesGenerales);
        ImageView bajoPeso = view.findViewById(R.id.bttnBajoPeso);
        ImageView riesgoBajoPeso = view.findViewById(R.id.bttnRiesgoBajoPeso);
        ImageView pesoAdecuado = view.findViewById(R.id.bttnPesoAdecuado);
        ImageView riesgoSobrepeso = view.findViewById(R.id.bttnRiesgoSobrepeso);
        ImageView sobrepeso = view.findViewById(R.id.bttnSobrepeso);

        generales.setOnClickListener(this);
        bajoPeso.setOnClickListener(this);
        riesgoBajoPeso.setOnClickListener(this);
        pesoAdecuado.setOnClickListener(this);
        riesgoSobrepeso.setOnClickListener(this);
        sobrepeso.setOnClickListener(this);

        navController = Navigation.findNavController(view);

    }

    @Override
    public void onClick(View v) {
        // Navigation sits inside each case, so a click that matches no case does nothing.
        switch (v.getId()){
            // bttnBajoPeso is 1 and bttnSobrepeso is 5, and the three buttons between them are
            // numbered in the order listed here.
            case R.id.bttnBajoPeso:
                userSignedIn.setFoodTipsSel(1);
                navController.navigate(FoodTipsFragmentDirections.actionFoodTipsFragToSelFoodTipsFrag());
                break;
            case R.id.bttnRiesgoBajoPeso:
                userSignedIn.setFoodTipsSel(2);
                navController.navigate(FoodTipsFragmentDirections.actionFoodTipsFragToSelFoodTipsFrag());
                break;
            case R.id.bttnPesoAdecuado:
                userSignedIn.setFoodTipsSel(3);
                navController.navigate(FoodTipsFragmentDirections.actionFoodTipsFragToSelFoodTipsFrag());
                break;
            case R.id.bttnRiesgoSobrepeso:
                userSignedIn.setFoodTipsSel(4);
                navController.navigate(FoodTipsFragmentDirections.actionFoodTipsFragToSelFoodTipsFrag());
                break;
            case R.id.bttnSobrepeso:
                userSignedIn.setFoodTipsSel(5);
                navController.navigate(FoodTipsFragmentDirections.actionFoodTipsFragToSelFoodTipsFrag());
                break;
            // General recommendations leave the tips selection untouched, because the general
            // screen builds its text from fixed string resources rather than from any selection.
            case R.id.bttnRecomendacionesGenerales:
                navController.navigate(FoodTipsFragmentDirections.actionFoodTipsFragToGenFoodTipsFrag());
                break;
        }
    }
}
