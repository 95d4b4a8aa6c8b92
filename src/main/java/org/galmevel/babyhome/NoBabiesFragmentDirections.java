/*
 * Wraps the add-baby action as NavDirections without arguments, which NoBabiesFragment navigates
 * with when its add-baby button is clicked.
 */
package org.galmevel.babyhome;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class NoBabiesFragmentDirections {
  private NoBabiesFragmentDirections() {
  }

  public static NavDirections actionNoBabiesFragToAddBabyFrag() {
    return new ActionOnlyNavDirections(R.id.action_noBabiesFrag_to_addBabyFrag);
  }
}
