/*
 * Stores app settings and session values as key/value pairs in one preference store named
 * "babycar", reached through SharedPreferencesUtil. Callers get the single shared instance from
 * getInstance, passing a Context, and then use the accessors on it. Each save method has a
 * matching get method that uses the same key string and the same type (string, boolean or int).
 * Only saveMemory and getMemory take the key from the caller; every other accessor uses a fixed
 * key. Some string getters turn a null result into "", and getTime gives "60" for an empty value;
 * the others return what the store gives.
 */
package com.belvador.buggy.babycar.util;

import android.content.Context;

import com.bm.corelibs.utils.SharedPreferencesUtil;

public class SpUtils {

    /**
     * The lazily created shared instance; it stays null until the first getInstance call.
     */
    private static SpUtils mInstance;
    /**
     * Wrapper over the "babycar" store; every accessor reads and writes through it.
     */
    private SharedPreferencesUtil spUtil;
    /**
     * Shared by saveUserId and getUserId so that writes and reads always use the same key.
     */
    private static final String KEY_USER_ID = "userId";
    private String ossUrl;

    private SpUtils(Context context) {
        // Every key below, including the caller-chosen keys of saveMemory, lives under this one
        // store name.
        spUtil = new SharedPreferencesUtil(context, "babycar");
    }

    /**
     * The Context is used only on the call that builds the instance; later calls ignore their
     * argument and return the existing object.
     */
    public static SpUtils getInstance(Context context) {
        // The outer check skips the lock once the instance exists, so only the first calls pay for
        // synchronization.
        if (mInstance == null) {
            synchronized (SpUtils.class) {
                // The second check, made inside the lock, keeps two threads that both passed the
                // outer check from each building an instance. The application context is stored so
                // that the long-lived singleton does not hold on to the Activity or Service that
                // called first.
                if (mInstance == null)
                    mInstance = new SpUtils(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    /**
     * lat
     */
    public void saveLat(String lat) {
        spUtil.saveString("lat", lat);
    }

    public String getLat() {
        // Returned as the store gives it, with no null check, unlike getBuggyId or getUserId.
        return spUtil.getStringByKey("lat");
    }

    /**
     * lon
     */
    public void saveLon(String lon) {
        spUtil.saveString("lon", lon);
    }

    public String getLon() {
        return spUtil.getStringByKey("lon");
    }

    /**
     * phone
     */
    public void savePhone(String phone) {
        spUtil.saveString("phone", phone);
    }

    public String getPhone() {
        return spUtil.getStringByKey("phone");
    }


    /**
     * open or close
     */
    public void saveIsOpen(boolean open) {
        // Stored under the key "openorclose", which is separate from "isClickOpen" below, so the
        // two flags are read and written independently.
        spUtil.saveBoolean("openorclose", open);
    }

    public boolean getIsOpen() {
        return spUtil.getBooleanByKey("openorclose");
    }

    /**
     * is click open
     */
    public void saveIsClickOpen(boolean open) {
        spUtil.saveBoolean("isClickOpen", open);
    }

    public boolean getIsClickOpen() {
        return spUtil.getBooleanByKey("isClickOpen");
    }

    /**
     * BuggyId
     */
    public void saveBuggyId(String carnum) {
        spUtil.saveString("BuggyId", carnum);
    }

    public String getBuggyId() {
        // If the store returns null, callers get "" instead, so they can compare or concatenate
        // the result without a null check.
        String s = spUtil.getStringByKey("BuggyId");
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * user id
     */
    public void saveUserId(String userid) {
        spUtil.saveString(KEY_USER_ID, userid);
    }


    public String getUserId() {
        String s = spUtil.getStringByKey(KEY_USER_ID);
        if (s == null) {
            return "";
        }
        return s;
    }


    /**
     * first
     */
    public void saveFirst(String first) {
        // The "first" flag is kept as a string, not a boolean. getFirst returns "" only when the
        // store gives null.
        spUtil.saveString("isfirst", first);
    }

    public String getFirst() {
        String s = spUtil.getStringByKey("isfirst");
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * token
     */
    public void saveToken(String token) {
        spUtil.saveString("token", token);
    }

    public String getToken() {
        String s = spUtil.getStringByKey("token");
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * usertype
     */
    public void saveUserType(int usertype) {
        // Stored as an int under "usertype" and read back through the int getter with the same
        // key.
        spUtil.saveInt("usertype", usertype);
    }

    public int getUserType() {
        return spUtil.getIntByKey("usertype");
    }

    /**
     * report interval, "60" when empty
     */
    public void saveTime(String reportInterval) {
        spUtil.saveString("reportInterval", reportInterval);
    }

    /**
     * Only an exact empty string is replaced by "60". Any other stored value is returned
     * unchanged, for example "30" stays "30", and so does a null.
     */
    public String getTime() {
        String s = spUtil.getStringByKey("reportInterval");
        // Calling equals on the literal does not throw when s is null.
        if ("".equals(s)) {
            return "60";
        }
        return s;
    }

    /**
     * IsUseCar
     */
    public void saveIsUseCar(boolean IsUseCar) {
        spUtil.saveBoolean("IsUseCar", IsUseCar);
    }

    public boolean getIsUseCar() {
        return spUtil.getBooleanByKey("IsUseCar");
    }

    /**
     * nickname
     */
    public void saveNickName(String nickname) {
        spUtil.saveString("nickname", nickname);
    }

    public String getNickName() {
        return spUtil.getStringByKey("nickname");
    }

    /**
     * index
     */
    public void saveIndex(int index) {
        // "index" and "Navigationindex" below are different keys, so the two ints are saved and
        // read separately.
        spUtil.saveInt("index", index);
    }

    public int getIndex() {
        return spUtil.getIntByKey("index");
    }


    /**
     * Navigationindex
     */
    public void saveNavigationIndex(int index) {
        spUtil.saveInt("Navigationindex", index);
    }

    public int getNavigationIndex() {
        return spUtil.getIntByKey("Navigationindex");
    }


    /**
     * uid
     */
    public void saveAliUserUid(String uid) {
        spUtil.saveString("uid", uid);
    }

    /**
     * The getter name uses "AliUserUid", but the key is the plain "uid".
     */
    public String getAliUserUid() {
        return spUtil.getStringByKey("uid");
    }

    /**
     * password
     */
    public void saveAliUserPs(String password) {
        spUtil.saveString("password", password);
    }

    public String getAliUserPs() {
        return spUtil.getStringByKey("password");
    }

    /**
     * loginAliSuccess
     */
    public void saveLoginAliSuccess(boolean loginAliSuccess) {
        spUtil.saveBoolean("loginAliSuccess", loginAliSuccess);
    }

    public boolean isLoginAliSuccess() {
        return spUtil.getBooleanByKey("loginAliSuccess");
    }

    /**
     * city
     */
    public void saveCity(String city) {
        spUtil.saveString("city", city);
    }

    public String getCity() {
        return spUtil.getStringByKey("city");
    }

    /**
     * addr
     */
    public void saveAddr(String addr) {
        spUtil.saveString("addr", addr);
    }

    public String getAddr() {
        return spUtil.getStringByKey("addr");
    }

    /**
     * area
     */
    public void saveArea(String area) {
        spUtil.saveString("area", area);
    }

    public String getArea() {
        return spUtil.getStringByKey("area");
    }

    /**
     * province
     */
    public void saveProvince(String province) {
        spUtil.saveString("province", province);
    }

    public String getProvince() {
        return spUtil.getStringByKey("province");
    }

    /**
     * sexIndex
     */
    public void saveSexIndex(int sex) {
        spUtil.saveInt("sexIndex", sex);
    }

    public int getSexIndex() {
        return spUtil.getIntByKey("sexIndex");
    }

    /**
     * ageIndex
     */
    public void saveAgeIndex(int age) {
        spUtil.saveInt("ageIndex", age);
    }

    public int getAgeIndex() {
        return spUtil.getIntByKey("ageIndex");
    }

    /**
     * PublishIndex
     */
    public void savePublishIndex(int PublishIndex) {
        spUtil.saveInt("PublishIndex", PublishIndex);
    }

    public int getPublishIndex() {
        return spUtil.getIntByKey("PublishIndex");
    }

    /**
     * SignConten
     */
    public void saveSignConten(String SignConten) {
        spUtil.saveString("SignConten", SignConten);
    }

    public String getSignConten() {
        return spUtil.getStringByKey("SignConten");
    }

    /**
     * goodsPosition
     */
    public void saveGoodsPosition(int goodsPosition) {
        spUtil.saveInt("goodsPosition", goodsPosition);
    }

    public int getGoodsPosition() {
        return spUtil.getIntByKey("goodsPosition");
    }

    /**
     * cityId
     */
    public void saveCityId(int cityId) {
        spUtil.saveInt("cityId", cityId);
    }

    public int getCityId() {
        return spUtil.getIntByKey("cityId");
    }

    /**
     * road
     */
    public void saveRoad(String road) {
        spUtil.saveString("road", road);
    }

    public String getRoad() {
        return spUtil.getStringByKey("road");
    }

    /**
     * ak
     */
    public void saveAk(String ak) {
        spUtil.saveString("ak", ak);
    }

    public String getAK() {
        // The key is the lowercase "ak" even though the getter is named getAK. saveAkS and getAKS
        // use "aks".
        return spUtil.getStringByKey("ak");
    }

    /**
     * aks
     */
    public void saveAkS(String aks) {
        spUtil.saveString("aks", aks);
    }

    public String getAKS() {
        return spUtil.getStringByKey("aks");
    }


    /**
     * OSS token
     */
    public void saveOssToken(String ossToken) {
        spUtil.saveString("ossToken", ossToken);
    }

    public String getOssToken() {
        return spUtil.getStringByKey("ossToken");
    }

    /**
     * expiration
     */
    public void saveExpiration(String expiration) {
        spUtil.saveString("expiration", expiration);
    }

    public String getExpiration() {
        return spUtil.getStringByKey("expiration");
    }

    /**
     * endPoint
     */
    public void saveEndPoint(String endPoint) {
        spUtil.saveString("endPoint", endPoint);
    }

    public String getEndPoint() {
        return spUtil.getStringByKey("endPoint");
    }

    /**
     * bucketName
     */
    public void saveBucketName(String bucketName) {
        spUtil.saveString("bucketName", bucketName);
    }

    public String getBucketName() {
        return spUtil.getStringByKey("bucketName");
    }

    /**
     * ossUrl
     */
    public void saveOssUrl(String ossUrl) {
        spUtil.saveString("ossUrl", ossUrl);
    }

    public String getOssUrl() {
        // Reads from the store every time and does not use the ossUrl field.
        return spUtil.getStringByKey("ossUrl");
    }

    /**
     * MEMORY
     */
    public void saveMemory(String name, int currentPage) {
        // The caller's name is used as the key as it stands, in the same store as the fixed keys.
        // A name such as "index" or "cityId" would therefore read or overwrite those values.
        spUtil.saveInt(name, currentPage);
    }

    public int getMemory(String name) {
        // Reads back the int stored under the same caller-supplied name by saveMemory.
        return spUtil.getIntByKey(name);
    }

}
