// Stand-in for the consent SDK's consent information: the update succeeds unless a test made it
// fail; canRequestAds() holds the choice the last form closed with (no consent before).
package consent;

import android.app.Activity;

public final class ConsentInformation {
    FormError updateError;
    boolean consented;

    ConsentInformation() {}

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        FormError error = updateError;
        ConsentForms.post(() -> {
            if (error != null) {
                onFailure.onConsentInfoUpdateFailure(error);
            } else {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean canRequestAds() { return consented; }
}
