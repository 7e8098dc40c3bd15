/*
 * Shows the about screen: it supplies the layout, turns the toolbar into the action bar with a
 * back arrow, and prints the app version name after a "v" prefix. setViews uses mToolbar, which
 * only initViews fills, so initViews has to run before setViews.
 */
package com.belvador.buggy.babycar.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.Utils;

public class AboutActivity extends BaseActivity {

	private Toolbar mToolbar;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.iv_logo)
	ImageView ivLogo;
	@Bind(R.id.tv_name)
	TextView tvName;
	@Bind(R.id.tv_edition)
	TextView tvEdition;
	@Bind(R.id.tv_info)
	TextView tvInfo;

	@Override
	protected int setContent() {
		return R.layout.activity_about;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);

	}

	@Override
	protected void setViews() {
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.mipmap.ic_back);
		// A version name of 1.2 is shown as v1.2.
		tvEdition.setText("v" + Utils.getVersionName(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's back arrow arrives as android.R.id.home and closes the screen; any other
		// item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
