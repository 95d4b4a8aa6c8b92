/*
 * Single argument-free navigation action from the measurement history to the measurement entry
 * screen. GrowthHistorySubFragment navigates by destination ID instead of calling it.
 */
package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class GrowthHistorySubFragmentDirections {
  private GrowthHistorySubFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGrowthHistorySubFragToEnterMeasuresFrag() {
    return new ActionOnlyNavDirections(R.id.action_growthHistorySubFrag_to_enterMeasuresFrag);
  }
}
