package unnamed;

/**
 * 子ノードをまとめるノード(D4d型 0x09).
 */
public class Group extends Drawable2 {
	public Drawable2[] children = new Drawable2[0];
}
