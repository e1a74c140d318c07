/*
 * Writes JSON tokens through Gson's JsonWriter; a null string is written as a JSON null.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class JsonTokenWriter {
    public final JsonWriter writer;

    public JsonTokenWriter(JsonWriter writer) {
        this.writer = writer;
    }

    public final void value(String value) throws IOException {
        writer.value(value);
    }
}
