/*
 * Full-width image view for a banner block. It gets its ImageUtil from the app injector, fixes its
 * height at 160dp with centre crop, loads the model's image and passes taps with the model's
 * action to FragmentActionHandler.
 */
package com.melranor.config.commonviews;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melranor.config.block_models.BannerModel;
import com.melranor.config.block_views.BaseView;
import com.melranor.config.common.ImageUtil;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.utils.FragmentActionHandler;

import javax.inject.Inject;

/**
 * A banner block: its image across the screen; a tap runs its action.
 */
public class BannerView extends ImageView {
    @Inject
    ImageUtil util;

    public BannerView(FragmentActivity activity, BannerModel model) {
        super(activity);
        // Injection must come before util.load below, because util stays null until it runs.
        ReferenceApplication.getInstance().getInjector().inject(this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseView.convertDpToPx(activity, 160)));
        setScaleType(ScaleType.CENTER_CROP);
        util.load(model.image, this);
        setOnClickListener(v -> FragmentActionHandler.doAction(activity, model.getAction()));
    }
}
