package com.fenvaro.lanrilor;

import lanrilor.volume.booster.R;

/**
 * Attribute arrays of the app's custom views, read with obtainStyledAttributes.
 */
public final class Styleable {
    /**
     * LevelButton's attrs: index 0 the selected flag (level_selected), index 1 the label
     * (level_text).
     */
    public static final int[] LevelButton = R.styleable.LevelButton;

    private Styleable() {
    }
}
