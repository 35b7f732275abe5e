/*
 * Reads remote ad-config switches to decide whether anti-addiction is on and whether a feature
 * shows on a given call, by percent chance.
 */
package com.ixmebex.game.utils;

import com.common.theone.interfaces.common.admodel.AdConfigs;

import java.util.Random;

public class SwitchUtils {

    /**
     * Marketing users are governed by marketing_Antiaddiction and all other users by
     * apply_Antiaddiction; a switch that is missing counts as false.
     */
    public static boolean checkAntiaddiction() {
        if (AdConfigs.getInstance().isAdConfigsDisplay("marketingUserFlag", false)) {
            boolean marketingAntiaddiction = AdConfigs.getInstance().isAdConfigsDisplay("marketing_Antiaddiction", false);
            if (marketingAntiaddiction) {
                return true;
            }
        } else {
            boolean applyAntiaddiction = AdConfigs.getInstance().isAdConfigsDisplay("apply_Antiaddiction", false);
            if (applyAntiaddiction) {
                return true;
            }
        }

        return false;
    }

    public static boolean isInRandomDisplay(String switchKey) {
        if (!AdConfigs.getInstance().isAdConfigsDisplay(switchKey)) {
            return false;
        }

        // The switch's type value serves as a percent. With 30, a roll from 1 to 30 shows and 31
        // or more does not; 0 never shows, and 100 or more always does.
        int adConfigsType = AdConfigs.getInstance().getAdConfigsType(switchKey, 0);

        Random rand = new Random();
        int i = rand.nextInt(100) + 1;

        if (i <= adConfigsType) {
            return true;
        }
        return false;
    }

    /**
     * The same roll as above, with a percent given by the caller; a negative percent never shows.
     */
    public static boolean isInRandomDisplay(boolean isOpen, int percent) {
        if (!isOpen) {
            return false;
        }
        Random rand = new Random();
        int i = rand.nextInt(100) + 1;

        if (i <= percent) {
            return true;
        }
        return false;
    }

}
