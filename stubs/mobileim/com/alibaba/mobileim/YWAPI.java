// Stand-in for the Alibaba IM SDK's YWAPI: hands out the IM kit for a signed-in user.
package com.alibaba.mobileim;

public class YWAPI {

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId, appKey);
    }
}
