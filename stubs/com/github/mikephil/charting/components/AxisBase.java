// Stand-in for MPAndroidChart 2.x's AxisBase (not served by any registry): the axis setters the
// app calls; the stand-in LineChart draws no axes, so they do nothing.
package com.github.mikephil.charting.components;

public class AxisBase {

    public void setEnabled(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setTextColor(int color) {
    }
}
