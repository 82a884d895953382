/*
 * Lists stars for the search tab and lets the user narrow the list by typing. onAttach builds
 * localStarNames and the list adapter, and onCreateView wires the list and the filter field. Each
 * text change tries a number match first and falls back to a case-insensitive name match when the
 * text is not an integer. Adapter entries are Integer positions into starCatalog.ids, and a tap
 * turns the chosen position into "HR <number>" and returns it as object_name with RESULT_OK.
 * onAttach must run before onCreateView and onResume, because both read the state it creates.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cylano.astrolapp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.chart.ChartResources;
import app.sky.AstroUtils;
import app.util.functional.Provider;
import app.util2.ObjectListAdapter;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import collections.CollectionSizes;
import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;
import collections.MapUtils;

import sky.catalog.SkyConstants;
import sky.catalog.SpectralIndexTable;

import strings.Strings;

import ranges.IntRange;

/**
 * This fragment creates the stars screen for the search tabbar
 */
public final class StarSearchFragment extends Fragment implements AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Ordered map from star index to display name; filterByName and SortComparison kind 0 read it,
     * and it is null until onAttach.
     */
    public LinkedHashMap localStarNames;
    public ObjectListAdapter starsListAdapter;
    public EditText filterEditText;
    /**
     * Shared catalog whose ids array gives the HR number for each list position.
     */
    public final SkyConstants starCatalog;

    public StarSearchFragment() {
        SkyConstants skyConstants = SkyConstants.INSTANCE;
        // Throws if SkyConstants.INSTANCE is null.
        Intrinsics.checkNotNull(skyConstants);
        starCatalog = skyConstants;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Resources resources = context.getResources();
        Map iauNamesMap;
        {
            IntRange allIndices = ChartResources.allIndices;
            iauNamesMap = AstroUtils.getIauStarNames(resources);
        }
        Map map = iauNamesMap;
        // mapCapacity sizes the map for every entry, and LinkedHashMap keeps the IAU map's
        // iteration order.
        LinkedHashMap localNamesMap = new LinkedHashMap(MapsKt.mapCapacity(map.size()));
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            int id = ((Number) entry.getKey()).intValue();
            Object value = entry.getValue();
            // Index 3 gets " (Alpha Centauri)" appended to its name, so a name search for that
            // text also finds this star.
            if (id == 3) {
                value = value + " (Alpha Centauri)";
            }
            localNamesMap.put(key, (String) value);
        }

        // Default to local star names
        localStarNames = localNamesMap;
        {
            // Created here so that onCreateView can hand it to the ListView.
            starsListAdapter = new ObjectListAdapter(context, localStarNames);
        }
    }

    @Override
    public void onResume() {
        // Filters again by name with the field's current text, which also re-sorts. A numeric
        // entry is name-matched here rather than number-matched. filterEditText is set in
        // onCreateView, which runs before onResume.
        super.onResume();
        {
            // Retrieve filter text again.
            filterByName(filterEditText.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_star_search, container, false);

        ListView listView = rootView.findViewById(R.id.list_view);
        {
            listView.setAdapter(starsListAdapter);
        }
        listView.setOnItemClickListener(this);

        EditText filterEditText = rootView.findViewById(R.id.filter_edit_text);
        // Removing the watcher before adding it ensures it is registered on the field at most
        // once.
        filterEditText.removeTextChangedListener(this);
        filterEditText.addTextChangedListener(this);
        this.filterEditText = filterEditText;

        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Integer.valueOf throws NumberFormatException for text that is not an integer, including
        // empty text. For example, "1234" searches by number, while "Sir" falls back to a name
        // search.
        String filter = editable.toString();

        try {
            filterByNumber(filter);
        } catch (NumberFormatException e) {
            filterByName(filter);
        }
    }


    public void filterByName(String filter) {
        {
            // Keeps each index whose name contains filter, ignoring case because of the true
            // argument, then sorts the result by name.
            Set<Integer> starIndices = localStarNames.keySet();
            List<Integer> filteredList = new ArrayList<>();
            for (Integer starIndexSet : starIndices) {
                int starIndex = starIndexSet;
                String starName = (String) MapUtils.getValue(localStarNames, starIndex);
                {
                    // Case-insensitive substring match
                    if (Strings.indexOf2(
                            (CharSequence) starName,
                            filter,
                            0,
                            true) >= 0
                    ) {
                        filteredList.add(starIndexSet);
                    }
                }
            }
            {
                // clear and addAll replace the adapter contents, and sort then reorders them in
                // place.
                starsListAdapter.clear();
                starsListAdapter.addAll(filteredList);

                // DEFAULT_SORT is 0, and SortComparison kind 0 compares by localStarNames.
                starsListAdapter.sort(new SearchComparator(
                        new SortComparison(0, this), DEFAULT_SORT)
                );
            }
        }
    }

    public static final int DEFAULT_SORT = 0;

    /**
     * Keeps each catalog position whose HR number equals the typed number, or whose
     * SpectralIndexTable.getIndex value does. The result stays in catalog order and is not sorted
     * by name.
     */
    public void filterByNumber(String filter) {
        Integer hrNumber = Integer.valueOf(filter);
        {
            int[] starHrNumbers = starCatalog.ids;
            {
                // The Provider exposes ids as an iterator, and IndexingIterator pairs each value
                // with its position; for example, ids {5, 9} yield (0, 5) and (1, 9).
                Provider starHrNumbersSource = () -> java.util.Arrays.stream(starHrNumbers).iterator();
                Collection filteredStarHrNumbers = new ArrayList();
                IndexingIterator starHrNumbersIteratorIterator = new IndexingIterator(
                        (Iterator) starHrNumbersSource.invoke());
                {
                    while (starHrNumbersIteratorIterator.hasNext()) {
                        Object e = starHrNumbersIteratorIterator.next();
                        {
                            IndexedValue starHrNumberIndex = (IndexedValue) e;
                            int starHrNumber = ((Number) starHrNumberIndex.getValue()).intValue();
                            if (!(hrNumber != null && starHrNumber == hrNumber.intValue())) {
                                // Fall back to matching the number derived from the HR number
                                Map spectralIndexMap = SpectralIndexTable.indexMap;
                                {
                                    int indexedValue = ((Number) starHrNumberIndex.getValue()).intValue();
                                    int indexIndexedValue = SpectralIndexTable.getIndex(indexedValue);
                                    if (!(hrNumber != null && indexIndexedValue == hrNumber.intValue())) {
                                        // Skips positions that match neither the HR number nor its
                                        // derived index.
                                        continue;
                                    }
                                }
                            }
                            filteredStarHrNumbers.add(e);
                        }
                    }
                    {
                        // Keeps only the positions: for ids {5, 9} and the input 9, the adapter
                        // gets [1].
                        Collection list2 = new ArrayList(
                                CollectionSizes.collectionSizeOrDefault((Iterable) filteredStarHrNumbers));

                        for (IndexedValue mapItem : (Iterable<IndexedValue>) filteredStarHrNumbers) {
                            list2.add(Integer.valueOf(mapItem.getIndex()));
                        }

                        List filteredStarHrNumbersList = (List) list2;

                        {
                            starsListAdapter.clear();
                            starsListAdapter.addAll(filteredStarHrNumbersList);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String name;

        Object starListAdapterItem;
        {
            int[] hrList = starCatalog.ids;
            {
                starListAdapterItem = starsListAdapter.getItem(position);
            }
            // A null item fails checkNotNull and throws.
            if (starListAdapterItem == null) {
                Intrinsics.checkNotNull(starListAdapterItem);
                throw null;
            }
            // The item is a position into ids; item 1 with ids {5, 9} gives the name "HR 9".
            int id1 = ((Number) starListAdapterItem).intValue();
            int star = hrList[id1];
            name = "HR " + star;
        }

        Intent data = new Intent();
        data.putExtra("object_name", name);
        Activity activity = getActivity();

        // getActivity returns null once the fragment is detached; in that case no result is set.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
