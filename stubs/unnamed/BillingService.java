// Stand-in for the billing service: answers unpaid unless a test's own call sets it to pay.
package unnamed;

import android.app.Activity;

import com.yao.guang.base.services.function.FunctionInnerBuy;

import java.util.UUID;

public final class BillingService implements FunctionInnerBuy {

    private static final BillingService INSTANCE = new BillingService();

    private boolean paying;
    public String userId;
    public PurchaseParams lastParams;
    public String lastOrderId;

    public static BillingService getInstance() {
        return INSTANCE;
    }

    /** For tests only: makes the next requests pay. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void purchase(Activity activity, int payChannel, PurchaseParams params,
                         SuccessListener success, FailListener fail) {
        answer(params, success, fail);
    }

    @Override
    public void signAliPay(PurchaseParams params, SuccessListener success, FailListener fail) {
        answer(params, success, fail);
    }

    private void answer(PurchaseParams params, SuccessListener success, FailListener fail) {
        lastParams = params;
        if (!paying) {
            fail.onFail(new PayError("-1", "unpaid"));
            return;
        }
        lastOrderId = UUID.randomUUID().toString();
        success.onSuccess(new Order(lastOrderId));
    }
}
