// Stand-in for the device identifier (OAID) SDK: this machine has no such id, so it reports none.
package unnamed;

public final class OaidHelper {

    private static final OaidHelper INSTANCE = new OaidHelper();

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return null;
    }
}
