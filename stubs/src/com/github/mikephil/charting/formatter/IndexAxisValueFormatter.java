// Stand-in for MPAndroidChart's IndexAxisValueFormatter: axis value i is labelled with the i-th given text.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter {
    private String[] mValues = new String[0];

    public IndexAxisValueFormatter(String[] values) { if (values != null) mValues = values; }
    public IndexAxisValueFormatter(Collection<String> values) { if (values != null) mValues = values.toArray(new String[0]); }

    public String getFormattedValue(float value) {
        int indice = Math.round(value);
        return indice >= 0 && indice < mValues.length && mValues[indice] != null ? mValues[indice] : "";
    }
}
