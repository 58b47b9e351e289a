package com.melranor.new_api.methodParameters;

import java.util.Map;

/**
 * A feedback form's answers, keyed by field id, as posted for formId.
 */
public class ConfirmFormParam {
    public final String formId;
    public final Map<String, Object> answers;

    public ConfirmFormParam(String formId, Map<String, Object> answers) {
        this.formId = formId;
        this.answers = answers;
    }
}
