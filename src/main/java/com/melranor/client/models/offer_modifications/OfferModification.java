package com.melranor.client.models.offer_modifications;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * A choice between variants of an item (e.g. size); each value points to the item of that variant.
 */
@Getter
public class OfferModification implements Serializable {
    private String title;
    private String currentValue;
    private ModificationStyle style;
    private List<OfferModificationValues> values;

    /** How the values are listed: with images or with prices. */
    public enum ModificationStyle {
        imageList,
        priceList
    }

    /** Carries the values through a Bundle. */
    @Getter
    public static class OfferModificationsValuesListWrapper implements Serializable {
        private final ArrayList<OfferModificationValues> list;

        public OfferModificationsValuesListWrapper(List<OfferModificationValues> list) {
            this.list = new ArrayList<>(list);
        }
    }
}
