package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Navigation actions leaving the pre-feeding screen; neither carries arguments.
 */
public class PreFeedingFragmentDirections {
  /**
   * Private so the class is used only through its static factories.
   */
  private PreFeedingFragmentDirections() {
  }

  /**
   * @return An action to the Feeding Fragment
   */
  @NonNull
  public static NavDirections actionPreFeedingFragToFeedingFrag() {
    return new ActionOnlyNavDirections(R.id.action_preFeedingFrag_to_feedingFrag);
  }

  /**
   * @return An action to the Baby Feeding Fragment
   */
  @NonNull
  public static NavDirections actionPreFeedingFragToBabyFeedingFrag() {
    return new ActionOnlyNavDirections(R.id.action_preFeedingFrag_to_babyFeedingFrag);
  }
}
