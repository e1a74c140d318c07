/*
 * Marks a reflected member, such as an AbstractBinding.
 */
package unnamed;

public interface ReflectedMember {
}
