package com.melranor.config.block_models;

import com.melranor.client.models.Action;
import com.melranor.client.models.ActionType;

/**
 * A banner: an image and the action a tap runs.
 */
public class BannerModel extends BlockModel {
    public String image;
    public String actionType;
    public String actionData;

    public Action getAction() {
        return new Action(ActionType.valueOf(actionType), actionData);
    }
}
