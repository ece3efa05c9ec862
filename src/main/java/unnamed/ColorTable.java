package unnamed;

/**
 * Ground height of a map (its height map), looked up at a point. A finite result is the ground
 * height under (x, z); NEGATIVE_INFINITY means there is no ground there and POSITIVE_INFINITY a
 * blocked cell. With a SceneConfig, ground too far above or below y counts as blocked or absent
 * (its character dump ranges); without one the height is given as stored.
 */
public abstract class ColorTable {

	/**
	 * The height at (x, z) seen from y; biasDirection tells which way the caller searches
	 * (0 none, -1 down).
	 */
	public abstract float lookup(float x, float y, float z, int biasDirection, SceneConfig config);

	public abstract void release();

	public float heightAt(float x, float y, float z) {
		return lookup(x, y, z, 0, null);
	}

	/**
	 * Looks from offset above y.
	 */
	public float heightAt(float x, float y, float z, float offset) {
		return lookup(x, y + offset, z, 0, null);
	}

	public float heightAt(float x, float y, float z, int biasDirection) {
		return lookup(x, y, z, biasDirection, null);
	}

	public float heightAt(float x, float y, float z, SceneConfig config) {
		return lookup(x, y, z, 0, config);
	}

	public float heightAt(float x, float y, float z, int biasDirection, SceneConfig config) {
		return lookup(x, y, z, biasDirection, config);
	}

	/**
	 * The layer of the map at the point; a single height map has only layer 0.
	 */
	public int layerAt(float x, float y, float z) {
		return 0;
	}
}
