/*
 * Dialog for drawing on a screenshot before saving or sharing it. onCreateView loads the image
 * named by the "path" argument into a DrawableImageView and wires five buttons, four of them to
 * ScreenshotClickListener by action code. saveScreenshot writes the edited bitmap to one fixed
 * cache file for those handlers.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.sms.maps.R;
import com.sms.maps.views.DrawableImageView;

import storage.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotDialogFragment extends DialogFragment {
	public ScreenshotDialogListener listener;
	public DrawableImageView imageView;

	/**
	 * Writes cache/screenshots/tmp.jpg at JPEG quality 90, so each save or share replaces the
	 * previous file. On IOException the bitmap is recycled and null is returned, so callers must
	 * not use the bitmap after a failure.
	 */
	public static File saveScreenshot(Context context, Bitmap bitmap) {
		File dir = new File(context.getCacheDir(), "screenshots");
		dir.mkdirs();
		File file = new File(dir, "tmp.jpg");

		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			bitmap.recycle();
			file = null;
		}
		return file;
	}

	public ScreenshotDialogFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The listener is optional here and stays null when the host does not implement the
		// interface; save and share, however, cast it to MainActivity.
		if (context instanceof ScreenshotDialogListener) {
			this.listener = (ScreenshotDialogListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_screenshot, null);
		// Arguments with a "path" string are required; without them, this line or the File
		// constructor throws.
		Bundle b = this.getArguments();
		String pathOfPic = b.getString("path");
		File file = new File(pathOfPic);
		Uri uri = Uri.fromFile(file);
		android.graphics.Bitmap originalBitmap = FileUtils.loadBitmap(this.getContext(), uri);
		imageView = root.findViewById(R.id.drawable_image_view);
		root.findViewById(R.id.button_redo).setOnClickListener(new ScreenshotClickListener(this, 0));
		root.findViewById(R.id.undo).setOnClickListener(new ScreenshotClickListener(this, 1));
		root.findViewById(R.id.button_close).setOnClickListener(new androidx.appcompat.widget.c_2(10, this, file));
		root.findViewById(R.id.button_share).setOnClickListener(new ScreenshotClickListener(this, 2));
		root.findViewById(R.id.button_save).setOnClickListener(new ScreenshotClickListener(this, 3));
		// -1 is MATCH_PARENT, so the image view fills its frame in both directions.
		imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		imageView.setNewImage(originalBitmap);
		return root;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}
}
