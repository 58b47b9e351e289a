/*
 * Gson target for the screens section, which holds only the main screen.
 */
package com.melranor.config.prototype;

import com.melranor.config.screenmodels.ScreenModel;

import lombok.Getter;

@Getter
public class ScreensModel {
    private ScreenModel mainScreen;
}
