// Stand-in for MPAndroidChart's Description: the chart's caption switch (the app only switches it off; no caption
// text is ever given, so nothing is drawn for it).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
