/*
 * Turns parsed prototype models into the interface objects the UI reads: navigation bar, left menu
 * with its items, and screens. Overloads of build, chosen by argument types, each return an
 * anonymous implementation that keeps the model and the ConstantBuilder and resolves strings and
 * drawables only when a getter is called with a context. Colors for the bar and menu come from
 * fixed app resources, not from the models. Nested objects such as menu items and a screen's
 * navigation bar are rebuilt on each call to the getter that returns them.
 */
package com.melranor.config.prototype;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.melranor.config.Util;
import com.melranor.config.block_models.BlockModel;
import com.melranor.config.prototype_models.LeftMenuItem;
import com.melranor.config.prototype_models.LeftMenuModel;
import com.melranor.config.prototype_models.NavigationBarModel;
import com.melranor.config.screenmodels.ScreenModel;
import com.melranor7871.app.R;

import java.util.List;

class InterfaceModelBuilder {

    public static INavigationBar build(IApplicationData applicationDataModel, NavigationBarModel model, ConstantBuilder builder) {
        return new INavigationBar() {
            @Override
            public boolean uiCartEnabled() {
                return applicationDataModel.isCartInActionBar();
            }

            @Override
            public boolean uiFilterEnabled() {
                // Filtering is reported as off for every navigation bar, whatever the model holds.
                return false;
            }

            @NonNull
            @Override
            public Gravity getGravity() {
                // Text, icon and icon-text modes always place content on the left; only other
                // modes read the gravity name from the model, with left passed as the lookup
                // default.
                Mode m = getMode();
                return m.equals(Mode.text) || m.equals(Mode.icon_text) || m.equals(Mode.icon) ?
                        Gravity.left : Util.findEnum(Gravity.class, model.uiGravity, Gravity.left);
            }

            @NonNull
            @Override
            public Mode getMode() {
                // The model's mode name is matched against Mode, with text passed as the lookup
                // default.
                return Util.findEnum(Mode.class, model.uiMode, Mode.text);
            }

            @Override
            public int getColorBackground(Context context) {
                return ActivityCompat.getColor(context, R.color.navigation_bar_color_background);
            }

            @Override
            public int getColorText(Context context) {
                return ActivityCompat.getColor(context, R.color.navigation_bar_color_text);
            }

            @Nullable
            @Override
            public Integer getIconRes(Context context) {
                // The model's icon name is resolved through the builder, with the app logo passed
                // as the fallback drawable.
                return builder.getDrawableRes(model.uiIcon, context, R.drawable.app_logo);
            }
        };
    }

    public static ILeftMenu build(LeftMenuModel model, ConstantBuilder builder) {
        return new ILeftMenu() {
            @Override
            public int getBackgroundColor(Context context) {
                return ActivityCompat.getColor(context, R.color.menu_background_color);
            }

            @Nullable
            @Override
            public Integer getBackgroundImageRes(Context context) {
                // The background name is a fixed string, so the image depends only on how the
                // builder resolves that one name; the result may be null, as annotated.
                return builder.getNullableDrawableRes(getLeftMenuBackgroundName(context), context);
            }

            @Override
            public String getLeftMenuBackgroundName(Context context) {
                return "left_menu_background";
            }

            @Override
            public int getTextPrimaryColor(Context context) {
                return ActivityCompat.getColor(context, R.color.menu_text_primary_color);
            }

            @Override
            public int getTextSecondaryColor(Context context) {
                return ActivityCompat.getColor(context, R.color.menu_text_secondary_color);
            }

            @Override
            public Integer getRegionIconRes(Context context) {
                // The black location icon is passed as the fallback when the model's region icon
                // name does not resolve.
                return builder.getDrawableRes(model.changeRegionIcon, context, R.drawable.ui_location_black);
            }

            @Override
            public String getRegionEmpty(Context context) {
                // Each region text is resolved from its model key through the builder with the
                // given context on every call rather than stored.
                return builder.getString(model.changeRegionEmpty, context);
            }

            @Override
            public String getRegionLoading(Context context) {
                return builder.getString(model.changeRegionTitleLoading, context);
            }

            @Override
            public String getRegionDialogTitle(Context context) {
                return builder.getString(model.changeRegionDialogTitle, context);
            }

            @Override
            public String getRegionDialogMessage(Context context) {
                return builder.getString(model.changeRegionDialogMessage, context);
            }

            @Override
            public String getRegionDialogOk(Context context) {
                return builder.getString(model.changeRegionDialogOk, context);
            }

            @Override
            public String getRegionDialogCancel(Context context) {
                return builder.getString(model.changeRegionDialogCancel, context);
            }

            @Override
            public String searchHintText(Context context) {
                return builder.getString(model.searchHintText, context);
            }

            @Override
            public List<ILeftMenuItem> getItems(Context context) {
                // A fresh list of item wrappers is built on every call, each bound to the context
                // passed here, so item titles and icons later resolve against that context.
                return Stream.of(model.menuItems).map(value -> InterfaceModelBuilder.build(value, builder, context))
                        .collect(Collectors.toList());
            }
        };

    }

    private static ILeftMenuItem build(LeftMenuItem item, ConstantBuilder builder, Context context) {
        // Only the cell type is handled explicitly; every other type is cast to Header and exposes
        // just a title.
        switch (item.type) {
            case cell:
                LeftMenuItem.Cell cell = (LeftMenuItem.Cell) item;
                return new ILeftMenuItem.Cell() {
                    @Override
                    public String title() {
                        return builder.getString(cell.title, context);
                    }

                    @Override
                    public String actionType() {
                        return cell.actionType;
                    }

                    @Nullable
                    @Override
                    public Integer getIconRes() {
                        // The cell's image name goes through the nullable lookup, so callers must
                        // allow a null icon.
                        return builder.getNullableDrawableRes(cell.image, context);
                    }

                    @Nullable
                    @Override
                    public String actionData() {
                        return cell.actionData;
                    }

                    @Override
                    public LeftMenuItem.Type type() {
                        return LeftMenuItem.Type.cell;
                    }
                };
            default:
                LeftMenuItem.Header header = (LeftMenuItem.Header) item;
                return new ILeftMenuItem.Header() {
                    @Override
                    public String title() {
                        return builder.getString(header.title, context);
                    }

                    @Override
                    public LeftMenuItem.Type type() {
                        return LeftMenuItem.Type.header;
                    }
                };
        }
    }

    public static IiScreens build(IApplicationData applicationDataModel, ScreensModel model, ConstantBuilder builder) {
        // The returned screens object is a lambda whose single method builds a new IScreen from
        // the main screen model on every call.
        return () -> build(applicationDataModel, model.getMainScreen(), builder);
    }

    private static IScreen build(IApplicationData applicationDataModel, ScreenModel model, ConstantBuilder builder) {
        return new IScreen() {
            @Override
            public String title(Context context) {
                return builder.getString(model.title, context);
            }

            @Override
            public List<BlockModel> blocks(Context context) {
                // Null entries in the block list are dropped; the context argument is not used
                // here.
                return Stream.of(model.blockModels)
                        .filter(b -> b != null).collect(Collectors.toList());
            }

            @Override
            public INavigationBar navigationBar(Context context) {
                // A new navigation bar object wraps this screen's bar model on each call, sharing
                // the application data and builder given to this screen.
                return InterfaceModelBuilder.build(applicationDataModel, model.navigationBarModel, builder);
            }
        };
    }
}
