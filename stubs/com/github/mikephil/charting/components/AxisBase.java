// Stand-in for MPAndroidChart 2.x's AxisBase (not served by any registry): the axis setters the
// app calls; the stand-in LineChart draws no axes, so they only store their values.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class AxisBase {
    protected boolean enabled = true;
    protected boolean drawGridLines = true;
    protected int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
