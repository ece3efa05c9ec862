/*
 * One scratch card of ZellCardPanel, drawn as up to five quads cut from 56-pixel tiles of the
 * scratch texture. Cell 0 is the face chosen by setFrame, and cells 1 to 4 are cover layers. init
 * must run first, because it builds the cells and the mesh. reset shows only cell 4, and reveal
 * shows every cell opaque, picks an effect and enters state 1. In state 1, update drives
 * animateScratch, which fades the covers vertex by vertex, then plays the effect and returns to
 * state 0 once the effect has finished. render redraws each visible cell through one reused mesh,
 * tinted by the panel colour.
 */
package unnamed;

class ScratchCard extends Widget {
    final ZellCardPanel owner;


    /*==================================================================================
     Members
     =================================================================================*/
    private ScratchCell[] cells;
    private VertexBuffers mesh;
    private int frame;
    private int state;
    private int time;

    private AnimatedWidget sound;

    /*==================================================================================
     Overriden event handlers
     =================================================================================*/
    private void animateScratch() {
        // time grows by GameThread.getFps() on each update, and the fades below are scheduled in
        // these units.
        this.time += GameThread.getFps();

        int originTime = 0;

        // Each phase maps its own 20-unit window of time to a lerp factor from 0 to 1, each window
        // starting 20 after the one before: phase0 covers 0 to 20, phase1 covers 20 to 40, and so
        // on up to phase6 at 120 to 140. E.g. time 30 gives factor 1 for phase0, 0.5 for phase1
        // and 0 for the rest.
        int phase0Alpha = (int) MathUtil2.lerp(255.0f, 0.0f,
            Math.min(Math.max(this.time + originTime, 0) / 20.0f, 1.0f));
        int phase1Alpha = (int) MathUtil2.lerp(255.0f, 0.0f,
            Math.min(Math.max(this.time - 20, 0) / 20.0f, 1.0f));
        int phase2Alpha = (int) MathUtil2.lerp(255.0f, 0.0f,
            Math.min(Math.max(this.time - 40, 0) / 20.0f, 1.0f));
        int phase3Alpha = (int) MathUtil2.lerp(255.0f, 0.0f,
            Math.min(Math.max(this.time - 60, 0) / 20.0f, 1.0f));
        int phase4Alpha = (int) MathUtil2.lerp(255.0f, 0.0f,
            Math.min(Math.max(this.time - 80, 0) / 20.0f, 1.0f));
        int phase5Alpha = (int) MathUtil2.lerp(255.0f, 0.0f,
            Math.min(Math.max(this.time - 100, 0) / 20.0f, 1.0f));
        int phase6Alpha = (int) MathUtil2.lerp(255.0f, 0.0f,
            Math.min(Math.max(this.time - 120, 0) / 20.0f, 1.0f));

        // Row i holds the alphas of cell i in vertex order (x0,y0), (x1,y0), (x0,y1), (x1,y1).
        // Cell 4 fades its y0 edge and then its y1 edge, cell 3 its x0 side and then its x1 side,
        // cell 2 its y0 edge and then its y1 edge, and cell 1 fades all at once, last.
        final int[][] alphas = new int[][] {
            { 0xff, 0xff, 0xff, 0xff },
            { phase6Alpha, phase6Alpha, phase6Alpha, phase6Alpha },
            { phase4Alpha, phase4Alpha, phase5Alpha, phase5Alpha },
            { phase2Alpha, phase3Alpha, phase2Alpha, phase3Alpha },
            { phase0Alpha, phase0Alpha, phase1Alpha, phase1Alpha },
        };

        /* Update the cell vertex colors */
        for (int i = 1; i < this.cells.length; i++) {
            ScratchCell cell = this.cells[i];
            for (int j = 0; j < cell.colors.length; j++) {
                cell.colors[j].alpha = alphas[i][j];
            }
        }

        /* After a certain time, hide the scratch cells and mark as finished. */
        if (this.time >= 80) {
            // The effect starts from time 80 while phases 4 to 6 are still fading. The covers are
            // hidden and state returns to 0 only once the effect reports it has finished.
            if (sound.isFinished()) {
                for (int i = 1; i < this.cells.length; i++) {
                    this.cells[i].visible = false;
                }
                this.state = 0;
            } else {
                if (!sound.isPlaying()) {
                    sound.play();
                }
            }
        }
    }

    public void reveal() {
        final String[] effTags = new String[] {
            "eff_002_008",
            "eff_002_010",
            "eff_002_011",
            "eff_002_012",
        };
        final float[] effSizes = new float[] { 35.0f, 75.0f, 60.0f, 50.0f };
        final float[] effOffsets = new float[] {
            (effSizes[0] * 0.0f),
            (effSizes[1] * 0.7f),
            (effSizes[2] * 0.9f),
            (effSizes[3] * 0.4f),
        };

        /* Chance in percent, per frame, that one of the bonus effects is shown */
        final int[] chances = new int[] {
            0, 70, 10, 10
        };

        // Roll for the effect to show with this reveal.
        int randomNumber = CoreUtil.randomInt(100);
        int effId = 0;

        // chances is indexed by the frame set through setFrame, so frame must be 0 to 3.
        int chance = chances[this.frame];

        // An effect other than 0 is picked only when the roll is below the chance, and then roll %
        // 3 + 1 gives 1 to 3. E.g. frame 1 with roll 44: 44 < 70 and 44 % 3 + 1 = 3, giving
        // eff_002_012 at size 50 and y offset 50 × 0.4 = 20. Otherwise effect 0 is used, at size
        // 35 and offset 0.
        if (randomNumber < chance) {
            effId = ((randomNumber % 3) + 1);
        }
        Transform parentTransform = getTransform();

        /* Show all scratch cells fully opaque */
        for (int i = 0; i < this.cells.length; i++) {
            // Every cell, the face included, is made visible and opaque again, undoing reset and
            // any earlier reveal.
            ScratchCell cell = this.cells[i];
            cell.visible = true;
            for (int j = 0; j < cell.colors.length; j++) {
                cell.colors[j].alpha = 255;
            }
        }

        /* Start the reveal animation with the chosen effect */
        this.time = 0;
        sound.setAnimation(EffectManager.instance.getEffectByName(effTags[effId]));
        // The effect is centred on the card and shifted in y by its offset.
        sound.setPosition(parentTransform.x + (ZellCardPanel.CARD_SIZE * 0.5f),
            parentTransform.y + (ZellCardPanel.CARD_SIZE * 0.5f) + effOffsets[effId],
            0.5f);
        sound.setScale(effSizes[effId], effSizes[effId], .1f);
        sound.setRotate(180.0f, 0.0f, 0.0f);
        // State 1 hands control to animateScratch on the next update and makes isCovered false
        // until the effect ends.
        this.state = 1;
    }

    @Override
    protected void render(Renderer renderer) {
        Transform parentTransform = getTransform();
        for (int i = 0; i < this.cells.length; i++) {
            final ScratchCell cell = this.cells[i];
            if (!cell.visible) {
                continue;
            }

            // The single mesh is rewritten and drawn once for each visible cell. The texture must
            // already be bound, as ZellCardPanel.render does before drawing the cards.
            float x0 = parentTransform.x + cell.offset.x;
            float x1 = parentTransform.x + cell.offset.x + cell.size.x;
            float y0 = parentTransform.y + cell.offset.y;
            float y1 = parentTransform.y + cell.offset.y + cell.size.y;
            float u0 = cell.uvMin.x;
            // uvMax is an extent added to uvMin, not a corner.
            float u1 = cell.uvMin.x + cell.uvMax.x;
            float v0 = cell.uvMin.y;
            float v1 = cell.uvMin.y + cell.uvMax.y;

            /* Assign vertex positions */
            this.mesh.setVertex(0, x0, y0, 0.0f);
            this.mesh.setVertex(1, x1, y0, 0.0f);
            this.mesh.setVertex(2, x0, y1, 0.0f);
            this.mesh.setVertex(3, x1, y1, 0.0f);

            /* Assign texture coordinates */
            this.mesh.setTexCoord(0, u0, v0);
            this.mesh.setTexCoord(1, u1, v0);
            this.mesh.setTexCoord(2, u0, v1);
            this.mesh.setTexCoord(3, u1, v1);

            /* Assign vertex colors */
            for (int j = 0; j < cell.colors.length; j++) {
                // Each vertex colour is multiplied by the panel's colour, so fading the panel
                // fades the cards. cell.color is working space reused for each vertex.
                cell.color.copy(cell.colors[j]);
                cell.color.multiplyBy(this.owner.getColor());
                this.mesh.setColor(j, cell.color.pack());
            }

            /* Render mesh */
            renderer.drawBuffer(4, this.mesh, null);
        }
    }

    /*==================================================================================
     Public APIs
     =================================================================================*/
    public boolean isCovered() {
        // True whenever no reveal is running, both before the first reveal and after the effect
        // ends.
        return (this.state == 0);
    }

    @Override
    public void destroy() {
        /* Destroy mesh */
        this.mesh.destroy();
        this.mesh = null;
        super.destroy();
    }

    public void drawEffect(Renderer renderer) {
        this.sound.draw(renderer);
    }

    public void init(int texture) {
        Texture2 tex = TextureCache.getInstance().getTexture(texture);
        float texelu = (1.0f / tex.getWidth());
        float texelv = (1.0f / tex.getHeight());

        /* Allocate an array of scratch cell patches */
        this.cells = new ScratchCell[5];
        // All five cells get the card size; only their texture regions differ.
        for (int i = 0; i < this.cells.length; i++) {
            ScratchCell cell = new ScratchCell(this.owner);
            cell.texture = tex;
            cell.size.x = ZellCardPanel.CARD_SIZE;
            cell.size.y = ZellCardPanel.CARD_SIZE;
            this.cells[i] = cell;
        }

        /* Initialize mesh and vertex attributes */
        this.mesh = new VertexBuffers();
        this.mesh.allocate(157, 4);

        /* Initialize separate patches for filling out the card scratches */
        ScratchCell cell = this.cells[1];
        // Cover tiles sit on the top 56-pixel row of the texture: cells 1 to 4 start at pixel x
        // 168, 112, 56 and 0.
        cell.uvMin.x = (168.0f * texelu);
        cell.uvMin.y = (0.0f * texelv);
        cell.uvMax.x = (56.0f * texelu);
        cell.uvMax.y = (56.0f * texelv);

        cell = this.cells[2];
        cell.uvMin.x = (112.0f * texelu);
        cell.uvMin.y = (0.0f * texelv);
        cell.uvMax.x = (56.0f * texelu);
        cell.uvMax.y = (56.0f * texelv);

        cell = this.cells[3];
        cell.uvMin.x = (56.0f * texelu);
        cell.uvMin.y = (0.0f * texelv);
        cell.uvMax.x = (56.0f * texelu);
        cell.uvMax.y = (56.0f * texelv);

        cell = this.cells[4];
        cell.uvMin.x = (0.0f * texelu);
        cell.uvMin.y = (0.0f * texelv);
        cell.uvMax.x = (56.0f * texelu);
        cell.uvMax.y = (56.0f * texelv);

        /* Initialize card layout dimensions */
        setSize(ZellCardPanel.CARD_SIZE, ZellCardPanel.CARD_SIZE);

        /* Set the card scratch frame */
        setFrame(1);
    }

    public void reset() {
        for (int i = 0; i < this.cells.length; i++) {
            ScratchCell cell = this.cells[i];
            // Only the last cell (index 4) stays visible, at full alpha. The face and the other
            // covers are hidden until reveal.
            cell.visible = (i >= (this.cells.length - 1));
            for (int j = 0; j < cell.colors.length; j++) {
                cell.colors[j].alpha = 255;
            }
        }
    }

    public void setFrame(int index) {
        // Face tiles start at pixel y 56. Frames 0 and 1 both use x 0, frame 2 uses x 56 and frame
        // 3 uses x 112; any other index throws.
        final float[] uvs_u = new float[] { 0.0f, 0.0f, 56.0f, 112.0f };

        ScratchCell cell = this.cells[0];
        Texture2 tex = cell.texture;
        float texelu = (1.0f / tex.getWidth());
        float texelv = (1.0f / tex.getHeight());

        /* Assign the appropriate texture coordinates to the base cell patch */
        cell.uvMin.x = (uvs_u[index] * texelu);
        cell.uvMin.y = (56.0f * texelv);
        cell.uvMax.x = (56.0f * texelu);
        cell.uvMax.y = (56.0f * texelv);
        // Kept for reveal, which picks its effect chance by frame.
        this.frame = index;
    }

    @Override
    public void update() {
        switch (this.state) {
            case 1:
                animateScratch();
                break;
            default:
                break;
        }
        this.sound.update();
    }

    /*==================================================================================
     Constructor
     =================================================================================*/
    public ScratchCard(ZellCardPanel owner) {
        /* Call parent constructor to initialize members */
        super();
        this.owner = owner;
        this.cells = null;
        this.mesh = null;
        this.frame = 0;
        this.state = 0;
        this.time = 0;

        // cells and mesh stay null until init, so init must run before reset, setFrame, reveal or
        // render.
        this.sound = new AnimatedWidget();
    }
}
