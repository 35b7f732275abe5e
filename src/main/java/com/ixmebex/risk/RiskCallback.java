package com.ixmebex.risk;

/**
 * What a risk check reports: onRisk(scene, hit type) for a hit, onFinish(result) when the chain
 * ends without one (a custom check's result is the access token, "" otherwise).
 */
public interface RiskCallback {

    void onRisk(int scene, int hitType);

    void onFinish(String json);
}
