package com.melranor.config.common;

import com.melranor.config.prototype.IApplicationData;

import java.util.Currency;
import java.util.Locale;

public class ConfigUtils {
    /**
     * Money in the shop currency, e.g. 120.0 gives "120.00 ₽" for currency RUB and locale "ru".
     */
    public static String formatCurrency(double value) {
        IApplicationData data = Config.get().getApplicationData();
        String symbol = Currency.getInstance(data.getCurrency()).getSymbol(new Locale(data.getLocale()));
        return String.format(Locale.US, "%.2f %s", value, symbol);
    }
}
