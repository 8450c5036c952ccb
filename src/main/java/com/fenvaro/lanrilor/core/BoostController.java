package com.fenvaro.lanrilor.core;

import android.content.Context;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;

/**
 * The booster: a LoudnessEnhancer on the global output mix (session 0). The strength (level x 100,
 * 0..10000) sets the target gain, which is then scaled by the music volume in percent.
 */
public class BoostController {
    /**
     * Target gain in millibels at strength 10000 (level 100).
     */
    public static final int MAX_GAIN_MB = 2000;
    private static final int MAX_STRENGTH = 10000;

    private LoudnessEnhancer enhancer;
    private int strength;
    /**
     * Music volume in percent of the stream's maximum; full strength until a value arrives.
     */
    private int boostValue = 100;

    public BoostController(Context context, int strength) {
        this.strength = strength;
    }

    /**
     * Creates the effect; when the device cannot make it, the controller stays without one and
     * enable() answers false.
     */
    public void init() {
        try {
            enhancer = new LoudnessEnhancer(0);
            applyGain();
        } catch (Exception e) {
            Log.e("BoostController", "LoudnessEnhancer not available", e);
            enhancer = null;
        }
    }

    /**
     * Turns the effect on and answers whether it is on.
     */
    public boolean enable() {
        if (enhancer == null) {
            return false;
        }
        enhancer.setEnabled(true);
        return enhancer.getEnabled();
    }

    public void disable() {
        if (enhancer != null) {
            enhancer.setEnabled(false);
        }
    }

    public boolean isEnabled() {
        return enhancer != null && enhancer.getEnabled();
    }

    public void release() {
        if (enhancer != null) {
            enhancer.release();
        }
    }

    /**
     * s is the level x 100 (0..10000); 0 gives gain 0 and 10000 gives MAX_GAIN_MB.
     */
    public void setStrength(int s) {
        strength = s;
        applyGain();
    }

    /**
     * v is the music volume in percent of the stream's maximum; the applied gain is the strength's
     * gain scaled by v / 100.
     */
    public void setBoostValue(int v) {
        boostValue = v;
        applyGain();
    }

    private void applyGain() {
        if (enhancer != null) {
            int gain = strength * MAX_GAIN_MB / MAX_STRENGTH;
            enhancer.setTargetGain(gain * boostValue / 100);
        }
    }
}
