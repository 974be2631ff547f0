/*
 * Shows the saved tracks in a list and writes a chosen track to a document as KML. onCreate binds
 * the track list held by TrackRepository to a MapListAdapter2 and shows an empty-state label when
 * there are no tracks. When a document-creation result comes back with request code 2342,
 * onActivityResult takes the track id from the "fid" extra of requestIntent. It then builds a KML
 * LineString from the track's points and writes it through the content resolver. onTrackExported
 * renames and saves a track in place, then redraws the list.
 */
package com.sms.maps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.sms.maps.R;
import com.sms.maps.models.Track;
import com.sms.maps.models.TrackPoint;

import tracks.TrackRepository;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import app.maps.ui.BaseActivity2;

import app.maps.adapter.MapListAdapter2;
import app.maps.adapter.TracksActivityRef;

import app.dialog.ExportTrackDialogListener;
import app.dialog.TrackExportListener;

public class TracksActivity extends BaseActivity2 implements TracksActivityRef, TrackExportListener, ExportTrackDialogListener {

    /**
     * Carries the id of the track waiting to be exported, in its "fid" extra, from the moment the
     * export starts until onActivityResult reads it.
     */
    public final Intent requestIntent = new Intent();
    public MapListAdapter2 adapter;

    // Escapes text for use as KML element content
    private static String escapeXml(String value) {
        // String.valueOf turns a null name or description into the text "null" before encoding,
        // and htmlEncode replaces markup characters, so "A & B" becomes "A &amp; B".
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an accepted result for this request code that carries an intent leads to a write;
        // cancelled or unrelated results fall through with no toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 2342  &&
                intent != null) {

            Uri uri = intent.getData();

            // The extra is read and then removed, so each stored id serves a single export; -1 is
            // used when no id was stored.
            long filterid = requestIntent.getLongExtra("fid", -1);
            requestIntent.removeExtra("fid");

            // An unknown id yields null, and nothing is exported then.
            Track track = TrackRepository.getInstance().findTrackById(filterid);
            if (track == null) {
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://earth.google.com/kml/2.2\">\n" +
                    "<Document>\n");

            stringBuilder.append("<name>" + escapeXml(track.getName()) + "</name>\n");
            stringBuilder.append("<description>" + escapeXml(track.getDescription()) + "</description>\n");
            // The id "yellowLineGreenPoly" is referenced by the styleUrl inside the Placemark, so
            // renaming it here means renaming it there too.
            stringBuilder.append(" <Style id=\"yellowLineGreenPoly\">\n" +
                    " <LineStyle>\n" +
                    " <color>ff00ff00</color>\n" +
                    " <width>4</width>\n" +
                    " </LineStyle>\n" +
                    " <PolyStyle>\n" +
                    " <color>ff00ff00</color>\n" +
                    " </PolyStyle>\n" +
                    " </Style>");

            stringBuilder.append(
                    " <Placemark>\n" +
                            " <name>"+ escapeXml(track.getName()) +"</name>\n" +
                            " <description>" + escapeXml(track.getDescription()) + "</description>\n" +
                            " <styleUrl>#yellowLineGreenPoly</styleUrl>\n" +
                            " <LineString>\n" +
                            " <altitudeMode>relativeToGround</altitudeMode>");


            stringBuilder.append("<coordinates>\n");

            List<TrackPoint> trackPoints = track.getTrackPoints();

            // KML expects longitude before latitude, and each point gets a fixed altitude of 0, so
            // a point at latitude 50.45 and longitude 30.52 is written as "30.52,50.45,0".
            for (TrackPoint tp : trackPoints) {

                stringBuilder.append(tp.getLongitude());
                stringBuilder.append(",");
                stringBuilder.append(tp.getLatitude());
                stringBuilder.append(",0\n");

            }


            stringBuilder.append("</coordinates>\n" +
                    "</LineString>\n" +
                    "</Placemark>\n" +
                    "</Document>\n" +
                    "</kml>\n");


            String content = stringBuilder.toString();
            if (content != null) {
                try {
                    // Mode "w" opens the picked document for writing; closing the writer below
                    // also closes the underlying FileOutputStream.
                    ParcelFileDescriptor pfd = this.getContentResolver().
                            openFileDescriptor(uri, "w");

                    FileOutputStream fileOutputStream =
                            new FileOutputStream(pfd.getFileDescriptor());

                    OutputStreamWriter outputStreamWriter= new OutputStreamWriter(fileOutputStream);
                    outputStreamWriter.write(content);

                    outputStreamWriter.close();

                } catch (IOException e) {
                    // A failed write is only logged, and the confirmation toast below is shown
                    // either way.
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }



            Toast.makeText(this, R.string.track_save_text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);

        final Context context = recyclerView.getContext();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter is given the repository's own list, so changes to those Track objects appear
        // once notifyDataSetChanged is called.
        List<Track> tracks = TrackRepository.getInstance().tracks;

        adapter = new MapListAdapter2((List) tracks, this,
                this, 4);

        recyclerView.setAdapter(adapter);

        // 1 is the vertical orientation of DividerItemDecoration, drawing a divider between
        // stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        TextView emptyView = (TextView)findViewById(R.id.empty_view);

        emptyView.setText(R.string.no_tracks);

        // Empty-state visibility is decided only here, when the activity is created.
        if (tracks.isEmpty()) {
            emptyView.setVisibility(TextView.VISIBLE);
        } else {
            emptyView.setVisibility(TextView.GONE);
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 103) {
            // grantResults can be empty when the permission request is interrupted, so the length
            // is checked before index 0 is read.
            if ((grantResults.length >= 1)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                Toast.makeText(this, R.string.read_permission_granted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Read denied!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onMapExported(String fileName, String folderName) {

    }

    @Override
    public final void onTrackExported(Track track, String name, String description) {
        // The Track is changed in place, persisted with save, and then the adapter is told to
        // redraw, because it shows the same objects.
        track.setName(name);
        track.setDescription(description);
        track.save();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCancel() {

    }
}
