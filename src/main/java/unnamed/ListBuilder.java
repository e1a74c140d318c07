/*
 * A growable list that is filled once and then frozen: setting isReadOnly makes every later add
 * fail in checkIsMutable. Empty is the shared frozen empty list.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public final class ListBuilder<E> extends AbstractList<E> implements RandomAccess {
    public static final ListBuilder Empty = new ListBuilder(0);

    static {
        Empty.isReadOnly = true;
    }

    private Object[] array;
    public int length;
    public boolean isReadOnly;

    public ListBuilder(int initialCapacity) {
        this.array = new Object[initialCapacity];
    }

    public final void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean add(E element) {
        checkIsMutable();
        if (length == array.length) {
            array = Arrays.copyOf(array, Math.max(1, length * 2));
        }
        array[length++] = element;
        modCount++;
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final E get(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        }
        return (E) array[index];
    }

    @Override
    public final int size() {
        return length;
    }
}
