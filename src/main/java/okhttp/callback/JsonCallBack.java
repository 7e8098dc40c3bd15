package okhttp.callback;

import com.google.gson.Gson;

/**
 * Turns the JSON body into the entity with Gson.
 */
public class JsonCallBack implements IGenericsSerializator {
    private Gson gson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return gson.fromJson(response, classOfT);
    }
}
