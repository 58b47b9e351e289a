package com.melranor.client.models;

import com.annimon.stream.Optional;
import com.melranor.client.models.offer_modifications.OfferModification;
import com.melranor.client.models.resources.Graphics;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * A catalog item. sorting holds the values the catalog sorts by (Sorting.key -> value), filtering
 * the flags it has per filter (filter id -> flag keys). Items are equal when their ids are.
 */
public class ShopItem implements Serializable {
    @Getter
    public String id;
    public String title;
    public Price cost;
    public String url;
    /** HTML. */
    public String description;
    public Map<String, Double> sorting;
    public Map<String, List<String>> filtering;
    @Getter
    public List<OfferModification> offerModifications;
    /** Ids of items shown with this one. */
    public List<String> relatedItems;
    // Not public: Kotlin callers read "icon" as the Optional of getIcon().
    private Graphics icon;

    public ShopItem(String id, String title, Graphics icon, Price cost, String url,
                    Map<String, Double> sorting, Map<String, List<String>> filtering) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.cost = cost;
        this.url = url;
        this.sorting = sorting;
        this.filtering = filtering;
    }

    public Optional<Graphics> getIcon() {
        return Optional.ofNullable(icon);
    }

    public Optional<String> getDescription() {
        return Optional.ofNullable(description);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShopItem && id != null && id.equals(((ShopItem) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
