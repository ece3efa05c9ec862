/*
 * Component that holds a type, a label and text, with text starting empty. measure asks GameApp2
 * for this item's metric. onMessage is overridden to do nothing, so status messages never reach
 * the peer.
 */
package unnamed;

public final class TextItem extends Component {
    public String label;
    public String text = "";
    public int type;

    public TextItem(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int measure() {
        return GameApp2.instance.getMetric(this);
    }

    @Override
    public void onMessage(int commandId, String status) {
    }

    public void setText(String text2) {
        this.text = text2;
    }
}
