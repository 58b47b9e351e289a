/*
 * Gson fills the four model fields from the configuration JSON, and the interface methods expose
 * them. getColors and provider return the same ConstantBuilder. leftMenu and mainScreen call
 * InterfaceModelBuilder on every call and pass that ConstantBuilder along.
 */
package com.melranor.config.prototype;

import com.melranor.config.prototype_models.ApplicationDataModel;
import com.melranor.config.prototype_models.LeftMenuModel;
import com.melranor.config.prototype_models.StaticDataModel;

import lombok.Getter;

/**
 * The configuration as read from assets/config.json.
 */
public class Configuration implements IConfiguration {
    /**
     * Static, so Gson skips it during deserialization and all instances share one resolver.
     */
    private static final ConstantBuilder CONSTANTS = new ConstantBuilder();

    @Getter
    private StaticDataModel staticData;
    @Getter
    private ApplicationDataModel applicationData;
    private LeftMenuModel leftMenu;
    private ScreensModel screens;

    @Override
    public ConstantBuilder getColors() {
        return CONSTANTS;
    }

    @Override
    public ConstantBuilder provider() {
        return CONSTANTS;
    }

    @Override
    public ILeftMenu leftMenu() {
        return InterfaceModelBuilder.build(leftMenu, CONSTANTS);
    }

    @Override
    public IScreen mainScreen() {
        return InterfaceModelBuilder.build(applicationData, screens, CONSTANTS).mainScreen();
    }
}
