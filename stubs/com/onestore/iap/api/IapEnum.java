// Stand-in for One Store's product types: only in-app products are sold here.
package com.onestore.iap.api;

public final class IapEnum {

    private IapEnum() {
    }

    public enum ProductType {
        IN_APP("inapp");

        private final String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
