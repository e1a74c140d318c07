/*
 * The one note that the overview widget shows: its uuid, title and body, never null.
 */
package unnamed;

public final class NoteSummary {
    public final String uuid;
    public final String title;
    public final String body;

    public NoteSummary(String uuid, String title, String body) {
        this.uuid = uuid;
        this.title = title;
        this.body = body;
    }
}
