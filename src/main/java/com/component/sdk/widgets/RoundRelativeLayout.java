/*
 * Clips a RelativeLayout to a rounded rectangle by setting an outline provider and turning on
 * outline clipping in the constructor.
 */
package com.component.sdk.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.component.sdk.utils.ViewUtils;

/**
 * A RelativeLayout whose content is clipped to rounded corners.
 */
public class RoundRelativeLayout extends RelativeLayout {

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is turned into pixels once, at construction; at density 2 it is 16 px.
        final int radius = ViewUtils.dp2px(context, 8);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read on each outline request, so the rectangle follows the view's current width
                // and height.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow; with it, the children are cut
        // to the rounded corners.
        setClipToOutline(true);
    }
}
