/*
 * Holds one platform ad object of type T together with its title, description, icon, images, app
 * name, download type and one AdListener. The fields are public, so the getters and setListener
 * are only one way to reach them.
 */
package unnamed;

import java.util.List;

/**
 * A platform's loaded ad object with the material it describes itself by.
 */
public class AdResult<T> {
    public T ad;
    public String appName;
    public String title;
    public String description;
    public String iconUrl;
    /**
     * May be null; the getter returns this list itself.
     */
    public List<String> imageUrls;
    public int downloadType;
    public AdListener listener;

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
