// Stand-in for the support library's Fragment under its short name android.support.v4.b.j; all the
// work is in android.support.v4.app.Fragment, which this extends.
package android.support.v4.b;

public class j extends android.support.v4.app.Fragment {
}
