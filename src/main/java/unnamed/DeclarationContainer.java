/*
 * A reference to the type that declares something: a class, or the owner of a scoped binding.
 */
package unnamed;

public interface DeclarationContainer {
    /**
     * A readable name of the referenced type.
     */
    String describe();
}
