/*
 * Handles the completion of three kinds of task, casting owner, payload and extra to the types
 * each action needs. Action 0 reads a catalog query, sets the expected map count and starts one
 * map lookup per document. Action 1 takes an uploaded file's download URI and writes it, with the
 * archive URI and size, into the map's document. Any other action shows a map's download count. A
 * failed action 0 does nothing, while action 1 failures go to UploadFailureListener.
 */
package app.maps.ui;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.activity.UploadMapActivity;
import com.sms.maps.models.DownloadMap;
import com.sms.maps.models.SearchMap;

import app.dispatch.SwitchRunnable;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskCompleteListener implements OnCompleteListener {

	public final int action;
	public final Object owner;
	public final Object payload;
	public final Object extra;

	public TaskCompleteListener(Object owner, Object payload, Object extra, int action) {
		this.action = action;
		this.owner = owner;
		this.payload = payload;
		this.extra = extra;
	}

	@Override
	public final void onComplete(Task task) {
		switch (action) {
			case 0:
				if (task.isSuccessful()) {
					// A fresh flag per query, shared by every lookup started below.
					AtomicBoolean loading = new AtomicBoolean(true);
					QuerySnapshot snapshot = (QuerySnapshot) task.getResult();
					// The list is complete when as many maps as documents have been looked up.
					((AtomicInteger) payload).set(snapshot.size());
					// With no documents, no lookup will ever complete, so the flag is cleared at
					// once.
					loading.set(!snapshot.isEmpty());
					Iterator iterator = snapshot.iterator();

					while (iterator.hasNext()) {
						QueryDocumentSnapshot document = (QueryDocumentSnapshot) iterator.next();
						Log.d("FIRESTORE", document.getId() + " => " + document.getData());
						DownloadMap downloadMap = document.toObject(DownloadMap.class);
						MapsCatalogActivity.downloadMap((MapsCatalogActivity) owner, downloadMap, (AtomicInteger) payload, (String) extra, loading);
					}

					// The flag is handed to a SwitchRunnable with 16 on a new single-thread
					// executor created for this call.
					Executors.newSingleThreadExecutor().execute(new SwitchRunnable(16, this, loading));
				}
				break;
			case 1:
				if (task.isSuccessful()) {
					Uri downloadUri = (Uri) task.getResult();
					Log.d("FIRESTORE", "downloadUri: " + downloadUri);

					UploadMapActivity uploadMapActivity = (UploadMapActivity) owner;
					SearchMap searchMap = (SearchMap) payload;

					// extra holds the archive URI, while the task result is the URI stored as the
					// thumbnail.
					Uri zipUri = (Uri) extra;

					uploadMapActivity.progressView.setProgressDescription("Зaвершення завантаження");
					uploadMapActivity.progressView.setProgressStatus("");

					searchMap.setThumbUrl(downloadUri.toString());
					searchMap.setMefUrl(zipUri.toString());

					Map<String, Object> updates = new HashMap<>();
					updates.put("mefUrl", searchMap.getMefUrl());
					updates.put("thumbUrl", searchMap.getThumbUrl());
					updates.put("size", searchMap.getSize());
					// update changes only these three fields and requires a document with this id
					// to exist; success and failure both use variant 1 of the upload listeners.
					FirebaseFirestore.getInstance().collection("maps")
							.document(searchMap.getId()).update(updates)
							.addOnSuccessListener(new UploadSuccessListener(uploadMapActivity, 1))
							.addOnFailureListener(new UploadFailureListener(uploadMapActivity, 1));
				} else {
					Log.d("FIRESTORE", "failure");
					new UploadFailureListener((UploadMapActivity) owner, 1).onFailure(task.getException());
				}
				break;
			default:
				// A failed query counts as zero downloads.
				int downloadCount = task.isSuccessful() ? ((QuerySnapshot) task.getResult()).size() : 0;

				TextView downloadCountView = (TextView) payload;
				String mapId = downloadCountView.getTag().toString();
				SearchMap searchMap = (SearchMap) extra;
				// Skipped when the view's tag no longer names this map, so a late result is never
				// appended to a view that now shows another map.
				if (mapId.equals(searchMap.getId())) {
					searchMap.setDownloadCount(downloadCount);
					downloadCountView.append("\nВсього скачувань: " + searchMap.getDownloadCount());
				}
				break;
		}
	}
}
