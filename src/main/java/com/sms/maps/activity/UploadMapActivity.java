/*
 * Fills a form with a map's title, description, type, source host and availability, then wires the
 * submit button to an upload action. It has two modes. When the intent carries "SEARCH_MAP_ID",
 * every field is prefilled from intent extras and the spinners are moved to the matching entries.
 * Otherwise the local Map with id "MID" is loaded from MapManager, and the form starts from that
 * map's name, description and thumbnail. updateProgress turns an upload task snapshot into
 * whole-percent text on the progress view.
 */
package com.sms.maps.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.c_2;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.UploadTask;
import com.sms.maps.R;
import com.sms.maps.models.Map;
import com.sms.maps.views.CustomProgressView;

import app.maps.ui.BaseActivity2;

import java.util.Iterator;

import utils.FileUtils;

import app.ads2.MapManager;
import app.ads2.MapTypeNames;

public class UploadMapActivity extends BaseActivity2 {

    public EditText titleEdit;
    public EditText descriptionEdit;
    public Spinner typeSpinner;
    public Spinner sourceSpinner;
    public CheckBox availableCheckBox;
    public CustomProgressView progressView;

    /**
     * Spinner positions equal indices into this array; index 0, the empty entry, is the fallback
     * selection when no host matches.
     */
    public final static String[] sourceHosts = {"", "freemap.com.ua", "etomesto.com", "igrek.amzp.pl"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_map);

        titleEdit = findViewById(R.id.upload_map_title);
        descriptionEdit = findViewById(R.id.upload_map_description);
        ImageView previewImg = findViewById(R.id.upload_map_preview);
        progressView = findViewById(R.id.upload_progress);

        typeSpinner = findViewById(R.id.upload_map_type_spinner);
        sourceSpinner = findViewById(R.id.upload_map_source_spinner);

        availableCheckBox = findViewById(R.id.checkBox);

        String[] types = MapTypeNames.getNames(this);

        // The spinner lists names in the order returned by getNames, and the type lookup below
        // assumes the keys of MapTypeNames.typeNames iterate in that same order.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        typeSpinner.setAdapter(adapter);


        adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sourceHosts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sourceSpinner.setAdapter(adapter);


        if (getIntent().hasExtra("SEARCH_MAP_ID")) {

            String id = getIntent().getStringExtra("SEARCH_MAP_ID");
            String name = getIntent().getStringExtra("SEARCH_MAP_NAME");
            String desc = getIntent().getStringExtra("SEARCH_MAP_DESC");
            String image = getIntent().getStringExtra("SEARCH_MAP_IMAGE");
            // A missing type extra becomes 0 and a missing availability extra becomes true.
            int type = getIntent().getIntExtra("SEARCH_MAP_TYPE", 0);
            String source = getIntent().getStringExtra("SEARCH_MAP_SOURCE");
            boolean available = getIntent().getBooleanExtra("SEARCH_MAP_AVAILABLE", true);

            titleEdit.setText(name);
            descriptionEdit.setText(desc);
            availableCheckBox.setChecked(available);

            Glide.with(this)
                    .load(image)
                    .into(previewImg);

            // Position of the type among the known map types, first entry if unknown
            int typePos = 0;
            int index = 0;
            Iterator iterator = MapTypeNames.typeNames.keySet().iterator();
            while (iterator.hasNext()) {
                if (((Integer) iterator.next()).intValue() == type) {
                    typePos = index;
                    break;
                }
                index++;
            }
            typeSpinner.setSelection(typePos);

            int pos = 0;
            // A null or unknown source matches no entry and leaves position 0; only an empty
            // source string actually matches index 0.
            for (int i = 0; i < sourceHosts.length; i++) {
                if (sourceHosts[i].equals(source)) {
                    pos = i;
                    break;
                }
            }
            sourceSpinner.setSelection(pos);
            findViewById(R.id.upload_submit_btn).setOnClickListener(new c_2(5, this, id));

        } else {

            long mapId = getIntent().getLongExtra("MID", 0);

            // The map is used without a null check, so the intent must carry a "MID" that
            // MapManager can resolve.
            Map map = MapManager.getInstance().findMapById(mapId);

            titleEdit.setText(map.getName());
            // The concatenation lets trim run even when the description is null, in which case the
            // text "null" appears in the field.
            descriptionEdit.setText(("" + map.getDescription()).trim());
            availableCheckBox.setChecked(true);

            FileUtils.loadMapThumbnail(this, map, previewImg);

            findViewById(R.id.upload_submit_btn).setOnClickListener(new c_2(6, this, map));

            typeSpinner.setSelection(0);
            sourceSpinner.setSelection(0);
        }
    }

    public static void updateProgress(UploadMapActivity uploadMapActivity, UploadTask.TaskSnapshot taskSnapshot) {
        // The percentage is truncated, not rounded: 1536 of 4096 bytes gives 37.5, shown as "37%".
        // When both counts are 0 the division yields NaN, which the cast turns into 0.
        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
        int p = (int) progress;

        uploadMapActivity.progressView.setProgressStatus(p + "%");
    }

}
