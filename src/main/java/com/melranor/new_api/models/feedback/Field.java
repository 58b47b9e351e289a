package com.melranor.new_api.models.feedback;

/**
 * One field of a feedback form; Data is the type of its answer. FieldDeserializer picks the
 * subclass from the JSON "type".
 */
public class Field<Data> {
    public String id;
    public boolean required;
    public String title;

    public static class ChechBox extends Field<Boolean> {
    }

    public static class Phone extends Field<String> {
    }

    /** Multi-choice; when required, between min and max items must be chosen. */
    public static class Select extends Field<String[]> {
        public int min;
        public int max;
        public SelectItems[] values;
    }

    public static class SelectItems {
        public String id;
        public String text;
    }
}
