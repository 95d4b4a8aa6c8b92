/*
 * Builds the two navigation actions out of the food-tips menu: one to the per-category tips screen
 * and one to the general tips screen. Both are argument-free, so any choice travels through the
 * User singleton.
 */
package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FoodTipsFragmentDirections {
  private FoodTipsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFoodTipsFragToSelFoodTipsFrag() {
    return new ActionOnlyNavDirections(R.id.action_foodTipsFrag_to_selFoodTipsFrag);
  }

  @NonNull
  public static NavDirections actionFoodTipsFragToGenFoodTipsFrag() {
    return new ActionOnlyNavDirections(R.id.action_foodTipsFrag_to_genFoodTipsFrag);
  }
}
