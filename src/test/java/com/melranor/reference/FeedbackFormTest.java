/*
 * Robolectric tests drive the feedback form against the StubServer: each test opens the form from
 * the left menu, waits for its fields to load, fills them, and checks what the server recorded.
 * The first test checks that the send button becomes clickable only while every required field is
 * valid, and that the posted answers carry the subscribe flag, the phone digits and the topic ids.
 * The second stops the server so that both the load and the send fail, then checks the retry and
 * cancel buttons of the error dialog. chooseTopics and indexOf find the multi-select by its label
 * and tick items in its dialog.
 */
package com.melranor.reference;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.LaunchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.StubServer;

import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {
    /**
     * Reassigned after every restart, so later checks read the server that is running.
     */
    private StubServer server;
    private MainDashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        activity = TestApp.startInMoscow();
    }

    @Test
    public void sendsOnlyAValidFormAndShowsTheServersMessage() {
        TestApp.openFromMenu(activity, "Feedback form");
        View screen = current().getView();
        waitUntil("the form", () -> shows(screen, "Topics"));
        assertTrue(shows(screen, "Subscribe to news") && shows(screen, "Phone"));
        Button send = screen.findViewById(R.id.feedback_confirmButton);
        // The send button starts out not clickable, because the required fields are still empty.
        assertFalse(send.isClickable());

        ViewGroup fields = screen.findViewById(R.id.fields);
        // Ticks every CheckBox among the fields, which includes "Subscribe to news"; that is why
        // the sent answers are expected to hold subscribe = true.
        for (int i = 0; i < fields.getChildCount(); i++)
            if (fields.getChildAt(i) instanceof CheckBox) fields.getChildAt(i).performClick();
        EditText phone = screen.findViewById(R.id.phone_edit_text);
        phone.setText("9001234567");
        assertFalse(send.isClickable()); // the required multi-select is still empty
        // Positions 0 and 2 of the topic list become "delivery" and "prices" in the answers
        // asserted at the end.
        chooseTopics(fields, 0, 2);
        assertTrue(send.isClickable());
        phone.setText("12");
        assertFalse(send.isClickable()); // the required phone no longer matches
        phone.setText("9001234567");
        assertTrue(send.isClickable());

        // Counting the stored answers first lets the new one be read by index, instead of assuming
        // it is the only one.
        int before = server.formAnswers().size();
        send.performClick();
        waitUntil("the exit dialog", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Thank you!"));
        Map<String, Object> answers = (Map<String, Object>) server.formAnswers().get(before).get("answers");
        assertEquals(true, answers.get("subscribe"));
        // Non-digits are stripped and only the ending is compared, so formatting or a prefix added
        // to the number still passes.
        assertTrue(((String) answers.get("phone")).replaceAll("\\D", "").endsWith("9001234567"));
        assertEquals(java.util.Arrays.asList("delivery", "prices"), answers.get("topics"));
    }

    @Test
    public void aFailedLoadOrSendOffersRetryAndCancel() throws Exception {
        // With the server stopped, loading the form fails and an error dialog appears in place of
        // the fields.
        server.stop();
        try {
            TestApp.openFromMenu(activity, "Feedback form");
            waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // Restarting in finally brings the server back even when the wait times out, so the
            // retry below and later tests find it running.
            server = TestApp.server();
        }
        View screen = current().getView();
        // The form never loaded, so the send button is still off.
        assertFalse(screen.findViewById(R.id.feedback_confirmButton).isClickable()); // no form yet
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the form after a retry", () -> shows(screen, "Topics"));

        ViewGroup fields = screen.findViewById(R.id.fields);
        ((EditText) screen.findViewById(R.id.phone_edit_text)).setText("9001234567");
        chooseTopics(fields, 1);
        // The topic dialog is still the latest dialog here; keeping it lets the wait below notice
        // when a different (error) dialog appears.
        Dialog choice = ShadowDialog.getLatestDialog();
        server.stop();
        AlertDialog error;
        try {
            screen.findViewById(R.id.feedback_confirmButton).performClick();
            waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != choice);
            error = (AlertDialog) ShadowDialog.getLatestDialog();
        } finally {
            server = TestApp.server();
        }
        assertTrue(shows(error.getWindow().getDecorView(), activity.getString(R.string.network_error)));
        // The negative button gives up on sending; the screen goes back to LaunchFragment and no
        // answer reaches the server.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertTrue(current() instanceof LaunchFragment);
        assertTrue(server.formAnswers().isEmpty());
    }

    /**
     * The view right after the "Topics" label opens the choice dialog. Items are clicked by
     * position, OK confirms, and idle lets the form recheck its validity.
     */
    private static void chooseTopics(ViewGroup fields, int... positions) {
        fields.getChildAt(indexOf(fields, "Topics") + 1).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choice.getListView();
        for (int p : positions) list.performItemClick(list.getChildAt(p), p, p);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Returns the index of the first TextView child whose text equals the label exactly; it throws
     * AssertionError so the test fails and names the missing label.
     */
    private static int indexOf(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++)
            if (group.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) group.getChildAt(i)).getText())) return i;
        throw new AssertionError("no " + text);
    }

    /**
     * The fragment currently shown in the dashboard's content placeholder.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }
}
