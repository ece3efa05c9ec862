/*
 * Holds the pulsing selection cursor's colours for ZellCardPanel. update advances a phase and
 * rewrites baseColor's alpha each frame. The panel copies baseColor into color, tints it by its
 * own colour and draws the rectangle while visible is true.
 */
package unnamed;

class CursorGlow {
    final ZellCardPanel owner;
    /*==================================================================================
     Members
     =================================================================================*/
    public boolean visible;
    public Color2 baseColor;
    public Color2 color;
    private int phase;

    /*==================================================================================
     Public APIs
     =================================================================================*/
    public void update() {
        /* Pulse the cursor alpha between 48 and 255 */
        this.phase += GameThread.getFps() * 3;
        // |sin| repeats every 180 degrees, so phase 0 or 180 gives alpha 48 and phase 90 gives 48
        // + 207 = 255.
        this.baseColor.alpha = (int) (48.0 +
                (207.0 * Math.abs(Math.sin(Math.toRadians(this.phase)))));
    }

    /*==================================================================================
     Constructor
     =================================================================================*/
    public CursorGlow(ZellCardPanel owner) {
        this.owner = owner;
        this.visible = true;
        this.baseColor = new Color2(255, 255, 0, 0x30);
        this.color = new Color2(255, 255, 255, 255);
        this.phase = 0;
    }
}
