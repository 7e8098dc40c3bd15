// Part of the backend stand-in (see BuggyServer): the JSON envelope the app's entities declare
// (resultCode, message, error, data, info). resultCode 1000 is ok, 1005 a bad token.
package buggyserver;

import java.util.LinkedHashMap;

public class Answer extends LinkedHashMap<String, Object> {

    public static final int OK = 1000;
    public static final int FAIL = 1001;
    public static final int BAD_TOKEN = 1005;

    public static Answer ok(Object data) {
        Answer a = new Answer();
        a.put("resultCode", OK);
        a.put("message", "成功");
        if (data != null) {
            a.put("data", data);
        }
        return a;
    }

    /** An error: the screens show message or error, so both carry the text. */
    public static Answer fail(int code, String message) {
        Answer a = new Answer();
        a.put("resultCode", code);
        a.put("message", message);
        a.put("error", message);
        return a;
    }

    public static Answer badToken() {
        return fail(BAD_TOKEN, "登录已失效，请重新登录");
    }

    public Answer with(String key, Object value) {
        put(key, value);
        return this;
    }
}
