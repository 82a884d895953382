/*
 * Shows the search pages as tabs over a ViewPager, with the toolbar acting as the action bar. The
 * chosen tab is kept in the companion field selectedTab, which is written on each page selection
 * and read in onCreate, so a new instance reopens the last tab within the same process.
 */
package com.cylano.astrolapp.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cylano.astrolapp.R
import androidx.appcompat.app.AppCompatActivity
import app.ui.SearchPagerAdapter

/**
 * Search activity holding the search pages in tabs.
 */
class SearchActivity : AppCompatActivity(),
        ViewPager.OnPageChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        val toolbar = findViewById<Toolbar>(R.id.action_bar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.title_activity_search)
        }
        val viewPager = findViewById<ViewPager>(R.id.viewpager)!!.apply {
            adapter = SearchPagerAdapter(supportFragmentManager, this@SearchActivity)
            addOnPageChangeListener(this@SearchActivity)
        }
        findViewById<TabLayout>(R.id.tabbed_search_layout)?.apply {
            setupWithViewPager(viewPager)
            // Reopens the tab saved by onPageSelected; if the adapter has no tab at that index,
            // the null-safe call leaves the default tab.
            getTabAt(selectedTab)?.select()
        }
    }

    override fun onPageSelected(w: Int) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A detached View stands in when nothing has focus, so the keyboard is hidden on every
        // page change.
        imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
        selectedTab = w
    }

    override fun onPageScrolled(position: Int, f: Float, i: Int) {}

    override fun onPageScrollStateChanged(i: Int) {}

    companion object {
        /**
         * Shared by all instances and kept only for the life of the process; it starts at the
         * first tab.
         */
        @JvmField
        var selectedTab = 0
    }
}
