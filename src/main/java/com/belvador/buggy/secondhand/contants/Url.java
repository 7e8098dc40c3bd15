/*
 * Holds the server API endpoint addresses as static strings, each built by joining a path onto
 * BASE_URL. BASE_URL comes from the system property "buggy.server" with a slash added, or from a
 * fixed default address when that property is not set. Every other field is computed from BASE_URL
 * once, when the class is first loaded, so setting the property or reassigning BASE_URL later
 * leaves the other fields unchanged. The fields are public, static and not final, so any code can
 * reassign them. HOME_AD, MESSAGES_LIST, ORDER_DETAIL and GET_REFUNDLIST end in a slash, so
 * anything appended to them becomes a new path segment.
 */
package com.belvador.buggy.secondhand.contants;

/**
 * URL接口
 */

public class Url {
    public static String BASE_URL = System.getProperty("buggy.server") == null ? "https://api.example/" : System.getProperty("buggy.server") + "/";
    //商品列表
    public static String GOODS_LIST = BASE_URL + "goods/goodsPageList";
    //商品信息
    public static String GET_SHOPDETAIL = BASE_URL + "goods/getGoodsById";
    //商品筛选页面数据
    public static String GET_GOODS_FLITER = BASE_URL + "goods/getGoodsCategoryAll";
    //发布商品
    public static String PUBLISH_GOOD = BASE_URL + "goods/addGoodsInfo";
    //收藏商品
    public static String PRAISE_COLLECT = BASE_URL + "goods/addGoodsFollowCollect";
    //取消收藏商品
    public static String CANCLE_PRAISE_COLLECT = BASE_URL + "goods/deleteGoodsFollowCollect";
    //确认点赞大拇指
    public static String IS_PRAISE_COLLECT = BASE_URL + "goods/isFollowCollect";
    //上下架
    public static String UPPER_FRAME = BASE_URL + "goods/changeGoodsInfoStatus";
    //修改商品
    public static String UPDATE_GOODSINFO = BASE_URL + "goods/updateGoodsInfo";
    //删除商品
    public static String DELETE_GOOD = BASE_URL + "goods/deleteGoodsInfo";
    //评论商品
    public static String USER_COMMENT = BASE_URL + "goods/addReviews";
    //评论列表
    public static String USER_COMMENT_LIST = BASE_URL + "goods/reviewsPageList";
    //评论回复
    public static String REPLY_COMMENTS = BASE_URL + "goods/addReply";
    //获取卖家信息
    public static String GET_ALISELLERINFO = BASE_URL + "goods/getAliSellerInfo";
    //获取阿里用户信息
    public static String GET_ALIUSERINFO = BASE_URL + "goods/getAliUserInfo";
    //搜索页面的热门搜索
    public static String HOT_KEYPAGELIST = BASE_URL + "goods/hotKeyPageList";
    //home模块
    public static String HOME_MODULE = BASE_URL + "app/configuration/sections/get";
    //轮播图接口和小广告图接口
    public static String HOME_AD = BASE_URL + "app/configuration/carouselList/";
    //获取消息列表
    public static String MESSAGES_LIST = BASE_URL + "app/user/messages/";
    //首页下面商品列表
    public static String HOME_GOODS = BASE_URL + "goods/getTop10GoodList";
    //OSS
    //获取阿里云Token
    public static String GET_OSSTOKEN = BASE_URL + "app/configuration/ossToken";
    //地址
    //新增收货地址
    public static String ADD_NEWADDR = BASE_URL + "customer/addAddr";
    //获取收货地址数据
    public static String ADDRESS_LIST = BASE_URL + "customer/getAddrsByUserId";
    //删除地址
    public static String DELETE_ADDR = BASE_URL + "customer/deleteAddr";
    //设置默认地址
    public static String SET_DEFAULT_ADDRESS = BASE_URL + "customer/updateToDefault";
    //修改收货地址
    public static String UPDATE_ADDR = BASE_URL + "customer/updateAddr";
    //通过id查找地址
    public static String GETADDR_BYID = BASE_URL + "customer/getAddrById";
    //查询默认地址
    public static String GET_DEFAULTADDR = BASE_URL + "customer/getDefaultAddr";
    //重置支付密码
    public static String RESET_PAYPW = BASE_URL + "customer/ChangePayPassword";
    //发送消息
    public static String SEND_MESSAGE = BASE_URL + "customer/sendMessage";
    //卖家商品信息
    public static String SELLER_GOODINFO = BASE_URL + "customer/userGoodInfo";
    //获取用户信息
    public static String GET_USERINFO = BASE_URL + "customer/getUserInfo";
    //保存用户信息
    public static String ADD_USERINFO = BASE_URL + "customer/saveCustomer";

    //订单
    //确认订单
    public static String CONFIRM_ORDER = BASE_URL + "order/confirm";
    //订单列表
    public static String ORDER_LIST = BASE_URL + "order/list/get";
    //买家取消订单
    public static String BUYERS_CANCEL_ORDER = BASE_URL + "order/buyers/cancel";
    //商家取消订单
    public static String SELLER_CANCEL_ORDER = BASE_URL + "order/seller/cancel";
    //卖家确认发货
    public static String CONFIRM_DELIVERY = BASE_URL + "order/confirmDelivery";
    //买家确认收货
    public static String CONFIRM_RECEIPT = BASE_URL + "order/confirmReceipt";
    //订单详情
    public static String ORDER_DETAIL = BASE_URL + "order/detail/get/";
    //修改订单金额
    public static String MODIFY_AMOUNT = BASE_URL + "order/amount/modify";

    //钱包
    //提现
    public static String CASH_OUT = BASE_URL + "app/user/rasiseCash";

    //退款申请
    public static String APPLY_REFUND = BASE_URL + "order/refundList/refund";
    //拒绝退款
    public static String REFUSE_REFUND = BASE_URL + "order/refundList/refuseRefund";
    //同意退款
    public static String AGREE_REFUND = BASE_URL + "order/refundList/approval";
    //退款列表
    public static String GET_REFUNDLIST = BASE_URL + "order/refundList/get/";

    //余额支付
    public static String BLANCE_PAY = BASE_URL + "order/cash/pay";
    //微信支付
    public static String WX_PAY = BASE_URL + "payment/auth/wxpay/pay";
    //支付宝支付
    public static String ALIPAY_PAY = BASE_URL + "payment/auth/alipay/pay";

}
