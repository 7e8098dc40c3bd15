package okhttp.request;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp.builder.PostFormBuilder;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts params as form fields; when there are files, as a multipart form.
 */
public class PostFormRequest extends OkHttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id) {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    public Request generateRequest() {
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet())
                    builder.add(param.getKey(), param.getValue());
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet())
                    builder.addFormDataPart(param.getKey(), param.getValue());
            }
            for (PostFormBuilder.FileInput input : files) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(input.filename);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                builder.addFormDataPart(input.key, input.filename, RequestBody.create(mediaType, input.file));
            }
            body = builder.build();
        }
        return newBuilder().post(body).build();
    }
}
