/*
 * Shows help pages as tabs over a ViewPager and opens the tab whose index comes in the "tab"
 * intent extra, defaulting to the first. Opening the screen stores "read_help" as true in
 * preferences, marking help as read.
 */
package com.sms.maps.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.maps.adapter.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.sms.maps.R;

import prefs.PreferenceUtils;

import app.maps.ui.BaseActivity2;

public class HelpActivity extends BaseActivity2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.selectTab(tabs.getTabAt(this.getIntent().getIntExtra("tab", 0)), true);
        PreferenceUtils.getPreferences(this).edit().putBoolean("read_help", true).apply();
    }

}
