/*
 * Holds the single navigation action from the food-groups grid to the selected-food-group screen,
 * as an argument-free NavDirections built from its action ID.
 */
package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FoodGroupsFragmentDirections {
  private FoodGroupsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFoodGroupsFragToSelFoodGroupFrag() {
    return new ActionOnlyNavDirections(R.id.action_foodGroupsFrag_to_selFoodGroupFrag);
  }
}
