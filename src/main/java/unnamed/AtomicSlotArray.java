/*
 * An index-addressed array of slots that grows on demand and is read without locks. Each slot
 * write goes through an AtomicReferenceArray, and growing swaps in a larger copy through a
 * volatile field. Reading past the end returns null instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class AtomicSlotArray {
    private volatile AtomicReferenceArray<Object> array;

    public AtomicSlotArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final int length() {
        return this.array.length();
    }

    public final Object get(int i) {
        AtomicReferenceArray<Object> current = this.array;
        if (i < current.length()) {
            return current.get(i);
        }
        return null;
    }

    public final void set(int i, SlotEntry element) {
        AtomicReferenceArray<Object> current = this.array;
        int length = current.length();
        if (i < length) {
            current.set(i, element);
            return;
        }
        // Grow to at least double the size, or just enough to hold index i.
        int required = i + 1;
        int doubled = length * 2;
        // The new length is the larger of double the current length or i + 1. For example, length
        // 4 with set(5) grows to 8, length 4 with set(10) grows to 11, and length 0 with set(0)
        // grows to 1.
        int newLength = required < doubled ? doubled : required;
        AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(newLength);
        for (int index = 0; index < length; index++) {
            grown.set(index, current.get(index));
        }
        grown.set(i, element);
        // Publishing the filled copy through the volatile field means readers see either the old
        // array or the complete new one.
        this.array = grown;
    }
}
