/*
 * Hands out the TaskRunner of the globally set provider, which must be assigned before getRunner.
 */
package com.brireza.shogi.brilenix.appcommon.concurrent;

/**
 * Holder of global TaskRunner provider.
 */
public final class RunnerHolder {
    public static TaskRunner.RunnerProvider provider;

    public static TaskRunner getRunner() {
        return provider.getRunner();
    }
}
