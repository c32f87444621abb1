/*
 * A plain record of three strings: a key, its content and a scene.
 */
package unnamed;

public class CacheErrorInfo {
    public String key;
    public String content;
    public String scene;
}
