/*
 * Holds display and ordering state for one item and links it to a GroupBase source, a LeafNode and
 * a SizedNode. attach wires these together and derives duration from the first width it measures.
 * enable reports whether a source is set, and matches filters the item on its reversed and
 * ascending flags.
 */
package unnamed;

public class SampleInfo
{
    public boolean selected;
    public boolean visible;
    public boolean locked;
    public float scale;
    public float alpha;
    public float rotation;
    public String label;
    public String description;
    public String tagName;
    public String iconName;
    public int duration;
    public int id;
    public boolean ascending;
    public boolean reversed;
    public int mode;
    LeafNode sampleTable;
    SizedNode sampleIndex;
    GroupBase source;
    public boolean timingKnown;
    public int lastIndex;
    public byte[] payloadA;
    public byte[] payloadB;
    public byte[] payloadC;

    public void attach(GroupBase source, LeafNode sampleTable,
            SizedNode sampleIndex)
    {
        int rate;
        // A RenderNode source measures sampleIndex and receives both nodes; any other source is
        // cast to GroupNode and searched for its first SizedNode child.
        if(!(source instanceof RenderNode)) {
            rate = -1;
            for (int n = 0; n < ((GroupNode)source).getChildCount(); n++) {
                SceneNode child = ((GroupNode)source).getChild(n);
                if(child instanceof SizedNode){
                    rate = ((SizedNode)child).measureWidth(0);
                    break;
                }
            }
        }else{
            rate = sampleIndex.measureWidth(0);
            ((RenderNode)source).add(sampleTable);
            ((RenderNode)source).attach(sampleIndex, 0);
        }
        if(rate >= 0){
            timingKnown = true;
            // Integer math truncates: width 131072 gives 131072 * 100 / 65536 = 200, widths up to
            // 655 give 0, and widths above 21474836 overflow in the multiply.
            duration = rate * 100 / 65536;
        }
        this.sampleTable = sampleTable;
        this.sampleIndex = sampleIndex;
        this.source = source;
        // lastIndex keeps the raw width, or -1 when no SizedNode child was found.
        this.lastIndex = rate;
    }
    public GroupBase getSource() {
        return source;
    }
    public boolean enable() {
        boolean monkey;
        monkey = false;
        if (source != null)
            monkey = true;
        return monkey;
    }
    // a negative argument matches either state of the corresponding flag
    boolean matches(int loop, int random) {
        boolean b = false;

        if(loop >= 0){
            // loop 1 requires reversed to be true, and loop 0 requires it to be false.
            if(reversed == loop > 0)
                b  = true;
        }else{
            b = true;
        }

        if(random >= 0){
            // random can only veto a match: random 1 rejects when ascending is false, and random 0
            // rejects when it is true.
            if(ascending != random > 0)
                b  = false;
        }

        return b;
    }
}
