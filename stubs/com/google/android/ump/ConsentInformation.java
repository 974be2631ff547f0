// Stand-in for Google UMP's ConsentInformation (UMP is not served): the failure callback of a consent-info update.
package com.google.android.ump;

public interface ConsentInformation {
    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
