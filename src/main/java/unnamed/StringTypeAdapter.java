/*
 * Converts JSON tokens to Java strings and back. A null token gives a Java null, a boolean token
 * gives "true" or "false", and every other token is read through nextString.
 */
package unnamed;

import java.io.IOException;

/**
 * Adapter for String values; a boolean token is read as its text.
 */
public class StringTypeAdapter extends JsonValueAdapter {

    @Override
    public final Object read(JsonTokenReader jsonReader) {
        int peeked = jsonReader.peek();
        // The token code that leads to nextNull must be consumed here, because returning early
        // without advancing would leave the reader stuck on the null.
        if (peeked == 9) {
            jsonReader.nextNull();
            return null;
        }
        if (peeked == 8) {
            return Boolean.toString(jsonReader.nextBoolean());
        }
        return jsonReader.nextString();
    }

    @Override
    public final void write(JsonTokenWriter jsonWriter, Object java_value) throws IOException {
        jsonWriter.value((String) java_value);
    }
}
