/*
 * Holds the values a builder collected and wraps them in a RequestCall. Subclasses supply
 * generateRequest, which starts from newBuilder so every request carries the same url, tag and
 * headers. RequestCall calls generateRequest when it executes and reads the id to hand back to the
 * callbacks.
 */
package okhttp.request;

import java.util.Map;

import okhttp3.Request;

/**
 * What the builders collected; subclasses add the method and body.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public int getId() {
        return id;
    }

    /**
     * A builder holding the url, tag and headers.
     */
    protected Request.Builder newBuilder() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        // headers stays null when addHeader was never called on the builder, so it is checked
        // first.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet())
                builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    public abstract Request generateRequest();
}
