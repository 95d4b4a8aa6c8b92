package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Navigation actions out of the baby menu, one method per destination; none take arguments, so
 * each returns an ActionOnlyNavDirections with only the action id.
 */
public class BabyMenuFragmentDirections {
  /**
   * Private constructor: the class holds static factory methods only and is never instantiated.
   */
  private BabyMenuFragmentDirections() {
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to GrowthFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToGrowthFrag() {
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_growthFrag);
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to BabyFeedingFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToBabyFeedingFrag() {
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_babyFeedingFrag);
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to BabyVaccinesFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToBabyVaccinesFrag() {
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_babyVaccinesFrag);
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to EditBabyFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToEditBabyFrag() {
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_editBabyFrag);
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to EnterMeasuresFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToEnterMeasuresFrag() {
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_enterMeasuresFrag);
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to NoBabiesFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToNoBabiesFrag() {
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_noBabiesFrag);
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to BabiesFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToBabiesFrag() {
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_babiesFrag);
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to OneBabyFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToOneBabyFrag() {
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_oneBabyFrag);
  }

  /**
   * @return Navigation action to go from BabyMenuFrag to PreFeedingFrag
   */
  @NonNull
  public static NavDirections actionBabyMenuFragToPreFeedingFrag() {
    // Used only for babies of 6 months or less; older babies go through
    // actionBabyMenuFragToBabyFeedingFrag instead.
    return new ActionOnlyNavDirections(R.id.action_babyMenuFrag_to_preFeedingFrag);
  }
}
