/*
 * Immutable pair of ints with value equality: two instances are equal when both fields match, and
 * hashCode combines the same two fields so equal pairs hash alike.
 */
package unnamed;

public final class IntPair {

    public final int first;

    public final int second;

    public IntPair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof IntPair && (this == o || (((IntPair) o).first == this.first && ((IntPair) o).second == this.second));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.first, this.second);
    }

}
