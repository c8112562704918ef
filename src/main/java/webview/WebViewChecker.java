package webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

/**
 * Tells which package provides the device's WebView.
 */
public final class WebViewChecker {
    private WebViewChecker() {}

    /**
     * Null when the device has no WebView provider.
     */
    public static PackageInfo getCurrentWebViewPackage(Context context) {
        return WebView.getCurrentWebViewPackage();
    }
}
