// Stand-in for MPAndroidChart's Description: the text drawn in the chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "Description Label";

    public void setText(String text) { mText = text; }
    public String getText() { return mText; }
}
