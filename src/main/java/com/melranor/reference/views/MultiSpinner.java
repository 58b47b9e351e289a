package com.melranor.reference.views;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.melranor.reference.R;

import java.util.List;

/**
 * Spinner whose click opens a multi-choice dialog; OK hands the new choice to the listener.
 */
public class MultiSpinner extends Spinner {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private List<String> items;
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
        boolean[] checked = selected.clone();
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMultiChoiceItems(items.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    selected = checked;
                    listener.onItemsSelected(checked);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }
}
