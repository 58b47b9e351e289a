/*
 * Abstract base type that is both an event receiver and a lifecycle listener.
 */
package com.melranor.reference.utils.statistics_new;

import com.melranor.reference.utils.statistics_new.data_receivers.ILifeCycleListener;

public abstract class StatisticAgent implements EventReceiver, ILifeCycleListener {
}
