/*
 * Turns the collected url, tag, params, headers and id into a GET RequestCall.
 */
package okhttp.builder;

import okhttp.request.GetRequest;
import okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers, id).build();
    }
}
