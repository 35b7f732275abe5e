/*
 * Two event code strings, each spelled like its constant name with hyphens in place of
 * underscores.
 */
package com.ixmebex.game.constants;

public class EventConstants {

    public static final String SPG_GJ_0001 = "SPG-GJ-0001";

    public static final String SPG_GJ_0007 = "SPG-GJ-0007";
}
