/*
 * A serializable user review with an author, text, a timestamp in Unix seconds and an optional
 * rating. A static JSON deserializer builds it. A helper picks the object-type label for the thing
 * being reviewed.
 */
package com.melranor.client.models;

import com.annimon.stream.Optional;
import com.melranor.base.Functional;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class Opinion implements Serializable {

    /**
     * org.json getters throw when author, date or text is missing. Only a missing rating falls
     * back to 0.
     */
    public static Functional.JSONFunction<JSONObject, Opinion> deserialize = t -> new Opinion(t.getString("author"), t.getLong("date"), t.getString("text"), t.optInt("rating", 0));

    public static String getObjectType(Object needRated) {
        // A ShopItem maps to "offer", a NewsRecord to "article", and anything else, including
        // null, to "general".
        return needRated instanceof ShopItem ? "offer" : needRated instanceof NewsRecord ? "article" : "general";
    }

    private final long unixTime;
    public final String author;
    public final String text;

    private final byte rating;
    public Opinion(String author, long date, String text, int rating) {
        unixTime = date;
        this.author = author;
        this.text = text;
        // Narrowed to a byte, so values above 127 wrap around.
        this.rating = (byte) rating;
    }

    public Date getData() {
        // Converts seconds to milliseconds, e.g. a date of 1 gives 1000 ms after the epoch.
        return new Date(unixTime * 1000);
    }

    public Optional<Integer> getRating() {
        // A stored rating of 0 means "not rated" and yields an empty Optional.
        return rating == 0 ? Optional.empty() : Optional.of((int) rating);
    }
}
