/*
 * One variant of an offer modification: its value label, whether it can be chosen, and the
 * variant's item.
 */
package com.melranor.client.models.offer_modifications;

import com.melranor.new_api.models.ShopItemSerializable;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class OfferModificationValues implements Serializable {
    private String value;
    private boolean enabled;
    /** The item of this variant. */
    private ShopItemSerializable item;
}
