/*
 * Contract for producing a byte array from input bytes and a count.
 */
package unnamed;

public interface ByteTransformer {
    public byte[] transform(byte[] data, int count);
}
