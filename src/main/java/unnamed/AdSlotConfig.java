/*
 * Contract for one ad slot's configuration, extending BaseAdConfig with identifiers, source and
 * SDK details, size, timeout and on/off flags. Besides the getters it has initialize with a
 * Context and ID, reportEvent and updateConfig taking JSON, and getHandlerClass, which names an
 * AdHandler subtype as a Class rather than an instance.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public interface AdSlotConfig extends BaseAdConfig {
    List<String> getAdIdList();

    String getAdId();

    String getVersion();

    String getAdType();

    int getPriority();

    boolean enabled();

    String getTitle();

    String getCodeId();

    String getDescription();

    String getAppId();

    String getUrl();

    String getPackageName();

    int getWidth();

    int getHeight();

    boolean isRewarded();

    int getTimeout();

    void initialize(Context context, String id);

    void reportEvent(String event, JSONObject params);

    boolean isCacheEnabled();

    boolean isPreloadEnabled();

    boolean isTestMode();

    String getPositionId();

    String getSourceName();

    String getSdkVersion();

    String getExtra();

    Class<? extends AdHandler> getHandlerClass();

    void updateConfig(JSONObject config);
}
