/*
 * Gives access to the main screen among the configured screens.
 */
package com.melranor.config.prototype;

public interface IiScreens {
    IScreen mainScreen();
}
