/*
 * An element stored in an AtomicSlotArray.
 */
package unnamed;

public interface SlotEntry {
}
