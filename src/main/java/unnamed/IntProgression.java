/*
 * The ints from first to last, step apart; last is included only when a step lands on it.
 */
package unnamed;

public final class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public IntProgressionIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
