/*
 * Provides one factory method for each navigation action that leaves the one-baby screen. Each
 * method wraps a fixed R.id action id in an ActionOnlyNavDirections, which carries no arguments,
 * ready to pass to NavController.navigate.
 */
package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class OneBabyFragmentDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private OneBabyFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOneBabyFragToBabyMenuFrag() {
    return new ActionOnlyNavDirections(R.id.action_oneBabyFrag_to_babyMenuFrag);
  }

  @NonNull
  public static NavDirections actionOneBabyFragToNoBabiesFrag() {
    return new ActionOnlyNavDirections(R.id.action_oneBabyFrag_to_noBabiesFrag);
  }

  @NonNull
  public static NavDirections actionOneBabyFragToEditBabyFrag() {
    return new ActionOnlyNavDirections(R.id.action_oneBabyFrag_to_editBabyFrag);
  }

  @NonNull
  public static NavDirections actionOneBabyFragToEnterMeasuresFrag() {
    return new ActionOnlyNavDirections(R.id.action_oneBabyFrag_to_enterMeasuresFrag);
  }

  @NonNull
  public static NavDirections actionOneBabyFragToAddBabyFrag() {
    return new ActionOnlyNavDirections(R.id.action_oneBabyFrag_to_addBabyFrag);
  }
}
