package com.melranor.config.block_models;

import java.util.List;

/**
 * A row of shop item cards, listed by item id.
 */
public class CollectionViewModel extends BlockModel {
    public List<String> items;
    private Colors colors;

    public Colors getColors() {
        return colors;
    }

    /**
     * Colour resource names of the cards.
     */
    public static class Colors {
        private String textColor;
        private String cardBackground;
        private String oldPriceColor;

        public String getTextColor() {
            return textColor;
        }

        public String getCardBackground() {
            return cardBackground;
        }

        public String getOldPriceColor() {
            return oldPriceColor;
        }
    }
}
