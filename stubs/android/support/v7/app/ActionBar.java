// Stand-in for the support library's android.support.v7.app.ActionBar; the work is in
// android.support.v7.app.a, which this extends.
package android.support.v7.app;

public class ActionBar extends a {
    ActionBar(android.app.ActionBar bar) {
        super(bar);
    }
}
