/*
 * Reads its setup from the launching Intent: whether the title shows, the progress bar's tint and
 * what to load. A WebChromeClient copies page progress into the bar and the page title into the
 * title text. The plain WebViewClient keeps link navigation inside this WebView.
 */
package com.dorletor.palmarspotgold.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorletor.palmarspotgold.R;
import com.dorletor.palmarspotgold.ui.activity.base.RxBaseActivity;

/**
 * Shows a web page ("Tyep" 1, "Content" its URL) or rich text ("Tyep" 0, "Content" its HTML).
 */
public class AgentWebActivity extends RxBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_agent_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        WebView web_view = (WebView) findViewById(R.id.web_view);
        Intent intent = getIntent();
        // The extra must be a View visibility constant; when it is absent, the title shows.
        tv_title.setVisibility(intent.getIntExtra("TitleVisibility", View.VISIBLE));
        progress.getProgressDrawable().setColorFilter(intent.getIntExtra("IndicatorColor",
                getResources().getColor(R.color.colorPrimary)), PorterDuff.Mode.SRC_IN);
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides only at 100 and shows again when a new load reports less.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tv_title.setText(title);
            }
        });
        String content = intent.getStringExtra("Content");
        // Only "Tyep" 1 loads Content as a URL; any other value, or none, takes the HTML branch.
        if (intent.getIntExtra("Tyep", 0) == 1) {
            web_view.loadUrl(content);
        } else {
            // With a null base URL the HTML's relative links resolve against about:blank.
            web_view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
