/*
 * Builds a POST request whose body is the parameter map serialized by Gson to JSON and sent with a
 * UTF-8 JSON media type.
 */
package okhttp.builder;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

import okhttp.request.PostStringRequest;
import okhttp.request.RequestCall;

import okhttp3.MediaType;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    private String json;
    public PostStringBuilder(){
    }

    public PostStringBuilder addParams(Map<String,Object> params) {
        Gson gson = new Gson();
        json = gson.toJson(params);
        Log.i("params",json.toString());
        return this;
    }

    @Override
    public RequestCall build() {
        // addParams must be called before build, since json stays null until then; the inherited
        // params are passed along as well.
        return new PostStringRequest(url, tag, params, headers, json.toString(), mediaType, id).build();
    }
}
