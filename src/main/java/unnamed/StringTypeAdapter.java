/*
 * Converts JSON tokens to Java strings and back. A null token gives a Java null, a boolean token
 * gives "true" or "false", and every other token is read through nextString.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Adapter for String values; a boolean token is read as its text.
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public final String read(JsonReader jsonReader) throws IOException {
        JsonToken peeked = jsonReader.peek();
        // The null token must be consumed here, because returning early without advancing would
        // leave the reader stuck on the null.
        if (peeked == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        if (peeked == JsonToken.BOOLEAN) {
            return Boolean.toString(jsonReader.nextBoolean());
        }
        return jsonReader.nextString();
    }

    @Override
    public final void write(JsonWriter jsonWriter, String value) throws IOException {
        jsonWriter.value(value);
    }
}
