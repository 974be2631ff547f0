// Stand-in for AppLovin's AppLovinSdkSettings (AppLovin is not served): holds the terms/privacy flow settings and extra parameters.
package com.applovin.sdk;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdkSettings {
    private final TermsAndPrivacyPolicyFlowSettings termsFlowSettings = new TermsAndPrivacyPolicyFlowSettings();
    private final Map<String, String> extraParameters = new HashMap<>();

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return termsFlowSettings;
    }

    public static final class TermsAndPrivacyPolicyFlowSettings {
        private boolean enabled;
        private Uri privacyPolicyUri;

        /**
         * This is only stored here, while AppLovin shows its consent flow at initialization when
         * this is enabled.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setPrivacyPolicyUri(Uri uri) {
            this.privacyPolicyUri = uri;
        }
    }
}
