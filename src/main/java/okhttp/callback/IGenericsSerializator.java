/*
 * Converts a response string into an object of the given reflected type.
 */
package okhttp.callback;

import java.lang.reflect.Type;

public interface IGenericsSerializator {
    <T> T transform(String response, Type typeOfT);
}
