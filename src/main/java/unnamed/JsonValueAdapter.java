/*
 * Reads one Java value from JSON tokens and writes one back.
 */
package unnamed;

import java.io.IOException;

public abstract class JsonValueAdapter {
    public abstract Object read(JsonTokenReader jsonReader);

    public abstract void write(JsonTokenWriter jsonWriter, Object value) throws IOException;
}
