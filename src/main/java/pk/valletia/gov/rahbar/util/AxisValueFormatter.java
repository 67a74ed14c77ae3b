/*
 * Formats chart values with the pattern "#,##0" in the default locale's symbols, rounding
 * half-even. For example, 2.5 shows "2" and 1234.6 shows "1,235".
 */
package pk.valletia.gov.rahbar.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Y-axis labels of the statistics chart: whole counts with grouping, e.g. 12345 reads "12,345".
 */
public class AxisValueFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#,##0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
