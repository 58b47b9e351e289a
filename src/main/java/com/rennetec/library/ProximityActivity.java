/*
 * Shows a title and a text in a layout built in code, filled from the intent that starts the
 * activity. onNewIntent fills the same views again when a running instance gets a new intent, so
 * the texts always follow the latest intent. show reads one of two extras, in a fixed order of
 * precedence.
 */
package com.rennetec.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a proximity notification: the ProximityNotification of the "proximityNotification" extra,
 * or, when opened from a system notification, the texts of the event it carries.
 */
public class ProximityActivity extends Activity {

    private TextView titleView;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, so at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(this);
        titleView.setId(android.R.id.title);
        titleView.setTextSize(20);
        textView = new TextView(this);
        textView.setId(android.R.id.text1);
        layout.addView(titleView);
        layout.addView(textView);
        setContentView(layout);
        // The views must exist before show runs, because show only sets their texts.
        show(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        show(intent);
    }

    private void show(Intent intent) {
        ProximityNotification notification = (ProximityNotification) intent.getSerializableExtra("proximityNotification");
        // A ProximityNotification extra wins; the Event extra is read only when there is none.
        if (notification != null) {
            titleView.setText(notification.getTitle());
            textView.setText(notification.getText());
            return;
        }
        Event event = (Event) intent.getSerializableExtra("com.smartwhere.proximity.Event");
        // With neither extra, or an event without a notification, the views keep their current
        // texts: empty on a first create, or the previous texts after onNewIntent.
        if (event != null && event.getNotification() != null) {
            titleView.setText(event.getNotification().getTitle(this));
            textView.setText(event.getNotification().getText(this));
        }
    }
}
