/*
 * Gson deserializer that builds LeftMenuItem.Cell when the JSON "type" equals "cell" and Header
 * for any other value.
 */
package com.melranor.config.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.melranor.config.prototype_models.LeftMenuItem;

import java.lang.reflect.Type;

public class LeftMenuItemConverter implements JsonDeserializer<LeftMenuItem> {
    @Override
    public LeftMenuItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Compares with the enum constant's name, so the match is case-sensitive: "Cell" or a
        // missing match becomes a Header.
        boolean cell = LeftMenuItem.Type.cell.name().equals(json.getAsJsonObject().get("type").getAsString());
        return context.deserialize(json, cell ? LeftMenuItem.Cell.class : LeftMenuItem.Header.class);
    }
}
