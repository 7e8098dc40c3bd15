/*
 * Shows one second-hand item: its details, photos, seller card, praise and collect state, a paged
 * comment list, and actions to buy, chat with the seller, comment, reply and share. initViews
 * reads the Good from the intent, inflates a header view and fires the detail, praise-state,
 * collect-state and first comment-page requests. The detail response fills the header, attaches it
 * to the list and then fetches the seller profile and chat id by the seller's user id. setViews
 * wires the buttons, whose handlers post to the server and update shared fields such as
 * currentPage, allMoments, isPraise, isCollect and type. Every request sends the stored token as a
 * bearer header and dismisses the loading dialog when it returns. Response code 1005 or 1006
 * blanks the stored user id, clears three stored flags, finishes all activities and opens the
 * login screen.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrevex.takephoto.MakePicNoteAdapter;
import com.evrevex.takephoto.PhotoInfo;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.activity.order.SureOrderActivity;
import com.belvador.buggy.secondhand.activity.setting.SellerPersonInfoActivity;
import com.belvador.buggy.secondhand.adapter.GoodsDetailAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.dialog.ShopShareDialog;
import com.belvador.buggy.secondhand.entity.CommentListData;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.Moment;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.belvador.buggy.secondhand.entity.ShopDetail;
import com.belvador.buggy.secondhand.entity.User;
import com.belvador.buggy.secondhand.entity.UserData;
import com.belvador.buggy.secondhand.entity.UserInfo;
import com.belvador.buggy.secondhand.shoputil.CommentFun;
import com.belvador.buggy.secondhand.shoputil.CustomTagHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_shop_share)
    RelativeLayout rlShopShare;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    public static User sUser = new User(1L, "走向远方");
    @Bind(R.id.xv_topic_comments)
    XRecyclerView xvTopicComments;
    @Bind(R.id.ll_praise)
    LinearLayout llPraise;
    @Bind(R.id.ll_leave_word)
    LinearLayout llLeaveWord;
    @Bind(R.id.ll_collect)
    LinearLayout llCollect;
    @Bind(R.id.bt_now_buy)
    Button btNowBuy;
    @Bind(R.id.iv_praise)
    ImageView ivPraise;
    @Bind(R.id.iv_collet)
    ImageView ivCollet;
    @Bind(R.id.cb_praise)
    TextView cbPraise;
    @Bind(R.id.bt_now_contact)
    Button btNowContact;
    @Bind(R.id.bt_share_goods)
    Button btShareGoods;
    /**
     * Header view inflated once in initViews, and the item and seller fields below are looked up
     * inside it. It is added to the comment list only after a successful detail response.
     */
    private View heade;
    private GoodsDetailAdapter shopDetailAdapter;
    /**
     * moments holds only the latest page. allMoments collects every page since the last page-one
     * load and is the list the adapter shows.
     */
    private List<Moment> moments;
    private List<Moment> allMoments;
    private TextView tv_good_price;
    private TextView tv_good_title;
    private TextView tv_good_oldPrice;
    private TextView tv_good_descripe;
    private LinearLayout ll_leave_word_count;
    private Good good;
    private RecyclerView rvAddphoto;
    private TextView tv_leave_word_count;
    private SpUtils shopSpUtils;
    private TextView tv_sail_count;
    private TextView tv_sail_name;
    private ImageView iv_sail_image;
    private TextView tv_sail_time;
    private TextView tv_trade_count;
    private TextView tv_is_certified;
    private RelativeLayout rl_sail;
    private View line;
    /**
     * Comment page last requested, counted from 1. onLoadMore raises it before fetching, a failed
     * load-more steps it back, and a successful comment or reply resets it to 1.
     */
    private int currentPage = 1;
    private UserInfo userInfo;
    private Handler handler;
    /**
     * Seller's user id from the detail response. It is 0 until that response arrives, and both
     * seller-info requests post it.
     */
    private int createUser;
    /**
     * Which action the praise and collect request methods send: 0 for praise, 1 for collect. The
     * click handlers set it immediately before calling them.
     */
    private int type;
    private YWIMKit mIMKit;
    /**
     * Seller's chat id from getAliSellerInfo. While it is null the contact button does nothing.
     */
    private String sellerUid;
    private OssUtils ossUtils;
    private ShopShareDialog shareDialog;
    private boolean isFirstOnclick = true;
    /**
     * Current praise and collect state. isPraiseOrCollect sets them from the server, and the click
     * handlers flip them and use them to choose between adding and cancelling.
     */
    private boolean isPraise;
    private boolean isCollect;
    /**
     * Share payload pointing at the item's web page. It is built once in initViews and reused for
     * every platform in onClick.
     */
    private UMWeb umWeb;
    @Override
    protected int setContent() {
        return R.layout.activity_good_detail;
    }

    /**
     * Looks up helpers and header views, reads the item, starts the loading requests, and builds
     * the comment adapter and share payload. setViews uses shareDialog and the header views
     * created here, so this must run first.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        shopSpUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        handler = new Handler();
        allMoments = new ArrayList<>();
        setSupportActionBar(toolbar);
        // Home and up are turned off on the action bar. Back navigation comes from the toolbar's
        // navigation icon, set below.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Inflated without a parent because XRecyclerView adds it as a header later. The child
        // lookups below run on this detached view.
        heade = LayoutInflater.from(this).inflate(R.layout.recyclerview_header, null);
        tv_good_title = ViewHolder.get(heade, R.id.tv_good_title);
        tv_good_price = ViewHolder.get(heade, R.id.tv_good_price);
        tv_good_oldPrice = ViewHolder.get(heade, R.id.tv_good_oldPrice);
        tv_good_descripe = ViewHolder.get(heade, R.id.tv_good_descripe);
        ll_leave_word_count = ViewHolder.get(heade, R.id.ll_leave_word_count);
        tv_sail_count = ViewHolder.get(heade, R.id.tv_sail_count);
        tv_sail_name = ViewHolder.get(heade, R.id.tv_sail_name);
        iv_sail_image = ViewHolder.get(heade, R.id.iv_sail_headimage);
        tv_sail_time = ViewHolder.get(heade, R.id.tv_sail_time);
        tv_trade_count = ViewHolder.get(heade, R.id.tv_trade_count);
        tv_is_certified = ViewHolder.get(heade, R.id.tv_is_certified);
        rl_sail = ViewHolder.get(heade, R.id.rl_sail);
        line = ViewHolder.get(heade, R.id.line);
        rvAddphoto = ViewHolder.get(heade, R.id.lv_shop_img);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every request below reads good.goodsId, so the intent must carry a Good under the key
        // "good".
        good = (Good) getIntent().getSerializableExtra("good");
        // Each request's callbacks dismiss this dialog, so the first of the requests started here
        // to return closes it.
        loadingDialog.show();
        getShopDetail();
        // Praise and collect state are fetched separately, with type 0 and type 1. Each response
        // updates only its own flag and icon.
        isPraiseOrCollect(0);//判断是否点赞
        isPraiseOrCollect(1);//判断是否收藏
        getCommentList(currentPage);
        // The tag handler's click callbacks are empty, so tapping a commenter, receiver or comment
        // text inside a comment does nothing here.
        shopDetailAdapter = new GoodsDetailAdapter(this, new CustomTagHandler(this, new CustomTagHandler.OnCommentClickListener() {
            @Override
            public void onCommentatorClick(View mView, User mUser) {

            }

            @Override
            public void onReceiverClick(View mView, User mUser) {

            }

            @Override
            public void onContentClick(View mView, User mCommentator, User mReceiver) {

            }
        }));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Comments stack vertically. The item header is not here yet; getShopDetail adds it once
        // the detail loads.
        xvTopicComments.setLayoutManager(layoutManager);
        xvTopicComments.setAdapter(shopDetailAdapter);
        //评论跟评论
        shopDetailAdapter.setShowCommentDialog(new GoodsDetailAdapter.ShowCommentDialogListener() {
            @Override
            public void showCommentDialog(View commentFlag, int position) {
                inputComment(commentFlag, null, position);
            }
        });
        // Created here because setViews registers this activity as the dialog's listener.
        shareDialog = new ShopShareDialog(this);
        // The share link embeds goodsId, so each item shares its own page.
        umWeb = new UMWeb("https://shop.example/page/goodsDetail?goodsId=" + good.goodsId);
        umWeb.setTitle("穿百家衣纳百家福");
        umWeb.setDescription("淘二手 卖二手");
        umWeb.setThumb(new UMImage(this, "https://files.example/files/picture/logologin.jpg"));
    }

    /**
     * Fetches the seller's chat id by createUser. It needs createUser to be set, so getShopDetail
     * calls it only after assigning that field.
     */
    private void getAliSellerInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", createUser);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.GET_ALISELLERINFO).addParams(map).build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserData userData, int id) {
                        loadingDialog.dismiss();
                        if (userData != null) {
                            if (userData.resultCode == 1000) {
                                // Stored for the contact button. On any other code sellerUid stays
                                // null and contact taps are ignored.
                                sellerUid = userData.data.uid;
                            } else if (userData.resultCode == 1005 || userData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Fills the seller card in the header, posting createUser the same way getAliSellerInfo does.
     */
    private void getSellerInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", createUser);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.SELLER_GOODINFO).addParams(map).build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(com.belvador.buggy.secondhand.entity.UserData userData, int id) {
                        loadingDialog.dismiss();
                        if (userData != null) {
                            if (userData.resultCode == 1000) {
                                // The whole profile is kept for the seller page that rl_sail
                                // opens; the fields below go into the seller card.
                                userInfo = userData.data;
                                // This local type shadows the field, so the praise and collect
                                // type is left unchanged here.
                                int type = userData.data.type;//是否是认证号
                                Glide.with(GoodsDetailActivity.this)
                                        .load(userData.data.head_img)
                                        .placeholder(R.mipmap.ic_app_logo)
                                        .error(R.mipmap.ic_app_logo)
                                        .centerCrop()
                                        .transform(new GlideCircleTransform(GoodsDetailActivity.this))
                                        .into(iv_sail_image);
                                // Concatenating with an empty string passes a String to setText,
                                // so a numeric value is shown as text rather than taken as a
                                // resource id.
                                tv_sail_count.setText("" + userData.data.sells);
                                tv_sail_time.setText(userData.data.login_time);
                                tv_trade_count.setText("" + userData.data.selldown);
                                tv_sail_name.setText(userData.data.nick_name);
                                // Any value above 1 picks the first label; 0, 1 or anything lower
                                // picks the second.
                                if (type > 1) {
                                    tv_is_certified.setText("已认证");
                                } else {
                                    tv_is_certified.setText("未认证");
                                }
                            } else if (userData.resultCode == 1005 || userData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Loads one comment page. The parameter shadows the field so the callbacks know which page
     * this response belongs to, even if the field has changed since the request.
     */
    private void getCommentList(final int currentPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", good.goodsId);
        // Pages are counted from 1. initViews asks for page 1 and onLoadMore asks for each
        // following page.
        map.put("pageIndex", currentPage);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.SELLER_GOODINFO).url(Url.USER_COMMENT_LIST)
                .addParams(map).build()
                .execute(new GenCallback<CommentListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // A failed load-more steps the page back, so the next pull asks for it again.
                        if (currentPage > 1 && GoodsDetailActivity.this.currentPage == currentPage) {
                            // Example: a load-more raises the field from 2 to 3. If page 3 fails
                            // while the field is still 3, it returns to 2. If a reply reset it to
                            // 1 in the meantime, it stays 1.
                            GoodsDetailActivity.this.currentPage--;
                        }
                        // Ends the load-more state on failure as well as on success.
                        if (xvTopicComments != null) {
                            xvTopicComments.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onResponse(CommentListData commentListData, int id) {
                        loadingDialog.dismiss();
                        // The views are unbound once the screen is destroyed.
                        if (xvTopicComments != null) {
                            xvTopicComments.loadMoreComplete();
                        }
                        if (commentListData != null) {
                            if (commentListData.resultCode == 1000) {
                                // A successful page is appended to allMoments (page one replaces
                                // it) and the whole list is handed to the adapter. A successful
                                // but empty page changes nothing and leaves loading more enabled.
                                if (commentListData.data != null && commentListData.data.size() > 0) {
                                    // Example: after pages 1 and 2 bring 10 comments each,
                                    // allMoments holds 20. A page-one reload after a new comment
                                    // clears it and starts again from that page's items.
                                    if (currentPage == 1) {
                                        allMoments.clear();
                                    }
                                    moments = commentListData.data;
                                    allMoments.addAll(moments);
                                    shopDetailAdapter.setData(allMoments);
                                    // The comment-count row and its divider appear once any
                                    // comments have loaded.
                                    ll_leave_word_count.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                }
                            } else if (commentListData.resultCode == 1005 || commentListData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            } else {
                                if (allMoments.size() > 0) {
                                    ll_leave_word_count.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                } else {
                                    ll_leave_word_count.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                }
                                if (xvTopicComments != null) {
                                    xvTopicComments.setLoadingMoreEnabled(false);
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Replies to a comment. position holds the comment's reviewsId, which the adapter passes, and is
     * sent as text. On success the list is reloaded from currentPage.
     */
    private void replyComments(final String comment, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", good.goodsId);
        map.put("replyContext", comment);
        map.put("createUser", shopSpUtils.getUserId());
        // The id is sent as a string, so 42 becomes "42".
        map.put("reviewsId", "" + position);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.SELLER_GOODINFO).url(Url.REPLY_COMMENTS)
                .addParams(map).build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData commentListData, int id) {
                        loadingDialog.dismiss();
                        if (commentListData != null) {
                            if (commentListData.resultCode == 1000) {
                                // Resetting before the reload makes getCommentList take its
                                // page-one branch, which clears allMoments, so the list is rebuilt
                                // rather than extended with the pages already shown.
                                currentPage = 1;
                                getCommentList(currentPage);
                                // The toast appears as soon as the reload is requested, not when
                                // it returns.
                                Toasts.makeText("评论成功");
                            } else if (commentListData.resultCode == 1005 || commentListData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            }

                        }
                    }
                });
    }

    /**
     * Posts a top-level comment by the stored user. On success the page number is reset and the
     * list is reloaded from page one, whose response replaces the list.
     */
    private void comment(String reviewContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", good.goodsId);
        map.put("reviewContext", reviewContent);
        map.put("createUser", shopSpUtils.getUserId());
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.USER_COMMENT)
                .addParams(map).build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData commentListData, int id) {
                        loadingDialog.dismiss();
                        if (commentListData != null) {
                            if (commentListData.resultCode == 1000) {
                                currentPage = 1;
                                getCommentList(currentPage);
                                Toasts.makeText("评论成功");
                            } else if (commentListData.resultCode == 1005 || commentListData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            }

                        }
                    }
                });
    }

    /**
     * @param type 0:点赞，1：收藏
     */
    private void isPraiseOrCollect(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", good.goodsId);
        map.put("userId", shopSpUtils.getUserId());
        // type is final and captured by the callback, so the two calls from initViews each update
        // only their own flag, even when both are in flight at once.
        map.put("type", type);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.IS_PRAISE_COLLECT)
                .addParams(map).build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData shopData, int id) {
                        loadingDialog.dismiss();
                        if (shopData != null) {
                            // Code 1000 sets the flag false with the plain icon, and code 1001
                            // sets it true with the highlighted icon. Any other code leaves both
                            // as they were, so the flags keep their default of false.
                            if (shopData.resultCode == 1000) {
                                if (type == 0) {
                                    isPraise = false;
                                    ivPraise.setImageResource(R.mipmap.ic_prise);
                                } else if (type == 1) {
                                    isCollect = false;
                                    ivCollet.setImageResource(R.mipmap.ic_collect);
                                }
                            } else if (shopData.resultCode == 1005 || shopData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            } else if (shopData.resultCode == 1001) {
                                if (type == 0) {
                                    isPraise = true;
                                    ivPraise.setImageResource(R.mipmap.ic_praise_checked);
                                } else if (type == 1) {
                                    isCollect = true;
                                    ivCollet.setImageResource(R.mipmap.ic_collect_yellow);
                                }
                            }

                        }
                    }
                });
    }


    //获取商品详情
    private void getShopDetail() {
        // Loads the item, fills the header, then chains the seller requests and the photo grid.
        // With code 1000 but null data, nothing is filled and the header is never added.
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", good.goodsId);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.GET_SHOPDETAIL).addParams(map).build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData shopData, int id) {
                        loadingDialog.dismiss();
                        if (shopData != null) {
                            if (shopData.resultCode == 1000) {
                                if (shopData.data != null) {
                                    ShopDetail headData = shopData.data;
                                    tv_good_title.setText(headData.title);
                                    // Prices are shown as received, with a currency sign in front;
                                    // no formatting is applied.
                                    tv_good_price.setText("￥" + headData.price);
                                    tv_good_oldPrice.setText("原价￥" + headData.oldPrice);
                                    tv_good_descripe.setText(headData.descrption);
                                    // Must be set before the two seller requests below, which post
                                    // it.
                                    createUser = headData.createUser;
                                    getSellerInfo();
                                    getAliSellerInfo();
                                    // When the viewer is the seller, buy and contact are disabled
                                    // and hidden and the share button appears instead. The stored
                                    // id is a string, so the int is converted before comparing.
                                    if (shopSpUtils.getUserId().equals("" + headData.createUser)) {
                                        btNowContact.setEnabled(false);
                                        btNowBuy.setEnabled(false);
                                        btShareGoods.setVisibility(View.VISIBLE);
                                        btNowContact.setVisibility(View.GONE);
                                        btNowBuy.setVisibility(View.GONE);
                                    }
                                    // Up to six image slots are read in order. Null or empty slots
                                    // are skipped, and the rest are turned into full URLs by
                                    // ossUtils.
                                    List<PhotoInfo> list = new ArrayList<>();
                                    if (!TextUtils.isEmpty(headData.imgUrl1)) {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setImgUrl(ossUtils.getUrl(headData.imgUrl1));
                                        list.add(info);
                                    }
                                    if (!TextUtils.isEmpty(headData.imgUrl2)) {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setImgUrl(ossUtils.getUrl(headData.imgUrl2));
                                        list.add(info);
                                    }
                                    if (!TextUtils.isEmpty(headData.imgUrl3)) {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setImgUrl(ossUtils.getUrl(headData.imgUrl3));
                                        list.add(info);
                                    }
                                    if (!TextUtils.isEmpty(headData.imgUrl4)) {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setImgUrl(ossUtils.getUrl(headData.imgUrl4));
                                        list.add(info);
                                    }
                                    if (!TextUtils.isEmpty(headData.imgUrl5)) {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setImgUrl(ossUtils.getUrl(headData.imgUrl5));
                                        list.add(info);
                                    }
                                    if (!TextUtils.isEmpty(headData.imgUrl6)) {
                                        PhotoInfo info = new PhotoInfo();
                                        info.setImgUrl(ossUtils.getUrl(headData.imgUrl6));
                                        list.add(info);
                                    }
                                    FullyGridLayoutManager mLayoutManager;
                                    // Column count follows the photo count: 1 photo gives one
                                    // column, 2 or 4 give two (a 1x2 or 2x2 grid), and 0, 3, 5 or
                                    // 6 give three, so 5 photos form rows of 3 and 2.
                                    if (list.size() == 1) {
                                        mLayoutManager = new FullyGridLayoutManager(context, 1);
                                        rvAddphoto.setLayoutManager(mLayoutManager);
                                    } else if (list.size() == 2 || list.size() == 4) {
                                        mLayoutManager = new FullyGridLayoutManager(context, 2);
                                        rvAddphoto.setLayoutManager(mLayoutManager);
                                    } else {
                                        mLayoutManager = new FullyGridLayoutManager(context, 3);
                                        rvAddphoto.setLayoutManager(mLayoutManager);
                                    }
                                    MakePicNoteAdapter mMakePicAdapter = new MakePicNoteAdapter(GoodsDetailActivity.this, list, null, 10000);
                                    rvAddphoto.setAdapter(mMakePicAdapter);
                                    mMakePicAdapter.setMaxCount(list.size());
                                    // The photo grid sits inside the comment list's header, so its
                                    // own nested scrolling is turned off and the outer list does
                                    // the scrolling.
                                    rvAddphoto.setNestedScrollingEnabled(false);
                                    // The header is attached only here, so until the detail
                                    // succeeds the comment list shows without any item details.
                                    xvTopicComments.addHeaderView(heade);
                                }
                            } else if (shopData.resultCode == 1005 || shopData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Attaches all click and loading listeners, using views and the share dialog that initViews
     * prepared.
     */
    @Override
    protected void setViews() {
        xvTopicComments.setPullRefreshEnabled(false);//禁用刷新
        rlShopShare.setOnClickListener(this);
        btShareGoods.setOnClickListener(this);
        // The dialog reports its button taps to this activity, and onClick tells them apart by
        // view id.
        shareDialog.setListener(this);
        btNowContact.setOnClickListener(new View.OnClickListener() { // 与卖家交流
            @Override
            public void onClick(View v) {
                // Chat opens only when the stored chat login succeeded and the seller's chat id
                // has loaded. Otherwise the tap is ignored.
                if (shopSpUtils.isLoginAliSuccess()) {
                    if (sellerUid != null) {
                        // An IM kit is requested for the stored chat user on each tap, and its
                        // chat intent targets the seller's chat id.
                        mIMKit = (YWIMKit) YWAPI.getIMKitInstance(shopSpUtils.getAliUserUid(), "YOUR_ALI_IM_APP_KEY");
                        Intent intent = mIMKit.getChattingActivityIntent(sellerUid, "YOUR_ALI_IM_APP_KEY");
                        startActivity(intent);
                    }
                }
            }
        });
        btNowBuy.setOnClickListener(new View.OnClickListener() {//立即购买
            @Override
            public void onClick(View v) {
                // The order screen receives the same Good that opened this one.
                Intent intent = new Intent(GoodsDetailActivity.this, SureOrderActivity.class);
                intent.putExtra("good", good);
                startActivity(intent);
            }
        });
        llPraise.setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {
                // type must be set before either request method runs, because both read the field
                // instead of taking a parameter. The flag and icon flip at once, and the request's
                // responses do not touch them.
                type = 0;
                if (isPraise) {
                    isPraise = false;
                    ivPraise.setImageResource(R.mipmap.ic_prise);
                    canclePraiseOrCollect();//取消点赞，收藏
                } else {
                    isPraise = true;
                    ivPraise.setImageResource(R.mipmap.ic_praise_checked);
                    PraiseOrCollect();
                }

            }
        });
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as praise, with type 1, switching the collect flag and icon.
                type = 1;
                if (isCollect) {
                    isCollect = false;
                    ivCollet.setImageResource(R.mipmap.ic_collect);
                    canclePraiseOrCollect();//取消点赞，收藏
                } else {
                    isCollect = true;
                    ivCollet.setImageResource(R.mipmap.ic_collect_yellow);
                    PraiseOrCollect();
                }
            }
        });
        llLeaveWord.setOnClickListener(new View.OnClickListener() {//评论
            @Override
            public void onClick(View v) {

                CommentFun.showInputComment(GoodsDetailActivity.this, "我也来说一句", new CommentFun.CommentDialogListener() {
                    @Override
                    public void onClickPublish(final Dialog dialog, EditText etInput, TextView etBtn) {
                        // comment() resets the page number once the post succeeds, so the reload
                        // rebuilds the comments from page one instead of appending duplicates.
                        final String comment = etInput.getText().toString().trim();
                        // Blank or whitespace-only input shows a toast and keeps the dialog open.
                        // Otherwise the post is sent and the dialog closes.
                        if (TextUtils.isEmpty(comment)) {
                            Toasts.makeText("评论的内容不能为空");
                        } else {
                            loadingDialog.show();
                            comment(comment);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onShow(int[] anchorLocationOnScreen) {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
        // Pull refresh is disabled both here and at the start of this method. Only load more is
        // active, and onRefresh is empty.
        xvTopicComments.setPullRefreshEnabled(false);//禁止刷新
        xvTopicComments.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                //加载更多
                currentPage++;
                // The field is raised before the request so the callbacks can compare it with the
                // page they asked for.
                getCommentList(currentPage);
            }
        });
        rl_sail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, SellerPersonInfoActivity.class);
                // userInfo is null and createUser is 0 until the seller and detail responses
                // arrive, so a tap before then passes those values. createUser is sent as a
                // string.
                intent.putExtra("sellInfo", userInfo);
                intent.putExtra("createUser", "" + createUser);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds a praise or collect for the stored user, chosen by the type field. The click handler
     * has already updated the view, so only codes 1005 and 1006 lead to any action here.
     */
    private void PraiseOrCollect() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", good.goodsId);
        map.put("userId", shopSpUtils.getUserId());
        map.put("type", type);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.PRAISE_COLLECT)
                .addParams(map).build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData shopData, int id) {
                        loadingDialog.dismiss();
                        if (shopData != null) {
                            if (shopData.resultCode == 1000) {

                            } else if (shopData.resultCode == 1005 || shopData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            } else if (shopData.resultCode == 1001) {

                            }

                        }
                    }
                });
    }

    /**
     * Cancels a praise or collect, chosen by the type field. As with PraiseOrCollect, the response
     * acts only through the 1005 and 1006 branch.
     */
    private void canclePraiseOrCollect() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", good.goodsId);
        map.put("userId", shopSpUtils.getUserId());
        map.put("type", type);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.CANCLE_PRAISE_COLLECT)
                .addParams(map).build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData shopData, int id) {
                        loadingDialog.dismiss();
                        if (shopData != null) {
                            if (shopData.resultCode == 1000) {

                            } else if (shopData.resultCode == 1005 || shopData.resultCode == 1006) {
                                shopSpUtils.saveUserId("");
                                shopSpUtils.saveIsOpen(false);
                                shopSpUtils.saveIsClickOpen(false);
                                shopSpUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            }

                        }
                    }
                });
    }


    /**
     * 回复评论的输入框
     */
    public void inputComment(View source, User receiver, final int position) {
        // The adapter calls this with a null receiver and the comment's reviewsId as position,
        // which replyComments sends as reviewsId.
        CommentFun.inputComment(this, xvTopicComments, source, receiver, new CommentFun.InputCommentListener() {
            @Override
            public void onCommitComment(String comment) {
                // replyComments resets the page number once the reply succeeds, so its reload
                // starts from page one.
                if (TextUtils.isEmpty(comment)) {
                    Toasts.makeText("评论的内容不能为空");
                } else {
                    loadingDialog.show();
                    replyComments(comment, position);
                }

            }
        });
    }
    //友盟分享
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // A completed share shows a toast and closes the share dialog. Errors and cancels only
        // show a toast, leaving the dialog open.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toasts.makeText("分享成功");
            shareDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toasts.makeText("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toasts.makeText("取消分享");
        }
    };

    /**
     * Handles the share dialog's rows and the two share entry points. rl_shop_share and
     * bt_share_goods both open the dialog, each platform row shares umWeb through shareListener,
     * and ll_cancle closes it; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wxchat:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_wxquan:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.rl_shop_share://分享
                shareDialog.show();
                break;
            case R.id.bt_share_goods:
                shareDialog.show();
                break;
            case R.id.ll_cancle:
                shareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only defers to the base class; nothing is released in this method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
