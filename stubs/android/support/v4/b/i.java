// Stand-in for the support library's DialogFragment under its short name android.support.v4.b.i,
// on the platform DialogFragment that the fragment line is built on: it shows its dialog when it is
// added without a container (a(o, tag), a(u, tag), show(FragmentManager, tag)).
package android.support.v4.b;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class i extends j {
    /** The dialog while it exists. */
    public Dialog f_2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        f_2 = c(savedInstanceState);
        return f_2;
    }

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f_2 = null;
    }

    public void a(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void a() {
        dismiss();
    }

    public int a(u transaction, String tag) {
        return show(transaction.t, tag);
    }

    public void a(o manager, String tag) {
        show(manager, tag);
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.fm, tag);
    }
}
