/*
 * Lists the maps held by the MapManager singleton in a vertical RecyclerView with divider lines
 * between rows. When the list has no entries, a "no maps" message is shown in place of the rows.
 */
package com.sms.maps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.maps.adapter.MapListAdapter2;
import app.maps.adapter.MapListCallback;

import com.sms.maps.R;

import app.ads2.MapManager;

import java.util.List;

import app.maps.ui.BaseActivity2;

public class MapsActivity extends BaseActivity2 implements MapListCallback {

    @Override
    public final void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_list);

        RecyclerView mapsList = (RecyclerView) findViewById(R.id.list);
        mapsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the manager's list object as it stands.
        List maps = (List) MapManager.getInstance().maps;
        MapListAdapter2 adapter = new MapListAdapter2(maps, this, this, 3);
        mapsList.setAdapter(adapter);
        mapsList.addItemDecoration(new DividerItemDecoration(this, 1));

        TextView empty = findViewById(R.id.empty_view);
        empty.setText(R.string.no_maps);
        // Checked once here; nothing in this class updates the empty view if the list changes
        // afterwards.
        if (maps.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

}
