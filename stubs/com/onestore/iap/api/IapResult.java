// Stand-in for One Store's result codes: the outcomes the stand-in client reports.
package com.onestore.iap.api;

/**
 * Only three results; One Store's real enum has many more.
 */
public enum IapResult {
    RESULT_USER_CANCELED(1, "Payment was not made"),
    RESULT_ITEM_NOT_OWNED(8, "The item is not owned"),
    RESULT_NEED_LOGIN(10, "One Store login is needed");

    private final int code;
    private final String description;

    IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return name() + "(" + code + "): " + description;
    }
}
