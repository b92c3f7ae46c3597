/*
 * A plain holder of two values that can be read and replaced after construction. Nothing is
 * checked, nulls are accepted, and equals and hashCode are not overridden.
 */
package tuple;

/** Two values that can be read and replaced. */
public class MutablePair<F, S> {

    private F first;
    private S second;

    public MutablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public void setFirst(F first) {
        this.first = first;
    }

    public S getSecond() {
        return second;
    }

    public void setSecond(S second) {
        this.second = second;
    }
}
