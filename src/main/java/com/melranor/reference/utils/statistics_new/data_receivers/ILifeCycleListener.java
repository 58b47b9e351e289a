package com.melranor.reference.utils.statistics_new.data_receivers;

import android.content.Context;

/**
 * Lifecycle callbacks of a statistics agent.
 */
public interface ILifeCycleListener {

    /** Called once when Events starts the agent for the application. */
    void onStart(Context appContext);
}
