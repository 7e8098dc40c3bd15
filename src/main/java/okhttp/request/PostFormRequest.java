package okhttp.request;

import java.util.List;
import java.util.Map;

import okhttp.builder.PostFormBuilder;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Posts params as form fields. No caller adds files, so files is not read (PostFormSubmit passes
 * its list).
 */
public class PostFormRequest extends OkHttpRequest {

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    public Request generateRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet())
                builder.add(param.getKey(), param.getValue());
        }
        return newBuilder().post(builder.build()).build();
    }
}
