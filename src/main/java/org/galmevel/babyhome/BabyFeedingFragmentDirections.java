package org.galmevel.babyhome;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Holds the navigation actions leaving the feeding screen; not instantiable.
 */
public class BabyFeedingFragmentDirections {
    private BabyFeedingFragmentDirections() {
    }

    /**
     * Used by the lact_link5 text link to open recipe selection.
     */
    public static NavDirections actionBabyFeedingFragToSelRecipeFrag() {
        return new ActionOnlyNavDirections(R.id.action_babyFeedingFrag_to_selRecipeFrag);
    }
}
