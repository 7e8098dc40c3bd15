package okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp.request.RequestCall;

/**
 * Collects what a request needs; url and addHeader return the concrete builder so calls chain in
 * any order.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        if (headers == null)
            headers = new LinkedHashMap<>();
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
