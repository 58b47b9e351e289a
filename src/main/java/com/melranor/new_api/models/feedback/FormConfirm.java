/*
 * Server answer after a form is sent: a message to show the user.
 */
package com.melranor.new_api.models.feedback;

public class FormConfirm {
    public String userMessage;
}
