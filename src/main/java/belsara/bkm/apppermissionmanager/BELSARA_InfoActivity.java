/*
 * Shows the app's bundled privacy policy page full-screen in a WebView, with a progress bar
 * visible until the page finishes loading. onCreate sets up the view and its WebView settings
 * first, then init loads the page and hides the bar from the finish callback.
 */
package belsara.bkm.apppermissionmanager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class BELSARA_InfoActivity extends AppCompatActivity {

    WebView wv_privacy_policy;
    ProgressBar progress_bar;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belsara_activity_info);
        // The window goes full-screen, so the status bar is hidden over the policy text.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = this;
        wv_privacy_policy = findViewById(R.id.wv_privacy_policy);
        progress_bar = findViewById(R.id.progress_bar);

        WebSettings settings = wv_privacy_policy.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The page is loaded fresh on each visit instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        wv_privacy_policy.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_privacy_policy.setScrollbarFadingEnabled(true);

        // Devices at KitKat or newer draw the WebView on a hardware layer; older ones fall back to
        // a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv_privacy_policy.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wv_privacy_policy.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        init();
    }

    public void init() {
        // The page comes from the APK's assets folder, so it needs no network access.
        wv_privacy_policy.loadUrl("file:///android_asset/Privacy_Policy.html");
        wv_privacy_policy.requestFocus();
        progress_bar.setVisibility(View.VISIBLE);

        // loadUrl returns before the page loads, so this client, set right after it, still
        // receives the finish callback for that page.
        wv_privacy_policy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    progress_bar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
