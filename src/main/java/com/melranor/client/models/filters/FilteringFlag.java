package com.melranor.client.models.filters;

import com.melranor.client.models.ShopItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * A catalog filter by flags (e.g. colour: red, blue); flags maps a flag key to its label. An item's
 * flags are ShopItem.filtering.get(id).
 */
public class FilteringFlag {
    @Getter
    private String id;
    @Getter
    private String title;
    private LinkedHashMap<String, String> flags;

    public String getTitle(String key) {
        return flags.get(key);
    }

    public List<String> getKeys() {
        return new ArrayList<>(flags.keySet());
    }

    /**
     * The chosen flags of one FilteringFlag; nothing chosen lets every item pass, otherwise an item
     * needs one of the chosen flags.
     */
    public static class FilterFlagState extends FilterState {
        private final FilteringFlag filter;
        @Getter
        private final Map<String, Boolean> selectedFlags = new LinkedHashMap<>();

        public FilterFlagState(FilteringFlag filter) {
            this.filter = filter;
            for (String key : filter.flags.keySet()) {
                selectedFlags.put(key, false);
            }
        }

        public Map<String, String> getFlags() {
            return filter.flags;
        }

        @Override
        public boolean accept(ShopItem item) {
            if (!selectedFlags.containsValue(true)) {
                return true;
            }
            List<String> itemFlags = item.filtering == null ? null : item.filtering.get(filter.id);
            if (itemFlags != null) {
                for (String flag : itemFlags) {
                    if (Boolean.TRUE.equals(selectedFlags.get(flag))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
