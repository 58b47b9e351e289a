/*
 * Left-menu entries are either a Cell, which carries an action type, optional action data and
 * optional icon, or a Header with only a title. type() tells which one an item is.
 */
package com.melranor.config.prototype;

import android.support.annotation.Nullable;

import com.melranor.config.prototype_models.LeftMenuItem;

public interface ILeftMenuItem {
    String title();

    LeftMenuItem.Type type();

    interface Cell extends ILeftMenuItem {
        /**
         * An ActionType name.
         */
        String actionType();

        @Nullable
        Integer getIconRes();

        @Nullable
        String actionData();
    }

    interface Header extends ILeftMenuItem {
    }
}
