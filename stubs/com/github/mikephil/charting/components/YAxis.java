// Stand-in for MPAndroidChart 2.x's YAxis (not served by any registry): startAtZero decides
// whether the stand-in LineChart's value range includes zero.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean startAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }
}
