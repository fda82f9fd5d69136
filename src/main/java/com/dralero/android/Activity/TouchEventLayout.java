package com.dralero.android.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Wrapper around the video player (R.id.wrapper). It intercepts nothing, so every touch goes on to
 * the player and controls inside it.
 */
public class TouchEventLayout extends FrameLayout {
    public TouchEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
