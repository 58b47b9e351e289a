/*
 * Entry point to all configured data; Configuration implements it and Config holds the loaded
 * instance.
 */
package com.melranor.config.prototype;

import com.melranor.config.prototype_models.StaticDataModel;

public interface IConfiguration {
    StaticDataModel getStaticData();

    IApplicationData getApplicationData();

    ConstantBuilder getColors();

    ConstantBuilder provider();

    ILeftMenu leftMenu();

    IScreen mainScreen();
}
