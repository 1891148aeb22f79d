/*
 * Gives presenters empty lifecycle hooks, so subclasses override only the ones they need.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

public abstract class BasePresenter {

    public void onDestroy() { }
    public void onResume() { }
    public void onStart() { }
    public void onPause() { }
    public void onStop() { }
}
