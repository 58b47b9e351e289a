/*
 * Gson target for one screen: its title, its content blocks and its navigation-bar settings.
 */
package com.melranor.config.screenmodels;

import com.melranor.config.block_models.BlockModel;
import com.melranor.config.prototype_models.NavigationBarModel;

import java.util.List;

public class ScreenModel {
    public String title;
    public List<BlockModel> blockModels;
    public NavigationBarModel navigationBarModel;
}
