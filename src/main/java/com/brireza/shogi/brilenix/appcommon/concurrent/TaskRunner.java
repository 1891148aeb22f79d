package com.brireza.shogi.brilenix.appcommon.concurrent;

/**
 * Abstraction providing basic multithreading primitives.
 */
public interface TaskRunner {
    /**
     * Runs the task on whatever thread or loop the implementation owns; no delay is given here.
     */
    void execute(Runnable task);

    /** Provider of a runner. */
    interface RunnerProvider {
        TaskRunner getRunner();
    }
}
