/*
 * Shows how many coupons of each of three types the logged-in user holds. setViews sets up the
 * toolbar, shows the loading dialog and requests the user's coupons using the stored user id and
 * token. A 1000 response writes num_type_one, num_type_two and num_type_three into tvJuan1,
 * tvJuan2 and tvJuan3. Codes 1005 and 1006 clear the stored login state and open LoginActivity.
 */
package com.belvador.buggy.babycar.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.Coupon;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;

import netframework.OkhttpUtils;

import okhttp3.Request;

public class MyCouponActivity extends BaseActivity {

    @Bind(R.id.tv_juan1)
    TextView tvJuan1;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.tv_juan2)
    TextView tvJuan2;
    @Bind(R.id.rl_juan2)
    RelativeLayout rlJuan2;
    @Bind(R.id.tv_juan3)
    TextView tvJuan3;

    /**
     * Found by findViewById in initViews from the same id as the bound toolbar field; setViews
     * configures this reference.
     */
    private Toolbar mToolbar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in setViews before requestCouponData runs, which needs it for the URL and the token.
     */
    private SpUtils sp;

    @Override
    protected int setContent() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void setViews() {
        //显示返回键
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);

        sp = SpUtils.getInstance(this);

        // Both request callbacks dismiss this dialog, whether the request succeeds or fails.
        loadingDialog.show();
        requestCouponData();
    }

    /**
     * The user id is appended directly to USER_COUPON to form the URL, and the token is sent as a
     * Bearer value.
     */
    private void requestCouponData() {
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.USER_COUPON + sp.getUserId(), "Bearer " + sp.getToken(), new OkhttpUtils.ResultCallback<Coupon>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request only hides the dialog and shows no message, so the three counts
                // keep whatever text the layout gave them.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Coupon response) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {

                        // Appending "" turns each count into text before display, so a count of 3
                        // shows as "3".
                        tvJuan1.setText(response.data.num_type_one + "");
                        tvJuan2.setText(response.data.num_type_two + "");
                        tvJuan3.setText(response.data.num_type_three + "");


                    } else if (response.resultCode == 1005 || response.resultCode ==1006) {
                        // Clears the stored user id and the three flags, closes the activities
                        // AppManager tracks and opens login; result codes other than 1000, 1005
                        // and 1006 are ignored.
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyCouponActivity.this, LoginActivity.class));
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow finishes this screen; other items go to the superclass.
        switch (item.getItemId()) {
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
