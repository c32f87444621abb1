package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Holds a drawable as a resource; prepare() readies it for its first draw.
 */
public abstract class DrawableResourceBase<T extends Drawable> implements ResourceHolder<T> {

    protected final T drawable;

    public DrawableResourceBase(T drawable) {
        this.drawable = drawable;
    }

    @NonNull
    @Override
    public T get() {
        return drawable;
    }

    public abstract void prepare();
}
