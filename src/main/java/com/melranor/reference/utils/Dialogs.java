/*
 * Builds AppCompat alert dialogs: a one-button result dialog, a network error dialog with retry
 * and cancel, and a multi-choice list whose OK button follows how many items are ticked. The first
 * two cannot be dismissed by back or an outside touch; the multi-choice one keeps the default.
 */
package com.melranor.reference.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.annimon.stream.function.Function;
import com.melranor.base.Functional;
import com.melranor.reference.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Dialogs {

    /**
     * Shows a result; its only button closes the screen through onClose.
     */
    public static void showExitScreenDialog(Context context, Runnable onClose, String title, String message) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> onClose.run())
                .show();
    }

    /**
     * Each button runs only its own callback, and the dialog closes after either one.
     */
    public static void showNetworkErrorDialog(Context context, String message, Runnable retry, Runnable cancel) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.network_error)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.try_again, (dialog, which) -> retry.run())
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancel.run())
                .show();
    }

    /**
     * Multi-choice list; OK is enabled only while min <= chosen <= max and delivers the chosen items
     * in list order.
     */
    public static <T> void showMultiCouseDialog(Context context, String title, List<T> items, Set<T> selected,
                                                Function<T, String> itemText, Functional.Receiver<Set<T>> receiver,
                                                int min, int max) {
        CharSequence[] texts = new CharSequence[items.size()];
        // checked starts from selected, and the dialog itself updates this array on every tick, so
        // both listeners read the current choice from it.
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            texts[i] = itemText.apply(items.get(i));
            checked[i] = selected.contains(items.get(i));
        }
        // A one-element holder, because the tick listener needs the dialog, which exists only
        // after show returns.
        AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMultiChoiceItems(texts, checked, (d, which, isChecked) -> updateOk(dialog[0], checked, min, max))
                .setPositiveButton(R.string.ok, (d, which) -> {
                    // LinkedHashSet keeps list order in what the receiver gets.
                    Set<T> chosen = new LinkedHashSet<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) chosen.add(items.get(i));
                    }
                    receiver.receive(chosen);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Run once after show, when getButton can return the button, so OK starts in the right
        // state; e.g. with min 1 and nothing preselected it starts disabled.
        updateOk(dialog[0], checked, min, max);
    }

    private static void updateOk(AlertDialog dialog, boolean[] checked, int min, int max) {
        int count = 0;
        for (boolean b : checked) {
            if (b) count++;
        }
        // E.g. with min 1 and max 2, ticking three items disables OK until one is unticked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(count >= min && count <= max);
    }
}
