// Stand-in for the consent SDK's forms: a form "shows" and closes on the main thread with the
// user's choice (set by a test or run; consent given when nobody set one), or fails with the
// error a test set.
package consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForms {
    private static final ConsentInformation info = new ConsentInformation();
    private static Boolean choice;
    private static FormError formError;

    private ConsentForms() {}

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /** Test hook: the choice the user makes on the following forms. */
    public static void setUserChoice(boolean consent) { choice = consent; }

    /** Test hook: forms fail with this error (null: they close normally). */
    public static void setFormError(FormError error) { formError = error; }

    /** Test hook: consent info updates fail with this error (null: they succeed). */
    public static void setUpdateError(FormError error) { info.updateError = error; }

    /** Test hook: no choice, no errors, no consent. */
    public static void reset() {
        choice = null;
        formError = null;
        info.updateError = null;
        info.consented = false;
    }

    public static ConsentInformation getConsentInformation(Context context) { return info; }

    public static void showConsentForm(Activity activity, OnConsentFormDismissedListener listener) {
        show(listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        show(listener);
    }

    private static void show(OnConsentFormDismissedListener listener) {
        FormError error = formError;
        post(() -> {
            if (error == null) {
                info.consented = choice == null || choice;
            }
            listener.onConsentFormDismissed(error);
        });
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
