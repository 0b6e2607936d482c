// Stand-in for One Store's purchase record: what the store hands back for one purchase.
package com.onestore.iap.api;

/**
 * Keeps six fields; One Store's real record also offers values such as purchase time and state.
 */
public class PurchaseData {
    private final String productId;
    private final String developerPayload;
    private final String purchaseId;
    private final String orderId;
    private final String signature;
    private final String purchaseData;

    public PurchaseData(String productId, String developerPayload, String purchaseId, String orderId,
            String signature, String purchaseData) {
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.purchaseId = purchaseId;
        this.orderId = orderId;
        this.signature = signature;
        this.purchaseData = purchaseData;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseData() {
        return purchaseData;
    }
}
