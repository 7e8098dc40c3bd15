package com.belvador.buggy.babycar.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvador.buggy.babycar.dialog.LoadingDialog;
import com.belvador.buggy.babycar.util.AppManager;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate shows the layout from setContent(), binds the @Bind fields,
 * then calls initViews and setViews, so both may use the bound views. Each screen is kept by
 * AppManager while it lives; onDestroy unbinds the views (they are null afterwards).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected LoadingDialog loadingDialog;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.getAppManager().addActivity(this);
        setContentView(setContent());
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        initViews(savedInstanceState);
        setViews();
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        ButterKnife.unbind(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The layout resource of this screen.
     */
    protected abstract int setContent();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void setViews();
}
