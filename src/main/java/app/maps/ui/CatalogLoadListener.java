/*
 * Handles one Firestore lookup for a downloaded map while MapsCatalogActivity builds its catalog
 * list. A found document becomes a SearchMap added to the activity's shared list, and a missing or
 * failed one lowers the shared expected count instead. Whichever listener makes the list size
 * reach that count finishes the batch: it filters by author, sorts, refreshes the views and clears
 * the shared loading flag.
 */
package app.maps.ui;

import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sms.maps.R;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.models.DownloadMap;
import com.sms.maps.models.SearchMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class CatalogLoadListener implements OnCompleteListener {

	public final MapsCatalogActivity activity;
	public final DownloadMap map;
	public final AtomicInteger count;
	public final String author;
	public final AtomicBoolean loading;

	public CatalogLoadListener(MapsCatalogActivity activity, DownloadMap map, AtomicInteger count, String author, AtomicBoolean loading) {
		this.activity = activity;
		this.map = map;
		this.count = count;
		this.author = author;
		this.loading = loading;
	}

	@Override
	public final void onComplete(Task task) {
		com.google.firebase.firestore.DocumentSnapshot snapshot = task.isSuccessful() ? (com.google.firebase.firestore.DocumentSnapshot) task.getResult() : null;
		boolean mapExists = snapshot != null && snapshot.exists();
		if (mapExists) {
			SearchMap searchMap = snapshot.toObject(SearchMap.class);
			// Id and creation time come from the local download record, so the date shown is when
			// the map was downloaded.
			searchMap.setId(this.map.getRemouteMapID());
			searchMap.setCreated(this.map.getDownloadDate().getTime());
			searchMap.setDescription(searchMap.getDescription() + "\n\nСкачано: " + k2.FileUtils.formatDate(searchMap.getCreated()));
			this.activity.maps.add(searchMap);
		} else {
			// A missing map or a failed lookup lowers the expected total so the completion check
			// can still be met.
			this.count.decrementAndGet();
		}

		// All requested maps have been resolved.
		if (this.activity.maps.size() == count.get()) {

			// Example: with three documents expected and one missing, the count drops to 2, so the
			// second found map triggers this block.
			ArrayList maps = this.activity.maps;

			String author = this.author;
			// A null author keeps every map; otherwise maps with a different or null author are
			// removed.
			if (author != null) {
				Iterator iterator = maps.iterator();

				while (iterator.hasNext()) {
					SearchMap item = (SearchMap) iterator.next();
					if (!author.equals(item.getAuthor())) {
						iterator.remove();
					}
				}
			}

			Collections.sort(maps, new sorting.ItemComparator(this.activity, 5));

			this.activity.updateEmptyState(maps);
			if (!this.activity.maps.isEmpty()) {
				this.activity.foundView.setVisibility(View.VISIBLE);
				this.activity.foundView.setText(this.activity.getResources().getQuantityString(R.plurals.available_maps_for_latlng_complete,
						this.activity.maps.size(),
						this.activity.maps.size()));
			}

			this.activity.adapter.notifyDataSetChanged();
			// Set to false only once the whole batch is complete.
			this.loading.set(false);
		}
	}
}
