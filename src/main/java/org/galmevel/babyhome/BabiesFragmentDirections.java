/*
 * Static factories for argument-free navigation actions from the babies screen to the baby menu
 * and the baby edit destinations.
 */
package org.galmevel.babyhome;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class BabiesFragmentDirections {
    private BabiesFragmentDirections() {
    }

    public static NavDirections actionBabiesFragToBabyMenuFrag() {
        return new ActionOnlyNavDirections(R.id.action_babiesFrag_to_babyMenuFrag);
    }

    public static NavDirections actionBabiesFragToEditBabyFrag() {
        return new ActionOnlyNavDirections(R.id.action_babiesFrag_to_editBabyFrag);
    }
}
