/*
 * Wraps the recipe-selection action as NavDirections without arguments, which LactationFragment
 * navigates with when its lact_link5 span is tapped.
 */
package org.galmevel.babyhome;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class LactationFragmentDirections {
  private LactationFragmentDirections() {
  }

  public static NavDirections actionLactationFragToSelRecipeFrag() {
    return new ActionOnlyNavDirections(R.id.action_lactationFrag_to_selRecipeFrag);
  }
}
