/*
 * Gson deserializer that reads a block's "type" string and deserializes the same JSON again as
 * BannerModel or CollectionViewModel.
 */
package com.melranor.config.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.melranor.config.block_models.BannerModel;
import com.melranor.config.block_models.BlockModel;
import com.melranor.config.block_models.CollectionViewModel;

import java.lang.reflect.Type;

public class BlockConverter implements JsonDeserializer<BlockModel> {
    @Override
    public BlockModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A block without a "type" key makes get return null and getAsString throw a
        // NullPointerException. A JSON element that is not an object makes getAsJsonObject throw
        // an IllegalStateException.
        switch (json.getAsJsonObject().get("type").getAsString()) {
            case "banner":
                return context.deserialize(json, BannerModel.class);
            case "collection":
                return context.deserialize(json, CollectionViewModel.class);
            default:
                // Unknown block types stay null; the screen drops them.
                return null;
        }
    }
}
