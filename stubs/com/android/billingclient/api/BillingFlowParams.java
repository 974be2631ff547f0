// Stand-in for Play Billing's BillingFlowParams (Play Billing is not served): the products a purchase flow sells.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list = new ArrayList<>();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = new ArrayList<>(list);
            return this;
        }

        public BillingFlowParams build() {
            if (list.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            // The list is not kept in the built params, whereas Play Billing's BillingFlowParams
            // carries it on to launchBillingFlow.
            return new BillingFlowParams();
        }
    }

    /** One product of the flow: its details as the client received them. */
    public static final class ProductDetailsParams {
        private final Object productDetails;

        private ProductDetailsParams(Object productDetails) {
            this.productDetails = productDetails;
        }

        public Object getProductDetails() {
            return productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private Object productDetails;

            /**
             * Any object is accepted here, while Play Billing's setter takes a ProductDetails.
             */
            public Builder setProductDetails(Object productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
