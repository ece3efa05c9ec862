/*
 * One quad of a ScratchCard: a NinePatchPart region with its own four vertex colours. ScratchCard
 * fades these colours and multiplies them by the panel colour when drawing.
 */
package unnamed;

class ScratchCell extends NinePatchPart {
    /*==================================================================================
     Members
     =================================================================================*/
    public Color2[] colors;

    final ZellCardPanel owner;
    /*==================================================================================
     Constructor
     =================================================================================*/
    public ScratchCell(ZellCardPanel owner) {
        /* Call parent constructor to initialize members */
        super();
        this.owner = owner;
        // One colour per quad corner, in the order ScratchCard.render writes its vertices; all
        // start opaque white.
        this.colors = new Color2[4];
        for (int i = 0; i < this.colors.length; i++) {
            this.colors[i] = new Color2(255, 255, 255, 255);
        }
    }
}
