// Stand-in for the support library's ActionBar under its short name android.support.v7.app.a, over
// the platform android.app.ActionBar.
package android.support.v7.app;

public class a {
    final android.app.ActionBar bar;

    a(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled(enabled) */
    public void a(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setDisplayShowTitleEnabled(enabled) */
    public void b(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }
}
