/*
 * Sends content as the raw POST body under mediaType, on top of the url, tag and headers that
 * newBuilder sets; each call to generateRequest builds a fresh body.
 */
package okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts content as the whole body, with the given media type.
 */
public class PostStringRequest extends OkHttpRequest {
    private String content;
    private MediaType mediaType;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        this.content = content;
        this.mediaType = mediaType;
    }

    @Override
    public Request generateRequest() {
        return newBuilder().post(RequestBody.create(mediaType, content)).build();
    }
}
