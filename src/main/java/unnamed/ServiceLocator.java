/*
 * A synchronized static map from a class to its registered service object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's services by type, registered at init.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> void register(Class<T> type, T service) {
        // Registering the same type again replaces the earlier service.
        services.put(type, service);
    }

    public static synchronized <T> T get(Class<T> type) {
        // An unregistered type returns null.
        return type.cast(services.get(type));
    }
}
