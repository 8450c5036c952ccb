/*
 * Builds a compound button that inflates an icon and a label and keeps both children's enabled and
 * selected states in step with the frame, so their state-dependent drawables and colours follow
 * it. The label text and the initial selection come from the LevelButton styled attributes.
 */
package com.fenvaro.lanrilor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.lanrilor.Styleable;

import lanrilor.volume.booster.R;

public class LevelButton extends FrameLayout {
    private TextView label;
    private ImageView icon;

    public LevelButton(Context context) {
        this(context, null);
    }

    public LevelButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kvnksdnhbhf, this);
        icon = findViewById(R.id.iv_btn);
        label = findViewById(R.id.tv_btn);
        if (attrs != null) {
            // Index 1 is read as the label text and index 0 as the initial selection, defaulting
            // to false; the array is recycled once both are read.
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, Styleable.LevelButton);
            String labelText = typedArray.getString(1);
            boolean isSelected = typedArray.getBoolean(0, false);
            typedArray.recycle();
            icon.setSelected(isSelected);
            label.setSelected(isSelected);
            label.setText(labelText);
        }
    }

    /**
     * Passing the state down lets the children's state lists react, since setting it on the frame
     * alone would not change them.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        icon.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
        label.setSelected(selected);
    }
}
