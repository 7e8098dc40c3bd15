package okhttp.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns the JSON body into the entity with Gson.
 */
public class JsonCallBack implements IGenericsSerializator {
    private Gson gson = new Gson();

    @Override
    public <T> T transform(String response, Type typeOfT) {
        return gson.fromJson(response, typeOfT);
    }
}
