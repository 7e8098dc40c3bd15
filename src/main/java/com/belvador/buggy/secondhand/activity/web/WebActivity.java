package com.belvador.buggy.secondhand.activity.web;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.entity.AllChannelData;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.secondhand.entity.Ad;

/**
 * Shows a web page, given as one of: "ad" (an Ad: urlPath, title) from the home banner,
 * "babyshopUrl" (a String) from the wallet, or "childRearingUrl" (an AllChannelData: h5Url,
 * productName) from an encyclopedia article.
 */
public class WebActivity extends BaseActivity {

    private Toolbar mToolbar;
    private WebView webView;

    @Override
    protected int setContent() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void setViews() {
        String url = null;
        String title = "";
        Ad ad = (Ad) getIntent().getSerializableExtra("ad");
        AllChannelData article = (AllChannelData) getIntent().getSerializableExtra("childRearingUrl");
        if (ad != null) {
            url = ad.urlPath;
            title = ad.title;
        } else if (article != null) {
            url = article.h5Url;
            title = article.productName;
        } else {
            url = getIntent().getStringExtra("babyshopUrl");
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        // Links open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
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
