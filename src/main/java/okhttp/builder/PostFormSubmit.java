/*
 * Builds a form POST request from one parameter map given at once, plus any file inputs added to
 * the public files list.
 */
package okhttp.builder;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp.request.PostFormRequest;
import okhttp.request.RequestCall;

public class PostFormSubmit  extends OkHttpRequestBuilder<PostFormSubmit> {
    public List<PostFormBuilder.FileInput> files = new ArrayList<>();
    private Map<String,String> map;

    public PostFormSubmit(){
    }

    public PostFormSubmit addParams(Map<String,String> params) {
        // The map is kept by reference and replaced on each call, after being logged as JSON.
        map =params;
        Log.i("params",new Gson().toJson(params));
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, map, headers, files, id).build();
    }
}
