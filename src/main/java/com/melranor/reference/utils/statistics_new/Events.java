/*
 * Keeps one Events per application context and fans each event out to its agents, a list that
 * holds only a LogStatisticAgent. get builds a new instance, starting its agents again, whenever
 * it is called with a different application context object. navigation() and order() return
 * lambdas that loop over that agent list.
 */
package com.melranor.reference.utils.statistics_new;

import android.content.Context;

import com.melranor.client.models.CartItem;
import com.melranor.client.models.SuccessOrderData;

import java.util.Collections;
import java.util.List;

/**
 * Statistics façade: hands the app's events to its statistics agents.
 */
public class Events {

    public interface Navigation {
        void onPageOpen(String pageName);
    }

    public interface Order {
        void onMakeOrder(SuccessOrderData order, CartItem[] items);
    }

    private static Events instance;

    private final Context appContext;
    private final List<StatisticAgent> agents;

    private Events(Context appContext) {
        this.appContext = appContext;
        // singletonList is immutable, so adding another agent means changing this line. Each agent
        // is started here once per instance.
        agents = Collections.singletonList(new LogStatisticAgent());
        for (StatisticAgent agent : agents) {
            agent.onStart(appContext);
        }
    }

    /** The instance of the application the context belongs to. */
    public static synchronized Events get(Context context) {
        Context app = context.getApplicationContext();
        // Compared by reference. A different application context object replaces the instance and
        // calls onStart on fresh agents.
        if (instance == null || instance.appContext != app) {
            instance = new Events(app);
        }
        return instance;
    }

    public Navigation navigation() {
        // Each call returns a new lambda that refers to this instance's agent list, so callers may
        // keep it or fetch it again.
        return pageName -> {
            for (StatisticAgent agent : agents) {
                agent.onPageOpen(pageName);
            }
        };
    }

    public Order order() {
        // Agents are called in list order with the same order and items.
        return (order, items) -> {
            for (StatisticAgent agent : agents) {
                agent.onMakeOrder(order, items);
            }
        };
    }
}
