package okhttp.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract  class GenCallback<T> extends Callback<T>
{
    IGenericsSerializator mGenericsSerializator;

    public GenCallback(IGenericsSerializator genericsSerializator)
    {
        mGenericsSerializator = genericsSerializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException
    {
        String string = response.body().string();
        T t = (T) string;
        // The type argument is read from the direct subclass, so subclasses must fix T concretely,
        // as in an anonymous GenCallback<User> or GenCallback<List<User>>. For String, the raw body
        // is returned unconverted.
        Type genType = getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) genType).getActualTypeArguments();
        Type tType = types[0];
        if (tType != String.class)
        {
            t = (T) mGenericsSerializator.transform(string, tType);
        }
        return t;
    }
}
