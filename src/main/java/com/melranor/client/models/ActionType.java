package com.melranor.client.models;

/**
 * Names match the actionType strings of the configuration.
 */
public enum ActionType {
    OPEN_URL,
    OPEN_PRODUCT,
    DO_OPEN_HTML_CONTENT,
    OPEN_CATALOG,
    OPEN_SEARCH,
    OPEN_CART,
    OPEN_PROFILE,
    OPEN_GALLERY,
    OPEN_SHOPS,
    OPEN_FEEDBACK_FORM,
    OPEN_ARTICLE
}
