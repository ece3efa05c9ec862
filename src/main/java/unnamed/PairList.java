package unnamed;

/**
 * Pairs of an int and a byte value that the server sends for Config (chunk 1064), or, in the
 * other layout, one single byte value.
 */
public class PairList {

	final Config owner;

	public int pairCount;
	public int[] firstValues = new int[0];
	public int[] secondValues = new int[0];
	public int singleValue;

	public PairList(Config owner) {
		this.owner = owner;
	}

	/**
	 * Makes room for count pairs; the old pairs are dropped.
	 */
	public void allocate(int count) {
		pairCount = count;
		firstValues = new int[count];
		secondValues = new int[count];
	}
}
