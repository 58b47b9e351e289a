/*
 * A feedback form as the server sends it: a title and its list of fields.
 */
package com.melranor.new_api.models.feedback;

import java.util.List;

public class Form {
    public String title;
    public List<Field> fields;
}
