package unnamed;

import androidx.annotation.NonNull;

/**
 * An interface that wraps an arbitrary resource.
 */
public interface ResourceHolder<Z> {
    /**
     * Returns the wrapped resource.
     */
    @NonNull
    Z get();

    /**
     * Returns the {@link Class} of the wrapped resource.
     */
    @NonNull
    Class<Z> getResourceClass();

    /**
     * Returns the size of the wrapped resource.
     */
    int getSize();

    /**
     * Releases the wrapped resource.
     */
    void recycle();
}
