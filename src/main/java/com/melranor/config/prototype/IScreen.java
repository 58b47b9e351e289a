/*
 * One configured screen: its title, its list of content blocks and its navigation bar, each
 * resolved with a Context.
 */
package com.melranor.config.prototype;

import android.content.Context;

import com.melranor.config.block_models.BlockModel;

import java.util.List;

public interface IScreen {
    String title(Context context);

    List<BlockModel> blocks(Context context);

    INavigationBar navigationBar(Context context);
}
