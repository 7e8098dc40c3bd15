package com.belvador.buggy.babycar.activity.web;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.contants.Url;

/**
 * The page behind the map's ad (iv_ad). No caller names its address, so it shows the backend's ad
 * page, BASE_URL + "/app/ad.html".
 */
public class BabyCarWebActivity extends BaseActivity {

    private Toolbar mToolbar;
    private WebView webView;

    @Override
    protected int setContent() {
        return R.layout.activity_babycar_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        // Links open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Url.BASE_URL + "/app/ad.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
