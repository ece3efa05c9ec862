/*
 * Accumulates a hash starting at 1: each append multiplies by 31, then adds 1 or 0 for a boolean
 * or hashCode (0 for null), wrapping on overflow.
 */
package unnamed;

public class HashBuilder {
    static int HASH_PRIME = 31;
    private int hash = 1;

    public HashBuilder appendBoolean(boolean z) {
        this.hash = (HASH_PRIME * this.hash) + (z ? 1 : 0);
        return this;
    }

    public HashBuilder appendObject(Object obj) {
        this.hash = (HASH_PRIME * this.hash) + (obj == null ? 0 : obj.hashCode());
        return this;
    }

    public int getHash() {
        return this.hash;
    }
}
