/*
 * Builds class references: the container for a plain class, described as "class " and its name.
 */
package unnamed;

public final class Reflections {
    private Reflections() {
    }

    public static DeclarationContainer classReference(final Class type) {
        return new DeclarationContainer() {
            @Override
            public String describe() {
                return "class " + type.getName();
            }
        };
    }
}
