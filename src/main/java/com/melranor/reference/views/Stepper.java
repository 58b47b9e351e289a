package com.melranor.reference.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.reference.R;

/**
 * Quantity stepper: minus, a typed counter and plus. Plus/minus step the value by one (callers may
 * put their own click listeners on them); steps and typed numbers go to the value listener, while
 * setValue only shows a value.
 */
public final class Stepper extends LinearLayout {

    public interface ValueListener {
        void onValue(Stepper stepper, int value);
    }

    @BindView(R.id.stepper_minus) TextView minus;
    @BindView(R.id.stepper_plus) TextView plus;
    @BindView(R.id.stepper_counter) EditText counter;

    private ValueListener valueListener;
    private int value;
    private boolean showing;

    public Stepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_stepper, this);
        ButterKnife.bind(this);
        // Rows share the counter's id, so a saved text would be restored into every row.
        counter.setSaveEnabled(false);
        plus.setOnClickListener(v -> change(value + 1));
        minus.setOnClickListener(v -> change(value - 1));
        counter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is a number still being typed.
                if (!showing && s.length() > 0) {
                    value = Integer.parseInt(s.toString());
                    notifyListener();
                }
            }
        });
    }

    public TextView getPlus() {
        return plus;
    }

    public TextView getMinus() {
        return minus;
    }

    public void setValue(int value) {
        this.value = value;
        String text = String.valueOf(value);
        if (!text.equals(counter.getText().toString())) {
            showing = true;
            counter.setText(text);
            counter.setSelection(text.length());
            showing = false;
        }
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    private void change(int newValue) {
        setValue(newValue);
        notifyListener();
    }

    private void notifyListener() {
        if (valueListener != null) {
            valueListener.onValue(this, value);
        }
    }
}
