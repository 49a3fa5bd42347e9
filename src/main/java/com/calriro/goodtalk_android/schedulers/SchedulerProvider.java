package com.calriro.goodtalk_android.schedulers;

import io.reactivex.Scheduler;

/***
 * Used to define the schedulers we want to use in any particular class for both production and test.
 */
public interface SchedulerProvider {

    /**
     * Callers take schedulers from here rather than fixed ones, so tests can supply their own.
     */
    Scheduler ui();

    Scheduler newThread();

    Scheduler io();

}
