/*
 * Static factories turn the home screen's navigation action IDs into NavDirections for
 * NavController.navigate, and each call builds a new ActionOnlyNavDirections that carries no
 * arguments.
 */
package org.galmevel.babyhome;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class HomeFragmentDirections {
  /**
   * Private, so the class is only a holder for its static factories.
   */
  private HomeFragmentDirections() {
  }

  public static NavDirections actionHomeFragToBabiesFrag() {
    return new ActionOnlyNavDirections(R.id.action_homeFrag_to_babiesFrag);
  }

  public static NavDirections actionHomeFragToGrowthFrag() {
    return new ActionOnlyNavDirections(R.id.action_homeFrag_to_growthFrag);
  }

  /**
   * HomeFragment picks this action when the babies counter is 0, the one-baby action at 1, and the
   * babies list for more.
   */
  public static NavDirections actionHomeFragToNoBabiesFrag() {
    return new ActionOnlyNavDirections(R.id.action_homeFrag_to_noBabiesFrag);
  }

  public static NavDirections actionHomeFragToOneBabyFrag() {
    return new ActionOnlyNavDirections(R.id.action_homeFrag_to_oneBabyFrag);
  }

  public static NavDirections actionHomeFragToPreFeedingFrag() {
    return new ActionOnlyNavDirections(R.id.action_homeFrag_to_preFeedingFrag);
  }
}
