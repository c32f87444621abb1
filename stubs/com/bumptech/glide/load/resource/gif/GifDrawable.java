// Stand-in for Glide's GifDrawable: holds the decoded first frame, draws it, and frees it on
// recycle; there is no GIF decoder behind it.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final Paint paint = new Paint();
    private boolean running;

    public GifDrawable(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    /** The bytes the frame takes in memory. */
    public int getSize() {
        return firstFrame.getAllocationByteCount();
    }

    public void recycle() {
        running = false;
        firstFrame.recycle();
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
