/*
 * Builds a text input from one of three layouts, chosen and configured by field type, and reads
 * its value back. For phone fields a country spinner drives an input mask: each country selection
 * swaps the mask watcher on the edit text, and the spinner is stored as the edit text's tag.
 * getStringFromEditText later uses that tag to prefix the selected country's code. The returned
 * pair holds the inflated root view and the TextInputLayout inside it.
 */
package com.melranor.reference.utils.text;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.melranor.choose_country.Contries;
import com.melranor.choose_country.Country;
import com.melranor.choose_country.CountryAdapter;
import com.melranor.reference.R;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.watchers.FormatWatcher;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class TextInputUtils {

    /**
     * Same as the four-argument form with no initial text.
     */
    public static Pair<View, TextInputLayout> makeInput(Context context, Type type, String hint) {
        return makeInput(context, type, hint, null);
    }

    public enum Type {PHONE, TEXT, PASSWORD, MAIL}

    public static Pair<View, TextInputLayout> makeInput(Context context, final Type type, String hint, String text) {

        LayoutInflater inflater = LayoutInflater.from(context);
        int inputType;
        View view;
        Spinner spinner = null;

        // Password and phone get their own layouts; mail, text and anything else share the plain
        // layout and differ only by input type.
        switch (type) {
            case PASSWORD:
                view = inflater.inflate(R.layout.view_password_text_input_layout, null, false);
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case MAIL:
                view = inflater.inflate(R.layout.view_text_input_layout, null, false);
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case PHONE:
                view = inflater.inflate(R.layout.phone_input_text_layout, null, false);
                spinner = (Spinner) view.findViewById(R.id.phone_spinner);
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case TEXT:
            default:
                view = inflater.inflate(R.layout.view_text_input_layout, null, false);
                inputType = InputType.TYPE_CLASS_TEXT;
                break;

        }
        // Each layout must contain a TextInputLayout with this id, or the setHint call below
        // throws NullPointerException.
        final TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.base_text_input_layout);
        textInputLayout.setHint(hint);


        if (textInputLayout.getEditText() != null) {
            textInputLayout.getEditText().setInputType(inputType);
            if (text != null) {
                textInputLayout.getEditText().setText(text);
            }
        }


        // Only the phone layout sets the spinner, so the country picker and mask apply to PHONE
        // alone.
        if (spinner != null) {

            final Country[] countries = Contries.getCountries(context);

            CountryAdapter adapter = new CountryAdapter(context, R.layout.view_country_picker, countries);
            spinner.setAdapter(adapter);

            spinner.setSelection(7);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // The watcher currently installed, kept so it can be removed before the next
                // country's mask is added; without removal each selection would stack another
                // formatter on the same field.
                private FormatWatcher watcher;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Country country = countries[position];

                    if (textInputLayout.getEditText() != null) {
                        if (watcher != null) {
                            watcher.removeFromTextView();
                        }

                        // Turns the country's mask pattern into slots; a terminated mask accepts
                        // no input beyond its slots.
                        Slot[] slots = new UnderscoreDigitSlotsParser().parseSlots(country.getMask());
                        MaskImpl mask = MaskImpl.createTerminated(slots);
                        watcher = new MaskFormatWatcher(mask);

                        watcher.installOn(textInputLayout.getEditText());
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The spinner travels as the edit text's tag so getStringFromEditText can find the
            // selected country later.
            if (textInputLayout.getEditText() !=null) {
               textInputLayout.getEditText().setTag(spinner);
            }

        }

        return new Pair<>(view, textInputLayout);
    }

    public static String getStringFromLayout(TextInputLayout textInputLayout,boolean needCode){
        return getStringFromEditText(textInputLayout.getEditText(),needCode);
    }

    /**
     * Returns an empty string for a null edit text or text; otherwise the text, prefixed by the
     * selected country's code and a space when needCode is set and a tag exists. Any tag is cast
     * to a Spinner whose selected item is a Country, so another kind of tag on this field would
     * throw ClassCastException.
     */
    public static String getStringFromEditText(EditText editText,boolean needCode){
        StringBuilder result  = new StringBuilder();
        if (editText != null) {
            if (editText.getText() != null) {

                if (editText.getTag() != null && needCode) {

                    Spinner spinner = (Spinner) editText.getTag();
                    Country country = (Country) spinner.getSelectedItem();
                    result.append(country.getCode());
                    result.append(' ');
                }
                result.append(editText.getText());

            }
        }
        return result.toString();
    }
}
