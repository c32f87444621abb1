/*
 * Reads one platform's cached SDK version from the "AD_SDK_VERSION" MMKV store, using the platform
 * name as the key prefix.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The ad platforms' SDK versions as cached under "AD_SDK_VERSION": "<platform>_code" and
 * "<platform>_name".
 */
public final class CacheManager {

    public static CacheInfo getVersionInfo(String platform) {
        MMKV cache = MmkvHelper.get("AD_SDK_VERSION");
        String name = cache.decodeString(platform + "_name");
        // The name alone decides presence: with no "<platform>_name" entry the result is null,
        // even when a code is stored.
        if (name == null) {
            return null;
        }
        CacheInfo info = new CacheInfo();
        // A missing code reads as 0; for example, a stored name "5.1" with no code gives
        // versionCode 0.
        info.versionCode = cache.getInt(platform + "_code", 0);
        info.versionName = name;
        return info;
    }

    public static class CacheInfo {
        public int versionCode;
        public String versionName;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
