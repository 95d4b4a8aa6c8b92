/*
 * Static factories for the four navigation actions that leave the feeding screen. Each returns an
 * argument-free NavDirections wrapping one action ID from the navigation graph, so a caller can
 * pass the result straight to NavController.navigate.
 */
package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FeedingFragmentDirections {
  /**
   * The private constructor blocks instances, so the class is used only through its static
   * methods.
   */
  private FeedingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFeedingFragToFoodGroupsFrag() {
    return new ActionOnlyNavDirections(R.id.action_feedingFrag_to_foodGroupsFrag);
  }

  @NonNull
  public static NavDirections actionFeedingFragToLactationFrag() {
    return new ActionOnlyNavDirections(R.id.action_feedingFrag_to_lactationFrag);
  }

  @NonNull
  public static NavDirections actionFeedingFragToBannedFoodsFrag() {
    return new ActionOnlyNavDirections(R.id.action_feedingFrag_to_bannedFoodsFrag);
  }

  @NonNull
  public static NavDirections actionFeedingFragToFoodTipsFrag() {
    return new ActionOnlyNavDirections(R.id.action_feedingFrag_to_foodTipsFrag);
  }
}
