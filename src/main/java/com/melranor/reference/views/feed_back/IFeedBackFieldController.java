package com.melranor.reference.views.feed_back;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melranor.new_api.models.feedback.Field;
import com.melranor.reference.R;

/**
 * One feedback form field: a title label and the controller's own input view, both added to the
 * parent. The input reports its value and validity through listener.
 */
public abstract class IFeedBackFieldController<Data, T extends Field<Data>> {
    protected T field;
    protected Listener<Data> listener;

    public IFeedBackFieldController(T field) {
        this.field = field;
    }

    protected abstract View getInnerView(Context context, ViewGroup parent);

    public void setListener(Listener<Data> listener) {
        this.listener = listener;
    }

    public View getView(Context context, ViewGroup parent) {
        TextView label = (TextView) LayoutInflater.from(context).inflate(R.layout.feedback_label, parent, false);
        label.setText(field.title);
        parent.addView(label);
        View inner = getInnerView(context, parent);
        parent.addView(inner);
        return inner;
    }

    public interface Listener<Data> {
        void onDataChanged(Data data, Field<Data> field, boolean valid);
    }
}
