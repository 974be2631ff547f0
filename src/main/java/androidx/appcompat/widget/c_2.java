package androidx.appcompat.widget;

import android.view.View;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import app.maps.adapter.MapActionListener;
import app.maps.adapter.MapListAdapter;
import app.maps.adapter.MapPartActions;

/**
 * Click on a view, chosen by kind: 3 saves the decoded OZF picture (target) as a JPEG beside the
 * OZF file of DecodeOzfActivity (owner); 4 closes the main screen's drawer (target); 5 saves the edited
 * fields of a catalog entry (target: its id) from UploadMapActivity; 6 uploads a local map (target)
 * to the catalog: the exported file and its thumbnail go to Storage, then the entry is written; 7 selects the map of a card in the maps list, 8 activates the
 * part of a card in the parts list (both go to the MapListAdapter's menu listener), 9 gives the
 * map picked in MapPickerFragment the part to copy or move, 10 closes the
 * screenshot dialog.
 */
public final class c_2 implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public c_2(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Any kind not listed here does nothing.
        switch (kind) {
            case 3: {
                // Saves the decoded picture as a JPEG beside the OZF image (the decoder reuses it).
                com.sms.maps.activity.DecodeOzfActivity activity = (com.sms.maps.activity.DecodeOzfActivity) owner;
                String path = activity.outputFile.getPath();
                // Only the last extension is replaced, and a path with no dot just gets .jpg
                // added. For example, /x/map.ozf becomes /x/map.jpg.
                int dot = path.lastIndexOf('.');
                java.io.File jpg = new java.io.File((dot == -1 ? path : path.substring(0, dot)) + ".jpg");
                boolean saved = utils.FileUtils.saveBitmap((android.graphics.Bitmap) target, activity,
                        android.graphics.Bitmap.CompressFormat.JPEG, android.net.Uri.fromFile(jpg));
                // Shows the saved path on success, otherwise the error text.
                android.widget.Toast.makeText(activity, saved ? jpg.getPath() : activity.getString(com.sms.maps.R.string.error),
                        android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            case 4:
                ((androidx.drawerlayout.widget.DrawerLayout) target).closeDrawer(androidx.core.view.GravityCompat.START);
                return;
            case 5: {
                com.sms.maps.activity.UploadMapActivity activity = (com.sms.maps.activity.UploadMapActivity) owner;
                activity.progressView.setVisibility(View.VISIBLE);
                java.util.Map<String, Object> fields = formFields(activity);
                // update changes only the form fields, so the entry keeps its id, size, creation
                // time, author and bounds.
                com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("maps").document((String) target)
                        .update(fields)
                        .addOnSuccessListener(new app.maps.ui.UploadSuccessListener(this, 0))
                        .addOnFailureListener(new app.maps.ui.UploadFailureListener(activity, 0));
                return;
            }
            case 6: {
                com.sms.maps.activity.UploadMapActivity activity = (com.sms.maps.activity.UploadMapActivity) owner;
                Map map = (Map) target;
                activity.progressView.setVisibility(View.VISIBLE);
                // The cache file is named after the local map id, so uploading the same map again
                // reuses the same file name.
                java.io.File file = new java.io.File(activity.getCacheDir(), "upload_" + map.getId() + ".mef");
                android.net.Uri exported = mapexport.MapExporter.exportMap(activity, map, android.net.Uri.fromFile(file));
                // Stops before any upload when export gives no file or the map has no parts,
                // because the first part supplies the thumbnail.
                if (exported == null || map.getMapParts().isEmpty()) {
                    new app.maps.ui.UploadFailureListener(activity, 0).onFailure(new java.io.IOException("export failed"));
                    return;
                }
                // A new document with a generated id; the same id names the Storage folder.
                com.google.firebase.firestore.DocumentReference document = com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("maps").document();
                com.sms.maps.models.SearchMap searchMap = new com.sms.maps.models.SearchMap();
                searchMap.setId(document.getId());
                // The stored size is the exported file's length in bytes.
                searchMap.setSize(file.length());
                // Creation time in milliseconds since the epoch.
                searchMap.setCreated(System.currentTimeMillis());
                java.util.Map<String, Object> fields = formFields(activity);
                fields.put("id", searchMap.getId());
                fields.put("size", searchMap.getSize());
                fields.put("created", searchMap.getCreated());
                fields.put("author", "unknown"); // the author whose downloads the catalog's "My statistics" counts
                // the map's area, which the catalog search (SwitchAction 28) compares with a location
                com.google.android.gms.maps.model.LatLngBounds bounds = Map.getBounds(map);
                fields.put("swLat", bounds.southwest.latitude);
                fields.put("swLng", bounds.southwest.longitude);
                fields.put("neLat", bounds.northeast.latitude);
                fields.put("neLng", bounds.northeast.longitude);
                com.google.firebase.storage.StorageReference folder = com.google.firebase.storage.FirebaseStorage.getInstance().getReference().child("maps").child(searchMap.getId());
                // Continuations run on whichever thread completes the task, not on the main
                // thread.
                java.util.concurrent.Executor direct = Runnable::run;
                // The steps run in this order: the .mef file, its download address, the thumbnail,
                // the catalog record, then the thumbnail address. A failure in the first two steps
                // reaches UploadFailureListener; a failure in later steps reaches
                // TaskCompleteListener as a failed task.
                folder.child(file.getName()).putFile(android.net.Uri.fromFile(file))
                        .onSuccessTask(direct, t -> folder.child(file.getName()).getDownloadUrl())
                        .addOnSuccessListener(zipUri -> {
                            com.google.firebase.storage.StorageReference thumb = folder.child("thumb.jpg");
                            // The record is written only after the thumbnail has uploaded.
                            thumb.putFile(utils.FileUtils.partThumbFile(activity, map.getMapParts().get(0)))
                                    .addOnProgressListener(snapshot -> com.sms.maps.activity.UploadMapActivity.updateProgress(activity, snapshot))
                                    .onSuccessTask(direct, t -> document.set(fields))
                                    .onSuccessTask(direct, t -> thumb.getDownloadUrl())
                                    .addOnCompleteListener(new app.maps.ui.TaskCompleteListener(activity, searchMap, zipUri, 1));
                        })
                        .addOnFailureListener(new app.maps.ui.UploadFailureListener(activity, 0));
                return;
            }
            case 7:
                ((MapActionListener) ((MapListAdapter) owner).menuClickListener).onMapSelected((Map) target);
                return;
            case 8:
                ((MapPartActions) ((MapListAdapter) owner).menuClickListener).activatePart((MapPart) target);
                return;
            case 9: {
                // MapPickerFragment: the picked map receives a copy of the part (action 0) or the
                // part itself (any other action) in SaveMapTask, which closes the picker when done.
                app.dialog.MapPickerFragment picker = (app.dialog.MapPickerFragment) ((app.maps.adapter.MapListAdapter2) owner).callback;
                picker.progressView.setVisibility(View.VISIBLE);
                // A missing "action" argument reads as 0, which means a copy.
                new app.dialog.SaveMapTask(new app.dialog.MapTransferHelper(picker), (Map) target, picker.columnId,
                        picker.requireArguments().getInt("action")).execute();
                return;
            }
            case 10:
                // Closing the screenshot dialog drops its cached picture.
                ((java.io.File) target).delete();
                ((androidx.fragment.app.DialogFragment) owner).dismiss();
                return;
            default:
        }
    }

    /** The catalog fields of the upload form. */
    private static java.util.Map<String, Object> formFields(com.sms.maps.activity.UploadMapActivity activity) {
        // A new mutable map each time, so kind 6 can add its own fields.
        java.util.Map<String, Object> fields = new java.util.HashMap<>();
        // Title and description have surrounding whitespace trimmed.
        fields.put("title", activity.titleEdit.getText().toString().trim());
        fields.put("description", activity.descriptionEdit.getText().toString().trim());
        // Spinner positions select the type key and the source host by index, so the spinner
        // orders must match those lists.
        fields.put("mapTypeId", app.ads2.MapTypeNames.keyAt(activity.typeSpinner.getSelectedItemPosition()));
        fields.put("source", com.sms.maps.activity.UploadMapActivity.sourceHosts[activity.sourceSpinner.getSelectedItemPosition()]);
        fields.put("available", activity.availableCheckBox.isChecked());
        return fields;
    }
}
