package com.belvador.buggy.babycar.contants;

/**
 * Address url
 */
public class Url {

	/**
	 * Every URL below is concatenated with this value once, when the class is initialised.
	 * Reassigning BASE_URL afterwards does not change them.
	 */
	public static String BASE_URL = System.getProperty("buggy.server") == null ? "https://service.example" : System.getProperty("buggy.server");

	/**
	 * Constants ending in "/" take a following segment without an extra separator, e.g.
	 * USER_BLANCE + "7" gives BASE_URL + "/app/user/balance/7".
	 */
	public static String LOGIN = BASE_URL+ "/app/account/login";
	
	// nearby car
	public static String NEARBY_CAR=BASE_URL+"/cart/getCarsLocation.json";
	
	// send message 
	public static String INT_MESSAGE=BASE_URL+"/app/account/sendMessage";
	
	//check userIdcard
	public static String CHECK_USERIDCARD=BASE_URL+"/app/user/checkUserIdCard";

	//user blance
	public static String USER_BLANCE=BASE_URL+"/app/user/balance/";

	//user yanjin
	public static String USER_YANJIN=BASE_URL+"/app/user/deposit/";

	//user 可用的优惠券
	public static String USER_COUPON=BASE_URL+"/app/user/coupon/";

	//user trip
	public static String USER_TRIP=BASE_URL+"/app/user/trips/";

	//add faultreport
	public static String ADD_FAULTREPORT=BASE_URL+"/app/user/addFaultReport";

	//get user type
	public static String GET_USERTYPW=BASE_URL+"/app/user/userType/";

	//get code version
	public static String GET_VERSIONCODE=BASE_URL+"/app/configuration/appcontext";

	//WECHAT PAY
	public static String WXPAY=BASE_URL+"/payment/auth/wxpay/pay";

	//ALIPAY
	public static String ALIPAY=BASE_URL+"/payment/auth/alipay/pay";

	//OPEN LOCK
	public static String OPENLOCK=BASE_URL+"/cart/openLock.json";

	//成功用车接口 SUCCESS_USECAR
	public static String SUBMIT_OPENLOCK_SUCESS=BASE_URL+"/cart/carUnlock.json";

  //CLOSE_LOCK
	public static String CLOSE_LOCK=BASE_URL+"/cart/closeLock.json";

	//领取优惠券
	public static String ADD_USERCOUPON=BASE_URL+"/app/user/addUserCoupon/";
	
	//提交申请退款
	public static String SUBMIT_TUIKUAN=BASE_URL+"/cart/refundApplication.json";
	
    //get the status of car is inuse
	public static String GET_CAR_ISUSE=BASE_URL+"/cart/isCarStillInUsedNow.json";
	
	//get the refund record
	public static String GET_REFUND_RECORD=BASE_URL+"/cart/refundRecord.json";
	
	//get the troubleCode of car
	public static String GET_CAR_ERRCODE=BASE_URL+"/cart/getCartBreankCode.json";
	
	//get yanjin
	public static String GET_YANJIN=BASE_URL+"/app/configuration/findParam";
	
	//upload car position
	public static String SUBMIT_CAR_POSITION=BASE_URL+"/cart/uploadcarLocation.json";
	
	//get your get invest totle money
	public static String GET_INVEST_TOTLEMONEY=BASE_URL+"/app/user/findAgentProfit/";
	
	//get your getinvestdetail
	public static String GET_INVEST_DETAIL=BASE_URL+"/app/user/findCartProfitByAgent/";
	
	//get user currency
	public static String GET_USER_BABYMONEY=BASE_URL+"/app/user/currency/";
	
	//APK and PATH
	  public static String APK_PATH="/babycar/download/";
	  /**
	   * APK_PATH and APK_NAME carry no BASE_URL prefix, so they are relative paths, not full URLs.
	   */
	  public static String APK_NAME="babycar";
}
