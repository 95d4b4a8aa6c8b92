/*
 * Fills the recipe screen from the food-group selection stored on the shared user, setting a title
 * and a recipe text that a switch picks from string resources. The selection must be set before
 * navigating here: the food-group screens set 1 to 12, and the lactation links set -1, as the
 * feeding tests check. The fragment keeps no state of its own and reads the selection once, when
 * its view is created.
 */
package org.galmevel.babyhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.galmevel.babyhome.model.User;

/**
 * Shows the recipes of the selected food group, or the lactation recipes when the selection is -1.
 */
public class SelRecipeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view comes from the layout alone; the texts are filled in onViewCreated, once the
        // views exist.
        return inflater.inflate(R.layout.fragment_sel_recipe, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The singleton is read only at view creation, so a selection changed while this screen is
        // shown appears only when the view is created again.
        final User user = User.getInstance();

        // Both views come from the layout inflated above; the switch below writes into them
        // directly.
        TextView txtTitle = view.findViewById(R.id.recipeTxtTitle);
        TextView txtRecipes = view.findViewById(R.id.recipe_txt);

        // Groups are numbered 1 to 12 and -1 stands for the lactation recipes; any other value
        // keeps the layout's default title.
        switch (user.getFoodGroupSel()) {
            case -1:
                // setText with a resource id resolves the string itself, so the recipes show as
                // plain resource text; unlike the tips screens, no HTML conversion is applied.
                txtTitle.setText(R.string.recipe_title_lact);
                txtRecipes.setText(R.string.recipes_lact);
                break;
            // Cases 1 to 12 follow the order of the food-group buttons; for example 8 selects the
            // recipe_title_fg8 and recipes_fg8 pair.
            case 1:
                txtTitle.setText(R.string.recipe_title_fg1);
                txtRecipes.setText(R.string.recipes_fg1);
                break;
            case 2:
                txtTitle.setText(R.string.recipe_title_fg2);
                txtRecipes.setText(R.string.recipes_fg2);
                break;
            case 3:
                txtTitle.setText(R.string.recipe_title_fg3);
                txtRecipes.setText(R.string.recipes_fg3);
                break;
            case 4:
                txtTitle.setText(R.string.recipe_title_fg4);
                txtRecipes.setText(R.string.recipes_fg4);
                break;
            case 5:
                txtTitle.setText(R.string.recipe_title_fg5);
                txtRecipes.setText(R.string.recipes_fg5);
                break;
            case 6:
                txtTitle.setText(R.string.recipe_title_fg6);
                txtRecipes.setText(R.string.recipes_fg6);
                break;
            case 7:
                txtTitle.setText(R.string.recipe_title_fg7);
                txtRecipes.setText(R.string.recipes_fg7);
                break;
            case 8:
                txtTitle.setText(R.string.recipe_title_fg8);
                txtRecipes.setText(R.string.recipes_fg8);
                break;
            case 9:
                txtTitle.setText(R.string.recipe_title_fg9);
                txtRecipes.setText(R.string.recipes_fg9);
                break;
            case 10:
                txtTitle.setText(R.string.recipe_title_fg10);
                txtRecipes.setText(R.string.recipes_fg10);
                break;
            case 11:
                txtTitle.setText(R.string.recipe_title_fg11);
                txtRecipes.setText(R.string.recipes_fg11);
                break;
            // 12 is the highest group handled; a larger value falls out of the switch like any
            // other unlisted one.
            case 12:
                txtTitle.setText(R.string.recipe_title_fg12);
                txtRecipes.setText(R.string.recipes_fg12);
                break;
        }
    }
}
