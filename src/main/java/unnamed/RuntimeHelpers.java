/*
 * The base class of AppExecutors. Its former helpers live in Util and Text.
 */
package unnamed;

public class RuntimeHelpers {
}
