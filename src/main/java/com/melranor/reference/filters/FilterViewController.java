package com.melranor.reference.filters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.melranor.client.models.filters.FilterState;

/**
 * Row of one catalog filter: holds the filter and its state, builds the row and redraws it when
 * the state changes.
 */
public abstract class FilterViewController<S extends FilterState, F> implements FilterState.Listener {
    protected S m_state;
    protected F m_filter;

    public FilterViewController(S state, F filter) {
        m_state = state;
        m_filter = filter;
    }

    /**
     * addView: whether the row is attached to parent.
     */
    @NonNull
    public abstract View getView(Context context, ViewGroup parent, boolean addView);
}
