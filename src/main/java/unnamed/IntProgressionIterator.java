/*
 * Steps through an IntProgression. The fields are public so that a caller can step it by hand:
 * next is the element to give now, finalElement the last one, and hasNext turns false after it.
 */
package unnamed;

public final class IntProgressionIterator {
    public final int finalElement;
    public final int step;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        // The last element that a step reaches: for 0..5 step 2 that is 4.
        long span = step > 0 ? (long) last - first : (long) first - last;
        this.finalElement = span < 0 ? last : (int) (step > 0 ? last - span % step : last + span % -step);
        this.hasNext = span >= 0;
        this.next = hasNext ? first : finalElement;
    }
}
