/*
 * The container of a scoped binding: the owner type itself, described as "owner " and its name.
 */
package unnamed;

public final class OwnerReference implements DeclarationContainer {
    public final Class owner;

    public OwnerReference(Class owner) {
        this.owner = owner;
    }

    @Override
    public final String describe() {
        return "owner " + owner.getName();
    }
}
