package unnamed;

import java.util.List;

/**
 * The server's global config: a list of key/value items.
 */
public class GlobalConfigBean {
    public List<Item> items;

    public static class Item {
        public String key;
        public String value;
    }
}
