/*
 * Defines the shared action bar actions and helpers that hide all of them or show one, so a screen
 * can start from an empty bar and turn on only the actions it uses.
 */
package com.melranor.reference.utils;

import android.view.View;

import apps.punksta.openactionbar.Action;
import apps.punksta.openactionbar.CustomViewAction;
import apps.punksta.openactionbar.DrawableActon;
import apps.punksta.openactionbar.IActionBar;

import com.annimon.stream.Stream;
import com.melranor.reference.R;

public class MainMenu {
    public static final Action cart = new CustomViewAction(1, "Корзина", R.layout.view_cart_counter);
    public static final Action search = new DrawableActon(2, R.drawable.ic_search, "Search");
    public static final Action location =  new DrawableActon(3, R.drawable.ui_location, "Показать на карте");
    public static final Action list =  new DrawableActon(3, R.drawable.ui_list_black, "Показать списком");

    /**
     * turnOffAllActions hides only the actions in this array; an action missing from it stays as
     * it is.
     */
    public static final Action[] actions = new Action[] { list, location, search, cart  };

    public static void turnOffAllActions(IActionBar actionBar) {
        Stream.of(actions)
                .map(actionBar::getView )
                .forEach(view -> view.setVisibility(View.GONE));
    }


    /**
     * The action bar must already have a view for the given action.
     */
    public static void turnOnAction(IActionBar actionBar, Action action) {
        actionBar.getView(action).setVisibility(View.VISIBLE);
    }
}
