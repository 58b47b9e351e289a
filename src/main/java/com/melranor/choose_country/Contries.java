/*
 * Builds the list of selectable countries by pairing each localized name from the countries string
 * array with the entries at the same position in four parallel tables. These tables hold the
 * dialling code, the input mask, a zero-filled default number and the flag drawable.
 */
package com.melranor.choose_country;

import android.content.Context;

import com.melranor7871.app.R;

public class Contries {

    /**
     * "+7" appears twice, at positions 4 and 7, so a dialling code alone does not identify a
     * country.
     */
    private static final String[] codes = {"+994", "+374", "+375", "+995", "+7", "+996", "+373", "+7" , "+992", "+993", "+998", "+380", "+358"};
    private static final String[] masks = {"___ ___ __ __", "___ ______", "___ ___ __ __", "___ __ __ __", "___ ___ __ __", "____ ___ ___", "____ __ ___", "___ ___ __ __", "___ __ ____", "__ ______", "__ ___ __ __", "___ ___ ____", "___ _______"};
    /**
     * Each entry has as many zeros as its mask has underscores, e.g. 10 for "___ ___ __ __".
     */
    private static final String[] fronts = {"0000000000", "000000000", "0000000000", "000000000", "0000000000", "0000000000", "000000000", "0000000000", "000000000", "00000000", "000000000", "0000000000", "0000000000"};
    private static final int[] flags = {R.drawable.az, R.drawable.am, R.drawable.by, R.drawable.ge, R.drawable.kz, R.drawable.kg, R.drawable.md, R.drawable.ru, R.drawable.tj, R.drawable.tm, R.drawable.uz, R.drawable.ua, R.drawable.fi};

    /**
     * The resource array must hold at most 13 names in the same order as the tables, otherwise
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    public static Country[] getCountries(Context context) {
        String[] names = context.getResources().getStringArray(R.array.countries);
        Country[] countries = new Country[names.length];
        for (int i = 0; i < countries.length; i++) {
            countries[i] = new Country(names[i], codes[i], masks[i], fronts[i], flags[i]);
        }
        return countries;
    }
}
