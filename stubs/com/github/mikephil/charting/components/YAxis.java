// A small working replacement of MPAndroidChart's YAxis for this app: a vertical axis. LineChart
// draws the left one (with labels) and keeps the right one only so it can be disabled.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
