/*
 * Sets out in-app purchasing. A user id is set, then purchase or signAliPay take a PurchaseParams
 * and two listeners. On success an Order carries the order id; on failure a PayError carries a
 * string code and a message. The nested classes only hold values.
 */
package com.yao.guang.base.services.function;

import android.app.Activity;

/**
 * In-app purchase: exactly one of the two callbacks answers each request.
 */
public interface FunctionInnerBuy {

    void setUserId(String userId);

    void purchase(Activity activity, int payChannel, PurchaseParams params,
                  SuccessListener success, FailListener fail);

    /**
     * Unlike purchase, it takes neither an activity nor a pay channel.
     */
    void signAliPay(PurchaseParams params, SuccessListener success, FailListener fail);

    interface SuccessListener {
        void onSuccess(Order order);
    }

    interface FailListener {
        void onFail(PayError error);
    }

    class PurchaseParams {
        private String goodsId;
        /**
         * Defaults to 0 when setQuantity is never called.
         */
        private int quantity;
        private String commodityStrategy;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getCommodityStrategy() {
            return commodityStrategy;
        }

        public void setCommodityStrategy(String commodityStrategy) {
            this.commodityStrategy = commodityStrategy;
        }
    }

    class Order {
        /**
         * Final and set only in the constructor, so an Order never changes.
         */
        private final String orderId;

        public Order(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }

    class PayError {
        /**
         * A string code, unlike the int code in YGServerError.
         */
        private final String errorCode;
        private final String errorMessage;

        public PayError(String errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
