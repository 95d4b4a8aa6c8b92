/*
 * Builds the navigation actions that leave the add-baby screen, one to the single-baby screen and
 * one to the babies list; neither carries arguments.
 */
package org.galmevel.babyhome;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class AddBabyFragmentDirections {
  private AddBabyFragmentDirections() {
  }

  public static NavDirections actionAddBabyFragToOneBabyFrag() {
    return new ActionOnlyNavDirections(R.id.action_addBabyFrag_to_oneBabyFrag);
  }

  public static NavDirections actionAddBabyFragToBabiesFrag() {
    return new ActionOnlyNavDirections(R.id.action_addBabyFrag_to_babiesFrag);
  }
}
