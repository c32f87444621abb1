/*
 * Opens the MMKV store with the given id, used by the config code here.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public final class MmkvHelper {

    public static MMKV get(String id) {
        return MMKV.mmkvWithID(id);
    }
}
