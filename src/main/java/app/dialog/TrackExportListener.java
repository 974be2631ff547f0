/*
 * Callbacks for cancelling an export or for reporting an exported track or map with its file name
 * and extension.
 */
package app.dialog;

import com.sms.maps.models.Track;

public interface TrackExportListener {
	void onCancel();
	void onTrackExported(Track track, String fileName, String extension);
	void onMapExported(String fileName, String extension);
}
