/*
 * Spinner whose click opens a multi-choice dialog from Dialogs instead of a dropdown. setItems
 * must run before the first click, because performClick reads items and selected and turns them
 * into index lists for the dialog. On confirmation it rebuilds the selection array and hands it to
 * the listener.
 */
package com.melranor.reference.views;

import android.content.Context;
import android.widget.Spinner;

import com.melranor.reference.utils.Dialogs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Spinner whose click opens a multi-choice dialog; OK hands the new choice to the listener.
 */
public class MultiSpinner extends Spinner {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private List<String> items;
    /**
     * Parallel to items, so selected[i] is the state of items.get(i); it must be at least as long
     * as items.
     */
    private boolean[] selected;
    private String title;
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context) {
        super(context);
    }

    public void setItems(List<String> items, boolean[] selected, String title, MultiSpinnerListener listener) {
        this.items = items;
        this.selected = selected;
        this.title = title;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        List<Integer> positions = new ArrayList<>();
        Set<Integer> chosen = new HashSet<>();
        // Positions are the indexes 0 to n-1, and the dialog turns them into labels through
        // items::get.
        for (int i = 0; i < items.size(); i++) {
            positions.add(i);
            if (selected[i]) chosen.add(i);
        }
        Dialogs.showMultiCouseDialog(getContext(), title, positions, chosen, items::get, result -> {
            // A fresh array replaces the old one, so after the first confirmation the array passed
            // to setItems no longer changes. For example, a result of {0, 2} with 3 items gives
            // [true, false, true].
            selected = new boolean[items.size()];
            for (int i : result) selected[i] = true;
            listener.onItemsSelected(selected);
        }, 0, items.size());
        // Returning true without calling super keeps the spinner's own dropdown from opening.
        return true;
    }
}
