/*
 * Makes a bodiless GET request from the url, tag and headers that newBuilder copies in.
 */
package okhttp.request;

import java.util.Map;

import okhttp3.Request;

public class GetRequest extends OkHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    public Request generateRequest() {
        return newBuilder().get().build();
    }
}
