// Stand-in for the Alibaba IM SDK's YWLoginParam: the IM account and password to sign in with.
package com.alibaba.mobileim;

public class YWLoginParam {

    final String userId;
    final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
