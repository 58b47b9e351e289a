package com.melranor.client.models.filters;

import com.melranor.client.models.ShopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user chose in one catalog filter; listeners hear about each change.
 */
public abstract class FilterState {
    private final List<Listener> listeners = new ArrayList<>();

    public void addLister(Listener listener) {
        listeners.add(listener);
    }

    public void notyfiListers() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }

    /** True when the item passes this filter. */
    public abstract boolean accept(ShopItem item);

    public interface Listener {
        void onChange(FilterState state);
    }
}
