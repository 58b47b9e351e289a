/*
 * Multi-choice feedback field: a label opens a selection dialog, and the chosen items are shown on
 * the label and sent to the listener as an array of ids with a validity flag. The receiver lambda
 * stores the current selection, so the dialog reopens with those items checked.
 */
package com.melranor.reference.views.feed_back;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.melranor.base.Functional;
import com.melranor.new_api.models.feedback.Field;
import com.melranor.reference.R;
import com.melranor.reference.utils.Dialogs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Select extends IFeedBackFieldController<String[], Field.Select> {
    /**
     * Current selection, replaced as a whole by each dialog result and passed back to the dialog
     * as its preselected set.
     */
    private Set<Field.SelectItems> selectItemsSet = new HashSet<>();
    public Select(Field.Select field) {
        super(field);
    }

    @Override
    protected View getInnerView(Context context, ViewGroup parent) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.feedback_label, parent, false);
        textView.setText("Выбать");
        if(field.required) textView.setHint("Обазательное поле");
        Functional.Receiver<Set<Field.SelectItems>> receiver = items -> {
            boolean valid = true;
            // Only required fields get the range check: with min 1 and max 3, zero or four items
            // are invalid and two are valid.
            if (field.required && (items.size() < field.min || items.size() > field.max)) valid = false;
            selectItemsSet = items;
            // An empty choice restores the placeholder text and sends an empty array, not null.
            if (items.size() == 0) {
                textView.setText("Выбрать");
                listener.onDataChanged(new String[0], field, valid);
            } else {
                // Each item's text ends with a semicolon and a line break, so two items show on
                // two lines.
                textView.setText(Stream.of(items).map(item -> item.text + ";\n").collect(Collectors.joining()));
                List<String> list = Stream.of(items).map(item -> item.id).collect(Collectors.toList());
                listener.onDataChanged(list.toArray(new String[list.size()]), field, valid);
            }
            if (!valid) {
                // Only a selection below min sets an error message; above max, any earlier error
                // text is left as it is.
                if (items.size() < field.min) {
                    textView.setError("Выбрано слишком мало значений");
                }
            } else {
                textView.setError(null);
            }
        };
        textView.setOnClickListener(v -> {
            Dialogs.showMultiCouseDialog(context,
                    field.title,
                    Arrays.asList(field.values),
                    selectItemsSet,
                    selectItem -> selectItem.text,
                    receiver,
                    field.min,
                    field.max);
        });
        return textView;
    }
}
