/*
 * The three ad kinds: native, interstitial at opening, interstitial at random.
 */
package com.quasavia.application.ads;

public enum AdTypes {
    NATIVE,
    INTERSTITIAL_OPEN,
    INTERSTITIAL_RANDOM
}
