// Stand-in for the support library's android.support.v4.app.DialogFragment, on the platform
// DialogFragment that the fragment line is built on: it shows its dialog when it is added without a
// container (show(FragmentManager, tag), show(FragmentTransaction, tag)).
package android.support.v4.app;

public class DialogFragment extends Fragment {
    public int show(FragmentTransaction transaction, String tag) {
        return show(transaction.t, tag);
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.fm, tag);
    }
}
