package okhttp.builder;

import okhttp.request.PostFormRequest;
import okhttp.request.RequestCall;

/**
 * A form post.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, null, id).build();
    }

    /**
     * The element type of PostFormSubmit's file list; no caller makes one.
     */
    public static class FileInput {
    }
}
