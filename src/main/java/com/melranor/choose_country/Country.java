/*
 * An immutable value holding one country's display name, dialling code, input mask, zero-filled
 * default number and flag drawable id, all set once through the constructor.
 */
package com.melranor.choose_country;

import android.support.annotation.DrawableRes;

public class Country {

    private String name;
    private String code;
    private String mask;
    private String front;
    /**
     * Holds a drawable resource id, not an image, so callers resolve it through a Context.
     */
    @DrawableRes
    private int flag;

    public Country(String name, String code, String mask, String front, int flag){
        this.name = name;
        this.code = code;
        this.mask = mask;
        this.front = front;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getMask() {
        return mask;
    }

    public String getFront() {
        return front;
    }

    public int getFlag() {
        return flag;
    }
}
