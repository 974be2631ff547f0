/*
 * Circle marker drawn at (x, y) with the given radius in its current color; the constructor sets a
 * default ARGB color and highlight() replaces it with another fixed one.
 */
package app.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class PointMarker {
  public int x;
  public int y;
  public int radius;
  public int color;

  public PointMarker() {
    this.color = -65536;
  }

  public final void highlight() {
    this.color = -16711936;
  }

  public final void draw(Canvas canvas, Paint paint) {
    // This overwrites the color of the caller's paint, so a paint reused afterwards keeps the
    // marker color.
    paint.setColor(this.color);
    canvas.drawCircle((float) this.x, (float) this.y, (float) this.radius, paint);
  }
}
