// Stand-in for Google UMP's UserMessagingPlatform (UMP is not served): the callback for a loaded consent form.
package com.google.android.ump;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }
}
