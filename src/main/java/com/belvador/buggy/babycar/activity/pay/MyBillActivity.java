/*
 * Shows the user's bills in a vertical list with an up arrow that closes the screen. initViews
 * finds the toolbar and the RecyclerView by id. setViews then installs the toolbar as the action
 * bar and fills the list with a MyBillAdapter inside a LinearLayoutManager.
 */
package com.belvador.buggy.babycar.activity.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.adapter.MyBillAdapter;

public class MyBillActivity extends BaseActivity {
    RecyclerView recyclerView;

    private Toolbar mToolbar;

    @Override
    protected int setContent() {
        return R.layout.activity_my_bill;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter receives only this context, so MyBillAdapter alone decides which rows
        // appear.
        MyBillAdapter myBillAdapter = new MyBillAdapter(this);
        recyclerView.setAdapter(myBillAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow finishes this screen; other items go to the superclass.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
