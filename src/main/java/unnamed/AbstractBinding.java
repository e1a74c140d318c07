/*
 * A serializable description of a reflected member: key, declaring type, name, qualifier, and
 * whether it is scoped. createProvider picks the owner representation according to scoped.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractBinding implements ReflectedMember, Serializable {
    public final Object key;
    public final Class type;
    public final String name;
    public final String qualifier;
    public final boolean scoped;
    /**
     * Because it is transient, this is not serialized and comes back null after deserialization.
     */
    public transient ReflectedMember delegate;

    public AbstractBinding(Object key, Class type, String name, String qualifier, boolean scoped) {
        this.key = key;
        this.type = type;
        this.name = name;
        this.qualifier = qualifier;
        this.scoped = scoped;
    }

    public final DeclarationContainer createProvider() {
        if (scoped) {
            // Scoped bindings get an OwnerReference wrapping the type, while unscoped ones get the
            // class reference built by Reflections.
            return new OwnerReference(type);
        } else {
            return Reflections.classReference(type);
        }
    }
}
