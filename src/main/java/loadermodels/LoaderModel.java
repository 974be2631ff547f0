package loadermodels;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A Glide model that draws its own picture (GlideAppModule registers its loader).
 */
public interface LoaderModel {
    Bitmap load(Context context, int width, int height);
}
