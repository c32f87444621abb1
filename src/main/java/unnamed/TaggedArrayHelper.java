/*
 * Contract for creating typed arrays, indexing elements and giving a tag.
 */
package unnamed;

public interface TaggedArrayHelper<T> {
    T newArray(int length);
    int size();
    int indexOf (T element);
    String getTag();
}
