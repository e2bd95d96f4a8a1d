/*
 * Shows one fixed remote text page in the WebView from activity_webview, with JavaScript turned on
 * before the page is requested.
 */
package whereareyou.tracker.tech.activities.webview;

import android.os.Bundle;
import android.webkit.WebView;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled before loadUrl so that it applies to the first page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://files.example/document.txt");

    }
}
