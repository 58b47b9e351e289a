package com.melranor.client.models.offer_modifications;

import com.melranor.new_api.models.ShopItemSerializable;

import java.io.Serializable;

public class OfferModificationValues implements Serializable {
    private String value;
    private boolean enabled;
    private ShopItemSerializable item;

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The item of this variant. */
    public ShopItemSerializable getItem() {
        return item;
    }
}
