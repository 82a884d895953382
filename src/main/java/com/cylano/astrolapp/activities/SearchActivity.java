/*
 * Lets the user pick a star from the catalog by typing a filter, then hands it back to the calling
 * activity. Each text change runs afterTextChanged, which rebuilds the adapter's list of catalog
 * indices. A whole-number filter matches a star's HR number or its alternative number; any other
 * text matches names case-insensitively, sorted by name. onResume re-applies the field's text, and
 * a tap returns the chosen star through the activity result and finishes.
 */
package com.cylano.astrolapp.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cylano.astronomy.catalog.StarCatalog;
import com.cylano.astronomy.catalog.StarNumbers;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.databinding.ActivitySearchBinding;
import com.cylano.astrolapp.objects.StarAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
    private StarAdapter starAdapter;

    /**
     * Orders two catalog indices by their names' natural String order, so uppercase letters sort
     * before lowercase.
     */
    private static int compareByName(Integer i, Integer j) {
        return StarCatalog.names[i].compareTo(StarCatalog.names[j]);
    }

    /**
     * Callers pass the filter already lower-cased, because it is matched against lower-cased
     * names; an empty filter keeps every index in StarCatalog.indices.
     */
    private void filterStars(String filter) {
        List<Integer> filteredMainStars = new ArrayList<>();
        for (final int i : StarCatalog.indices) {
            if (StarCatalog.names[i].toLowerCase().contains(filter)) {
                filteredMainStars.add(i);
            }
        }
        starAdapter.setItems(filteredMainStars);
        starAdapter.sort((i, j) -> compareByName(i, j));
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String filter = s.toString().toLowerCase();
        // Numeric input is matched against star numbers, anything else against names
        try {
            List<Integer> filteredMainStars = new ArrayList<>();
            // Text such as "vega", an empty field or a number beyond int range throws
            // NumberFormatException and falls through to name matching; "-5" parses and is matched
            // as a number.
            int hrNumberUser = Integer.valueOf(filter);
            // Items are raw positions into hrNumbers, so typing "7001" lists every entry whose HR
            // number or alternative number equals 7001, in catalog order.
            for (int i = 0; i < 9096; ++i) {
                final int hrNumber = StarCatalog.hrNumbers[i];
                if (hrNumber == hrNumberUser || StarNumbers.alternativeNumber(hrNumber) == hrNumberUser) {
                    filteredMainStars.add(i);
                }
            }
            starAdapter.setItems(filteredMainStars);
        } catch(NumberFormatException ex) {
            filterStars(filter);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected final int getMenuResId() {
        return R.menu.base;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ActivitySearchBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        binding.setActivity(this);

        final Toolbar toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setTitle(R.string.title_activity_search);

        starAdapter = new StarAdapter(this);
        binding.setAdapter(starAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        final int i = starAdapter.getItem(position);
        // The same index the adapter holds reads the HR number back, giving for example "HR 7001"
        // under the "object_name" extra.
        final String objectName = "HR " + Integer.toString(StarCatalog.hrNumbers[i]);
        Intent result = new Intent();
        result.putExtra("object_name", objectName);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        final EditText filterEdit = findViewById(R.id.filter_edit_text);
        filterEdit.requestFocus();
        // Re-applies the field's current text through name matching only, so leftover digits are
        // compared against names here.
        filterStars(filterEdit.getText().toString().toLowerCase());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
