/*
 * Horizontal search bar that inflates its layout into itself, binds the scan icon, microphone icon
 * and text field, and sets both icons' visibility once in the constructor. setQueryListener
 * forwards each text change to a consumer. setQuery replaces the text, and this also reaches those
 * consumers. setOnScanClickListener wires the scan icon.
 */
package com.melranor.reference.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.function.Consumer;
import com.melranor.config.common.Config;
import com.melranor.reference.R;

/**
 * Search field with a barcode-scan icon (shown when the configuration enables the scanner) and a
 * voice icon (the configuration has no voice flag, so it stays hidden).
 */
public class AdvancedSearchView extends LinearLayout {
    @BindView(R.id.scanImage) ImageView scanIcon;
    @BindView(R.id.microphoneIcon) ImageView microphoneIcon;
    @BindView(R.id.searchField) EditText viewSearchField;

    public AdvancedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as the root attaches the layout's children directly, which lets
        // ButterKnife.bind find them by id on the next line.
        inflate(context, R.layout.view_advanced_search, this);
        ButterKnife.bind(this);
        // The configuration is read only here, so a later change to it does not update the icon.
        scanIcon.setVisibility(Config.get().getApplicationData().isBarcodeScannerEnabled() ? VISIBLE : GONE);
        microphoneIcon.setVisibility(GONE);
    }

    public void setQuery(String query) {
        // setText triggers afterTextChanged, so every consumer added with setQueryListener also
        // receives this query.
        viewSearchField.setText(query);
    }

    /**
     * Gets the text after every change.
     */
    public void setQueryListener(Consumer<String> listener) {
        // Each call adds another watcher, so earlier consumers keep receiving text as well.
        viewSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Receives the full current text, and an empty string when the field is cleared.
                listener.accept(s.toString());
            }
        });
    }

    public void setOnScanClickListener(OnClickListener listener) {
        // Clicks on the microphone icon are not wired here.
        scanIcon.setOnClickListener(listener);
    }
}
