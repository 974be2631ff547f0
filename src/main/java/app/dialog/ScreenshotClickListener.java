/*
 * Button handler for ScreenshotDialogFragment; the action code set in onCreateView picks redo,
 * undo, share or save. Redo and undo move the most recent stroke between the image view's paths
 * and unusedPaths lists. Share and save first write the watermarked image to the cache through
 * saveScreenshot.
 */
package app.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.views.DrawableImageView;

import launch.CoroutineLauncher;
import k2.FileUtils;

import java.io.File;
import java.util.ArrayList;

public final class ScreenshotClickListener implements View.OnClickListener {
	public final int action;
	public final ScreenshotDialogFragment owner;

	public ScreenshotClickListener(ScreenshotDialogFragment p, int act) {
		this.action = act;
		this.owner = p;
	}

	@Override
	public final void onClick(View v) {
		int act = this.action;
		ScreenshotDialogFragment t = this.owner;
		switch (act) {
			// Redo moves the last entry of unusedPaths back onto paths. For example, after an undo
			// has left paths [A] and unusedPaths [B], redo restores paths to [A, B]. An empty list
			// does nothing.
			case 0:
				DrawableImageView iv = t.imageView;
				ArrayList<Path> up = iv.unusedPaths;
				if (up.size() > 0) {
					iv.paths.add(up.remove(up.size() - 1));
					iv.invalidate();
				}
				break;
			// Undo moves the last drawn path to unusedPaths, so that redo can bring it back.
			case 1:
				iv = t.imageView;
				ArrayList<Path> paths = iv.paths;
				if (paths.size() > 0) {
					iv.unusedPaths.add(paths.remove(paths.size() - 1));
					iv.invalidate();
				}
				break;
			// default comes before case 2 in the source, but Java still matches 2 to its own case,
			// and the break keeps save from running into share. Save (code 3) needs a MainActivity
			// host. It stores the cached file's path on resultIntent, then runs createFile with a
			// timestamp name and request code 106.
			default:
				Bitmap map = t.imageView.captureWithWatermark();
				File screenshot = ScreenshotDialogFragment.saveScreenshot(t.getContext(), map);
				MainActivity a = (MainActivity) t.listener;
				a.requestStoragePermission();
				a.resultIntent.putExtra("screenshot", screenshot.getPath());
				CoroutineLauncher.createFile(a, FileUtils.formatDate(System.currentTimeMillis()) + ".jpg", 106);
				t.dismiss();
				break;
			// Share opens a chooser for the cached file through the FileProvider authority, using
			// the MIME type the resolver reports; the dialog stays open.
			case 2:
				map = t.imageView.captureWithWatermark();
				File file = ScreenshotDialogFragment.saveScreenshot(t.getContext(), map);
				MainActivity activity = (MainActivity) t.listener;
				Uri photoURI = FileProvider.getUriForFile(activity, "com.sms.maps.fileprovider", file);
				if (photoURI != null) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.SEND");
					intent.addFlags(1);
					String type = activity.getContentResolver().getType(photoURI);
					intent.setDataAndType(photoURI, type);
					intent.putExtra("android.intent.extra.STREAM", photoURI);
					activity.startActivity(Intent.createChooser(intent, "Choose an app"));
				}
				break;
		}
	}
}
