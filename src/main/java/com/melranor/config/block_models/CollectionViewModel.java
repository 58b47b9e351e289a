package com.melranor.config.block_models;

import java.util.List;

import lombok.Getter;

/**
 * A row of shop item cards, listed by item id.
 */
public class CollectionViewModel extends BlockModel {
    public List<String> items;
    @Getter
    private Colors colors;

    /**
     * Colour resource names of the cards.
     */
    @Getter
    public static class Colors {
        private String textColor;
        private String cardBackground;
        private String oldPriceColor;
    }
}
