package okhttp.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp.request.PostFormRequest;
import okhttp.request.RequestCall;

/**
 * A form post: params as fields; with files it becomes a multipart post.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    public List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files, id).build();
    }

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
