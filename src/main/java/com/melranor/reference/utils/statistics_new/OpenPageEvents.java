package com.melranor.reference.utils.statistics_new;

/**
 * Page names sent with Events.navigation().onPageOpen (as name()).
 */
public enum OpenPageEvents {
    login, registration, shops
}
