/*
 * Shows a list of history entries. The entries given at construction are copied into items,
 * wrapped in a HistoryAdapter in onCreate, and bound to the inflated list in onCreateView after a
 * spacer footer is added. The instance is retained, so items and the adapter outlive activity
 * recreation. monthTitle makes a round trip through the saved-state bundle under a single key.
 */
package ru.belritor.visamegafon.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.adapter.HistoryAdapter;

public final class HistoryFragment extends ListFragment {
    private static final String TAG = HistoryFragment.class.getSimpleName();

    private List items = new ArrayList();

    private HistoryAdapter adapter;

    private ListView listView;

    private String monthTitle = "???";

    public HistoryFragment() {
    }

    /**
     * Copies the given entries instead of keeping the caller's list, so later changes to that list
     * don't show here; datalist must not be null because size() is called on it.
     */
    public HistoryFragment(List datalist) {
        Log.i(TAG, "setDatalist: size" + datalist.size());
		items.addAll(datalist);
    }


    public static HistoryFragment newInstance(List list) {
        return new HistoryFragment(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate is not repeated on recreation, so the adapter built
        // below keeps serving the same items.
        setRetainInstance(true);
        adapter = new HistoryAdapter(getActivity(), items);
        Log.d(TAG, "data.size() = " + items.size());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Restores the title written by onSaveInstanceState; with no saved bundle or key, the
        // default stays.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("MonthFragment:Content")))
            monthTitle = savedInstanceState.getString("MonthFragment:Content");

        View view = inflater.inflate(R.layout.fragment_history_list, container, false);
        listView = ((ListView) view.findViewById(android.R.id.list));

        // A blank footer as tall as activity_history_padding_top adds space below the last row; it
        // is added before setAdapter, as older ListView versions require.
        View footer = new View(container.getContext());
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.activity_history_padding_top)));
        listView.addFooterView(footer);

        listView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("MonthFragment:Content", monthTitle);
    }
}
