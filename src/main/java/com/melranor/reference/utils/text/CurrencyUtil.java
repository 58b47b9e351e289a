/*
 * Formats a sum as a whole number with space-separated thousands, followed by the configured
 * currency's symbol.
 */
package com.melranor.reference.utils.text;

import com.melranor.config.common.Config;

import java.text.DecimalFormat;
import java.util.Currency;

public class CurrencyUtil {

    public static String getFormattedSum(float sum) {
        Currency currency = Currency.getInstance(Config.get().getApplicationData().getCurrency());


        DecimalFormat format = new DecimalFormat("#,###");
        StringBuilder formattedSum = new StringBuilder(format.format(sum));

        // Swaps grouping commas for spaces; e.g. 1234567.8 formats as "1,234,568" and becomes "1
        // 234 568".
        for (int i = 0; i < formattedSum.length(); i++) {
            if (formattedSum.charAt(i) == ',') {
                formattedSum.setCharAt(i, ' ');
            }
        }

        formattedSum.append(" ");
        formattedSum.append(currency.getSymbol());

        return formattedSum.toString();
    }
}
