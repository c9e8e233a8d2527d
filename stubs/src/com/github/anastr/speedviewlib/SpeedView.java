// Stand-in for SpeedView's SpeedView: the plain gauge of Speedometer, as placed in the layouts.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;

public class SpeedView extends Speedometer {
    public SpeedView(Context context) { super(context); }
    public SpeedView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SpeedView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
