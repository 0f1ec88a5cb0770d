// Stand-in for the User Messaging Platform's consent information, a consent service that is not
// rebuilt here. Before an update no ads may be requested; an update succeeds and makes the
// consent form required; consent given through the form allows ads and requires the privacy
// options button.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class ConsentInformation {
    final Context app;
    boolean formRequired;
    /**
     * Consent lives only in memory here; the real platform keeps it across app restarts.
     */
    boolean consentGiven;

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    ConsentInformation(Context app) {
        this.app = app;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        formRequired = !consentGiven;
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return consentGiven;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return consentGiven ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
