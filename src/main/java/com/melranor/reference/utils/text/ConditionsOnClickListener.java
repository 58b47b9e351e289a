/*
 * On click, opens the configured personal-information URL in a WebStaticFragment titled with the
 * agree-conditions string, navigating through the application router.
 */
package com.melranor.reference.utils.text;

import android.os.Bundle;
import android.view.View;

import com.melranor.config.common.Config;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.fragments.support.WebStaticFragment;

import ru.terrakok.cicerone.Router;

public class ConditionsOnClickListener implements View.OnClickListener {
    private Router router;

    /**
     * The router is taken once at construction, so ReferenceApplication must already be
     * initialised when this listener is created.
     */
    public ConditionsOnClickListener() {
        router = ReferenceApplication.getInstance().getRouter();
    }

    @Override
    public void onClick(View v) {
        String stringConditions = Config.get().getApplicationData().getUrlPersonalInfo();

        String tittle = ReferenceApplication.getInstance().getBaseContext().getString(R.string.agree_conditions_title);

        Bundle bundle = WebStaticFragment.getBundleToUrl(stringConditions, tittle);
        router.navigateTo(WebStaticFragment.class.getName(), bundle);
    }
}
