/*
 * Tutorial overlay that dims the screen except for a cut-out around the current TutorialItem and
 * places the item's text next to it. Each onDraw repaints an offscreen mask: it clears the mask,
 * fills it with translucent black, and punches a transparent circle or rectangle with a CLEAR-mode
 * paint. It then renders the text through one of two TextViews' drawing caches and copies the mask
 * onto the real canvas.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sms.maps.models.TutorialItem;

public final class TutorialOverlayView extends View {
  public TutorialItem item;
  public Canvas maskCanvas;
  public TextView titleView;
  public TextView subtitleView;
  public Bitmap maskBitmap;
  public Paint maskPaint;

  public TutorialOverlayView(Context context, TextView titleView, TextView subtitleView) {
    super(context);
    // Flag 1 is ANTI_ALIAS_FLAG; the CLEAR xfermode makes shapes drawn with maskPaint erase the
    // mask to full transparency, which is how the hole is cut.
    this.maskPaint = new Paint(1);
    this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    new Paint(1).setColor(-1);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The mask is created lazily at the view's size on first draw and is not recreated if the size
    // later changes; a zero width or height makes createBitmap throw.
    if (this.maskCanvas == null) {
      this.maskBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
      this.maskCanvas = new Canvas(this.maskBitmap);
    }
    // Clearing first matters because the translucent fill blends over existing pixels, so without
    // it the alpha from earlier frames would build up.
    this.maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
    this.maskCanvas.drawColor(Color.parseColor("#BB000000"));
    if (this.item != null) {
      Log.d("TUTORIAL", "onDraw() : " + this.getContext().getString(this.item.getText()));
      RectF modMaskRect = this.item.getRectF();
      if (this.item.getType() == 1) {
        // Type 1 uses a circle through the rect's corners, with a radius of half the diagonal; a
        // 60x80 rect gives sqrt(3600 + 6400) / 2 = 50.
        this.maskCanvas.drawCircle(modMaskRect.centerX(), modMaskRect.centerY(), (float)
            (Math.sqrt((double) (modMaskRect.width() * modMaskRect.width() + modMaskRect.height() * modMaskRect.height())) / 2.0),
            this.maskPaint);
      } else if (this.item.getType() == 0) {
        // Types other than 0 and 1 cut no hole, so the whole screen stays dimmed.
        this.maskCanvas.drawRect(modMaskRect, this.maskPaint);
      }
      Bitmap drawBitmap;
      // Type 2 text goes through subtitleView and all other types through titleView; the drawing
      // cache can be null, in which case no text is drawn.
      if (this.item.getType() == 2) {
        this.subtitleView.setDrawingCacheEnabled(true);
        this.subtitleView.setText(this.item.getText());
        this.subtitleView.buildDrawingCache();
        drawBitmap = this.subtitleView.getDrawingCache();
      } else {
        this.titleView.setDrawingCacheEnabled(true);
        this.titleView.setText(this.item.getText());
        this.titleView.buildDrawingCache();
        drawBitmap = this.titleView.getDrawingCache();
      }
      if (drawBitmap != null) {
        // Align 3 puts the text right of the hole, 1 left, 2 above, 4 below, and any other value
        // centres it in the view. The cross-axis position is centred on the hole and clamped to
        // the view; for example, with height 1000, text 100 and hole centre 980, y = min(900, 930)
        // = 900.
        if (this.item.getAlign() == 3) {
          this.maskCanvas.drawBitmap(drawBitmap,
              modMaskRect.right,
              Math.min((float) (this.getHeight() - drawBitmap.getHeight()),
                  Math.max(0.0F, modMaskRect.centerY() - drawBitmap.getHeight() / 2.0F)),
              null);
        } else if (this.item.getAlign() == 1) {
          this.maskCanvas.drawBitmap(drawBitmap,
              modMaskRect.left - (float) drawBitmap.getWidth(),
              Math.min((float) (this.getHeight() - drawBitmap.getHeight()),
                  Math.max(0.0F, modMaskRect.centerY() - drawBitmap.getHeight() / 2.0F)),
              null);
        } else if (this.item.getAlign() == 2) {
          this.maskCanvas.drawBitmap(drawBitmap,
              Math.min((float) (this.getWidth() - drawBitmap.getWidth()),
                  Math.max(0.0F, modMaskRect.centerX() - drawBitmap.getWidth() / 2.0F)),
              modMaskRect.top - (float) drawBitmap.getHeight(),
              null);
        } else if (this.item.getAlign() == 4) {
          this.maskCanvas.drawBitmap(drawBitmap,
              Math.min((float) (this.getWidth() - drawBitmap.getWidth()),
                  Math.max(0.0F, modMaskRect.centerX() - drawBitmap.getWidth() / 2.0F)),
              modMaskRect.bottom,
              null);
        } else {
          this.maskCanvas.drawBitmap(drawBitmap,
              (float) (this.getWidth() - drawBitmap.getWidth()) / 2.0F,
              (float) (this.getHeight() - drawBitmap.getHeight()) / 2.0F,
              null);
        }
      }
    } else {
      Log.d("TUTORIAL", "onDraw() : null");
    }
    // Drawn with no paint, so the mask's own alpha decides how much of the content underneath
    // shows through.
    canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, null);
  }
}
