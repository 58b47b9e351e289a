/*
 * Builds the home screen from the configured main screen. Its title and its list of blocks both
 * come from Config. Each block becomes one view inside the layout's vertical container.
 */
package com.melranor.reference.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melranor.config.BlockViewFactory;
import com.melranor.config.block_models.BlockModel;
import com.melranor.config.common.Config;
import com.melranor.reference.R;

/**
 * The home screen: the blocks of the configured main screen.
 */
public class LaunchFragment extends BasicContentFragment {

    @Override
    protected String getTitle() {
        // The title comes from the configured main screen, not from a string resource.
        return Config.get().mainScreen().title(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_launch, container, false);
        LinearLayout blocks = (LinearLayout) view.findViewById(R.id.blocks);
        BlockViewFactory factory = new BlockViewFactory(getActivity());
        // Blocks are added in the order the config returns them. They are rebuilt on every
        // onCreateView, so returning to this screen creates fresh block views.
        for (BlockModel block : Config.get().mainScreen().blocks(getContext())) {
            blocks.addView(factory.create(block));
        }
        return view;
    }
}
