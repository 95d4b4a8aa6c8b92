/*
 * Supplies the single argument-free navigation action from the food group screen to the recipe
 * list, built from its R.id action id.
 */
package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class SelFoodGroupFragmentDirections {
  private SelFoodGroupFragmentDirections() {
  }

  /**
   * @return An action to the Recipe List Fragment
   */
  @NonNull
  public static NavDirections actionSelFoodGroupFragToSelRecipeFrag() {
    return new ActionOnlyNavDirections(R.id.action_selFoodGroupFrag_to_selRecipeFrag);
  }
}
