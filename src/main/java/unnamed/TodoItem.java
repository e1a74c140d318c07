/*
 * One todo row of the overview widget. dueAt is epoch milliseconds, or null when the todo has no
 * due time.
 */
package unnamed;

public final class TodoItem {
    public final String uuid;
    public final String title;
    public final Long dueAt;
    public final boolean done;
    public final boolean canEdit;

    public TodoItem(String uuid, String title, Long dueAt, boolean done, boolean canEdit) {
        this.uuid = uuid;
        this.title = title;
        this.dueAt = dueAt;
        this.done = done;
        this.canEdit = canEdit;
    }
}
