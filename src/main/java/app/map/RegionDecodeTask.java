/*
 * Builds the loupe preview for an EditBitmapView. When the loupe is shown, it reopens the view's
 * image and maps the touch point through the inverse view matrix into source pixels. It then
 * decodes only a square region around that point and paints it, rotated by the view's angle, onto
 * a white preview bitmap stored on the view. A ViewRunnable is then posted to the main looper,
 * including after I/O failures.
 */
package app.map;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sms.maps.views.EditBitmapView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.maps.ui.ViewRunnable;

import utils.FileUtils;

public final class RegionDecodeTask implements Runnable {
  public final EditBitmapView view;
  public final float touchX;
  public final float touchY;

  public RegionDecodeTask(EditBitmapView view, float touchX, float touchY) {
    this.view = view;
    this.touchX = touchX;
    this.touchY = touchY;
  }

  @Override
  public final void run() {
    EditBitmapView view = this.view;
    if (view.showLoupe) {
      try {
        ContentResolver contentResolver = view.getContext().getContentResolver();
        Uri uri = view.imageUri;
        InputStream pi = contentResolver.openInputStream(uri);
        BitmapRegionDecoder decoder;
        try {
          decoder = BitmapRegionDecoder.newInstance(pi, false);
        } finally {
          // Closed in finally so the stream is released even when newInstance throws.
          pi.close();
        }

        float[] koefL = new float[]{touchX, touchY};
        Matrix matrix = view.inverseMatrix;
        // mapPoints rewrites the array in place, so koefL now holds the touch point in the
        // coordinate space of imageRect.
        matrix.mapPoints(koefL);

        // translate the touch point from view space into source image pixels
        float left = view.imageRect.left;
        float right = view.imageRect.right;
        float top = view.imageRect.top;
        float bottom = view.imageRect.bottom;
        float x = FileUtils.mapRange(left, right, 0.0f, decoder.getWidth(), koefL[0]);
        float y = FileUtils.mapRange(top, bottom, 0.0f, decoder.getHeight(), koefL[1]);

        // Radius is 20% of the view's shorter side; a 1080x1920 view gives 216, so the requested
        // square is 432x432.
        int radius = (int) (0.2f * Math.min(view.getWidth(), view.getHeight()));
        Rect rect = new Rect((int)(x - (float)radius), (int)(y - (float)radius), (int)(x + (float)radius), (int)(y + (float)radius));
        // Clamping keeps decodeRegion inside the image; with x = -500 and radius 216, right
        // becomes -284 while left clamps to 0, giving a negative width that the check below skips.
        Rect imageRect =  new Rect(Math.max(rect.left, 0), Math.max(rect.top, 0), Math.min(rect.right, decoder.getWidth()), Math.min(rect.bottom, decoder.getHeight()));

        if (imageRect.width() > 0 && imageRect.height() > 0) {
          Bitmap fr = decoder.decodeRegion(imageRect, null);
          decoder.recycle();

          // The preview covers the full unclamped square, so wherever the region was clamped at an
          // image edge, the white fill shows instead.
          view.previewBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
          Canvas canvas = new Canvas(view.previewBitmap);
          canvas.drawColor(Color.WHITE);

          // Offsetting by the square's origin turns the clamped source rect into preview
          // coordinates; for example, rect.left = -100 with clamped left 0 places the decoded
          // pixels at x = 100.
          imageRect.offset(-rect.left, -rect.top);

          // Rotation pivots on the preview's centre, which is the touch point, so the loupe
          // matches the view's rotation.
          canvas.rotate(view.rotationAngle, rect.width() / 2, rect.height() / 2);
          canvas.drawBitmap(fr, null, imageRect, view.paint);
          fr.recycle();
        }
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      }
      // Posted whether decoding succeeded or not, so the follow-up also runs after failures or an
      // empty region.
      new Handler(Looper.getMainLooper()).post(new ViewRunnable(this, 3));
    }
  }
}
