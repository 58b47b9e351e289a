/*
 * Chooses a Field subclass from the JSON "type" string and lets a separate plain Gson fill it in.
 * The answer type then matches the field kind: Boolean for a checkbox, String for a phone and
 * String[] for a select.
 */
package com.melranor.new_api.converters;

import com.annimon.stream.function.Supplier;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melranor.new_api.models.feedback.Field;

import java.lang.reflect.Type;

/**
 * Reads a feedback form field as the Field subclass named by its "type"; unknown types stay a plain
 * Field, which no controller shows.
 */
public class FieldDeserializer implements JsonDeserializer<Field> {
    private static final FieldDeserializer INSTANCE = new FieldDeserializer();
    /**
     * One stateless instance is shared and handed out through this supplier.
     */
    public static final Supplier<FieldDeserializer> getInstance = () -> INSTANCE;

    /**
     * This Gson has no deserializer registered, so reading the default Field.class here cannot
     * come back into deserialize.
     */
    private final Gson plain = new Gson();

    @Override
    public Field deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        // A missing "type" becomes an empty string, which falls to the default case.
        String type = object.has("type") ? object.get("type").getAsString() : "";
        return plain.fromJson(json, typeFor(type));
    }

    private static Class<? extends Field> typeFor(String type) {
        switch (type) {
            case "checkbox":
                return Field.ChechBox.class;
            case "phone":
                return Field.Phone.class;
            case "select":
                return Field.Select.class;
            default:
                // For example, "text" or "" gives a plain Field that holds only id, required and
                // title.
                return Field.class;
        }
    }
}
