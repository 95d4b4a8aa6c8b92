/*
 * Static factories for the growth screen's three navigation actions: to the add-baby form and to
 * the curve and history sub-screens. Each one wraps an action ID in an argument-free
 * NavDirections. GrowthFragment calls only the add-baby action.
 */
package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class GrowthFragmentDirections {
  private GrowthFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGrowthFragToAddBabyFrag() {
    return new ActionOnlyNavDirections(R.id.action_growthFrag_to_addBabyFrag);
  }

  @NonNull
  public static NavDirections actionGrowthFragToGrowthPlotSubFrag() {
    return new ActionOnlyNavDirections(R.id.action_growthFrag_to_growthPlotSubFrag);
  }

  @NonNull
  public static NavDirections actionGrowthFragToGrowthHistorySubFrag() {
    return new ActionOnlyNavDirections(R.id.action_growthFrag_to_growthHistorySubFrag);
  }
}
