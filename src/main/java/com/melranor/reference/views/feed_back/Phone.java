/*
 * Phone-number feedback field: a country spinner picks the input mask for an edit text, and each
 * text change goes to the listener with a validity flag. getInnerView must run first, because it
 * stores the context and the two views that makeSpinner and the watchers use. Choosing a country
 * swaps the mask watcher, while PhoneTextWatcher reads the text and checks it against the platform
 * phone pattern only when the field is required.
 */
package com.melranor.reference.views.feed_back;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.melranor.choose_country.Contries;
import com.melranor.choose_country.Country;
import com.melranor.choose_country.CountryAdapter;
import com.melranor.new_api.models.feedback.Field;
import com.melranor.reference.R;
import com.melranor.reference.utils.text.TextInputUtils;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.watchers.FormatWatcher;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

class Phone extends IFeedBackFieldController<String, Field.Phone> {
    private Spinner spinner;
    private EditText editText;
    private Context context;

    public Phone(Field.Phone field) {
        super(field);
    }

    @Override
    public View getInnerView(Context context, ViewGroup parent) {
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.phone_edit_text_layout, parent, false);
        editText = (EditText) layout.findViewById(R.id.phone_edit_text);
        // Reports the text after each edit; the mask watcher is added separately once a country is
        // selected.
        editText.addTextChangedListener(new PhoneTextWatcher(editText));
        spinner = (Spinner) layout.findViewById(R.id.phone_spinner);
        makeSpinner();
        return layout;
    }

    private boolean isValidPhone(CharSequence phone) {
        // Null or empty input is invalid; any other input must match Patterns.PHONE as a whole.
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    private void makeSpinner() {
        final Country[] countries = Contries.getCountries(context);
        CountryAdapter adapter = new CountryAdapter(context, R.layout.view_country_picker, countries);
        spinner.setAdapter(adapter);
        // Preselects index 7, which the spinner reports to the listener set below once laid out,
        // so that country's mask is installed without user action.
        spinner.setSelection(7);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Holds the mask watcher currently on editText so the next selection can detach it.
            FormatWatcher watcher;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country c = countries[position];
                // Removing the old watcher first stops two masks from formatting the same text at
                // once.
                if (watcher != null) {
                    watcher.removeFromTextView();
                }
                // Underscores in the country mask become digit slots, the terminated mask accepts
                // nothing past the last slot, and the country's front text goes before the digits.
                Slot[] slots = new UnderscoreDigitSlotsParser().parseSlots(c.getMask());
                MaskImpl mask = MaskImpl.createTerminated(slots);
                mask.insertFront(c.getFront());

                watcher = new MaskFormatWatcher(mask);
                watcher.installOn(editText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner is stored as the edit text's tag, so code holding only the edit text can
        // reach it.
        editText.setTag(spinner);

    }

    private class PhoneTextWatcher implements TextWatcher {

        private EditText editText;

        public PhoneTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = TextInputUtils.getStringFromEditText(editText, true);
            boolean isValid = true;
            // Optional fields are valid even when empty or malformed; required ones must match the
            // phone pattern.
            if (field.required && !isValidPhone(text)) {
                isValid = false;
            }
            // Edits made before setListener are not reported.
            if (listener != null) {
                listener.onDataChanged(text, field, isValid);
            }
        }
    }

}
