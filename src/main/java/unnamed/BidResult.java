package unnamed;

/**
 * A bidding result that the SDK's ad config manager publishes to its listeners.
 */
public class BidResult {

    public interface Listener {
        void onBidResult(BidResult result);
    }

    public static class BidPrice {
        public double price;
        public double minPrice;
        public double maxPrice;

        public double getPrice() {
            return price;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public double getMaxPrice() {
            return maxPrice;
        }
    }
}
