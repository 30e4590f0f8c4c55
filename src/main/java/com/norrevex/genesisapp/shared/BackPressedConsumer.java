package com.norrevex.genesisapp.shared;

/**
 * Gets the first say on the back button of a GenesisBaseActivity (its backPressedConsumer).
 */
public interface BackPressedConsumer {
    /**
     * @param backStackEntryCount the depth of the activity's fragment back stack
     * @return true when the press was handled and the activity must do nothing more
     */
    boolean consumeBackPress(int backStackEntryCount);
}
