/*
 * Picks the controller for a feedback field by its runtime type: checkbox, phone and select fields
 * each get their own controller, and any other field gets null.
 */
package com.melranor.reference.views.feed_back;

import com.melranor.new_api.models.feedback.Field;

public class FactoryImplimentaiton implements ControllerFactory {
    @Override
    public IFeedBackFieldController<?, ?> build(Field<?> field) {
        if (field instanceof Field.ChechBox) return new CheckBox((Field.ChechBox) field);
        if (field instanceof Field.Phone) return new Phone((Field.Phone) field);
        if (field instanceof Field.Select) return new Select((Field.Select) field);
        return null;
    }
}
