/*
 * Formats a float with exactly one fraction digit.
 */
package app.ui.listeners;

import java.text.DecimalFormat;

public final class NumberFormatUtils
{
    public static String formatOneDecimal(float value)
    {
        StringBuffer pattern = new StringBuffer();
        pattern.append("#.");
        // The loop runs once, so the pattern is "#.0": 3.14159 gives "3.1" and 0.5 gives ".5",
        // with the separator taken from the default locale.
        for( int i = 0; i <= 0; i++ )
        {
            pattern.append("0");
        }
        DecimalFormat format = new DecimalFormat(pattern.toString());
        return format.format(value);
    }
}
