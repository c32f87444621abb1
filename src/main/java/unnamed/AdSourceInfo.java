package unnamed;

/**
 * Which app position asked for an ad.
 */
public class AdSourceInfo {
    public String sourceTag;
    public String posId;

    public String getSourceTag() {
        return sourceTag;
    }

    public String getPosId() {
        return posId;
    }
}
