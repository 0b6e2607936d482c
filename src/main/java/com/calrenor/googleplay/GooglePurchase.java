package com.calrenor.googleplay;

/**
 * One Google Play purchase as the SDK verifies it with the server.
 */
public class GooglePurchase {
    public String productId;
    public String sdkOrderId;
    public String purchaseToken;
    public String orderId;
    public String signature;
    public String purchaseData;
}
