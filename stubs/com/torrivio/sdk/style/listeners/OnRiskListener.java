// STAND-IN for the ad SDK (not the project's code): see style.ad.AdLoadManager for when each event fires.
package com.torrivio.sdk.style.listeners;

public interface OnRiskListener {

    void onRisk(int level, int action);
}
