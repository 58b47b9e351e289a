package com.melranor.reference.views.feed_back;

import com.melranor.new_api.models.feedback.Field;

public interface ControllerFactory {
    /**
     * Returns null for a field type that has no controller.
     */
    IFeedBackFieldController<?, ?> build(Field<?> field);
}
