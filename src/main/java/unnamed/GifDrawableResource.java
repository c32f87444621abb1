/*
 * Wraps a Glide GifDrawable as a resource. It reports its size from the drawable, and on recycle
 * it stops playback before releasing the drawable.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResourceBase<GifDrawable>  {
    /**
     * Constructor for generating resource.
     *
     * @param drawable The drawable to wrap.
     */
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }


    @Override
    public void recycle() {
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public void prepare() {
        // Asks the first frame's bitmap to prepare for drawing ahead of its first display.
        Bitmap firstFrame = drawable.getFirstFrame();
        firstFrame.prepareToDraw();
    }
}
