/*
 * Static factories for the two navigation actions that leave the growth plot screen. Each returns
 * an ActionOnlyNavDirections carrying only the action id and no arguments.
 */
package org.galmevel.babyhome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class GrowthPlotSubFragmentDirections {
  private GrowthPlotSubFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGrowthPlotSubFragToEnterMeasuresFrag() {
    return new ActionOnlyNavDirections(R.id.action_growthPlotSubFrag_to_enterMeasuresFrag);
  }

  @NonNull
  public static NavDirections actionGrowthPlotSubFragToSelFoodTipsFrag() {
    return new ActionOnlyNavDirections(R.id.action_growthPlotSubFrag_to_selFoodTipsFrag);
  }
}
