// Stand-in for the support library's android.support.v4.app.DialogFragment; the work is in
// android.support.v4.b.i, which this extends.
package android.support.v4.app;

public class DialogFragment extends android.support.v4.b.i {
}
