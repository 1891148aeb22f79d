// Stand-in for the support library's android.support.v7.preference.PreferenceFragmentCompat: a
// fragment showing its manager's preference screen as a list. Tapping an item calls its click
// listener; a two-state item without one flips its stored value. Its fields, which the real one
// keeps to itself, are open here to the code that sets the screen.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

public class PreferenceFragmentCompat extends Fragment {
    /** The preference manager, made in onCreate. */
    public PreferenceManager mPreferenceManager;
    /** Whether a screen has been set, and whether the list exists to show it. */
    public boolean mHavePrefs, mInitDone;
    /** The context preferences are inflated in. */
    public Context mStyledContext;
    /** Message 1 shows the current screen in the list. */
    public Handler mHandler;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStyledContext = getActivity();
        mPreferenceManager = new PreferenceManager();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    bind();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen is shown in a plain ListView here, where the library uses a RecyclerView.
        list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        mInitDone = true;
        if (mHavePrefs) {
            bind();
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        mInitDone = false;
        mHandler.removeMessages(1);
        list = null;
        super.onDestroyView();
    }

    public PreferenceScreen getPreferenceScreen() {
        return mPreferenceManager.mPreferenceScreen;
    }

    public Preference findPreference(CharSequence key) {
        PreferenceScreen screen = mPreferenceManager.mPreferenceScreen;
        return screen == null ? null : screen.find(key);
    }

    private void bind() {
        final PreferenceScreen screen = mPreferenceManager.mPreferenceScreen;
        if (list == null || screen == null) {
            return;
        }
        final SharedPreferences values = mStyledContext.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(mStyledContext), Context.MODE_PRIVATE);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return screen.items.size();
            }

            @Override
            public Object getItem(int position) {
                return screen.items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Preference item = screen.items.get(position);
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (item.twoState) {
                    CheckedTextView row = (CheckedTextView) inflater.inflate(
                            android.R.layout.simple_list_item_multiple_choice, parent, false);
                    row.setText(item.title);
                    row.setChecked(values.getBoolean(item.key, item.defaultValue));
                    return row;
                }
                View row = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.title);
                TextView summary = (TextView) row.findViewById(android.R.id.text2);
                summary.setText(item.summary);
                summary.setVisibility(item.summary == null ? View.GONE : View.VISIBLE);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Preference item = screen.items.get(position);
                // A two-state item flips only when it has no listener or its listener returns
                // false; in the library the value flips before the listener is called, whatever
                // the listener returns.
                if ((item.mOnClickListener == null || !item.mOnClickListener.onPreferenceClick())
                        && item.twoState) {
                    boolean value = values.getBoolean(item.key, item.defaultValue);
                    values.edit().putBoolean(item.key, !value).apply();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
