package unnamed;

public class PolygonMode extends Element {
	public int morphIndex;
	int rate;
	public int weightIndex;
	boolean muted;
	boolean visible;
	boolean locked;
}
