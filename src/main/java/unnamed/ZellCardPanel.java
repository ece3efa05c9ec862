/*
 * Panel of three scratch cards with a title, a subtitle and a pulsing cursor around the selected
 * card. create loads the panel and scratch textures, builds the cards, cursor and texts, sizes the
 * panel and selects the middle card. update advances the cursor and every card. render draws the
 * mirrored background, the cursor, the cards, the texts and finally the selected card's effect.
 * Callers pick a card with selectCard or through input, set its frame, call revealSelected and
 * poll isSelectedDone, and resetCards returns every card to its starting look.
 */
package unnamed;

public class ZellCardPanel extends TexturedWidget {
    /*==================================================================================
     Statics
     =================================================================================*/
    public static final Vector2 PANEL_SIZE = new Vector2(GraphicsUtil.shrink(320.0f),
        GraphicsUtil.shrink(184.0f));

    private static final float TITLE_Y = GraphicsUtil.shrink(11.0f);
    private static final float SUBTITLE_Y = GraphicsUtil.shrink(34.0f);

    private static final Vector2 CARDS_ORIGIN = new Vector2(GraphicsUtil.shrink(56.0f),
        GraphicsUtil.shrink(100.0f));

    private static final float CARD_SPACING = GraphicsUtil.shrink(76.0f);
    static final float CARD_SIZE = GraphicsUtil.shrink(56.0f);
    /**
     * Four units larger than a card, so with the −2 offsets in render the cursor shows a 2-unit
     * border on each side.
     */
    private static final float CURSOR_SIZE = CARD_SIZE + 4.0f;

    /*==================================================================================
     Members
     =================================================================================*/
    private int selectedIndex;
    private TextWidget[] titles;
    private ScratchCard[] cards;
    private CursorGlow cursor;
    private int scratchTexture = 0;

    /*==================================================================================
     Overriden event handlers
     =================================================================================*/
    @Override
    public int handleInput(PointerSlot pinput) {
        int result = 0;

        /* Pass data to child widgets */
        int i = 0;
        int len = cards.length;
        for (; i < len; i++) {
            // Cards are asked in order, and the first nonzero result ends the loop. Only result 1
            // moves the cursor to that card; other nonzero results are passed back unchanged.
            int subResult = cards[i].handleInput(pinput);
            if (subResult == 0) {
                continue;
            }

            if (subResult == 1) {
                /* Re-assign the cursor to the selected card */
                selectCard(i);
            }
            result = subResult;
            break;
        }
        return result;
    }

    @Override
    protected void render(Renderer renderer) {
        Transform parentTransform = getTransform();
        Vector2 size = getSize();

        Texture2 texture = getTexture();
        float uvextentu = (1.0f / texture.getWidth());
        float uvextentv = (1.0f / texture.getHeight());
        // Same mirrored two-half background as ZellBackground: UVs stop 2 texels short of the far
        // edges, and the right half runs u backwards.
        float uvlocalu = ((texture.getWidth() - 2) * uvextentu);
        float uvlocalv = ((texture.getHeight() - 2) * uvextentv);
        float size2x = (size.x * 0.5f);
        float x0 = parentTransform.x;
        float x1 = (parentTransform.x + size2x);
        float y0 = parentTransform.y;
        float y1 = parentTransform.y;

        /* Render the two halves separately, the right one mirrored */
        texture.bind(0);
        renderer.drawQuad(x0, y0,
                       size2x, size.y,
                       0.0f, 0.0f,
                       uvlocalu, uvlocalv,
                       getColor().pack());

        renderer.drawQuad(x1, y1,
                       size2x, size.y,
                       uvlocalu, 0.0f,
                       -uvlocalu, uvlocalv,
                       getColor().pack());
        texture.unbind(0);

        /* Render the selection cursor */
        if (cursor.visible) {
            cursor.color.copy(cursor.baseColor);
            cursor.color.multiplyBy(getColor());
            // The rectangle starts 2 units before the selected card in x and y, e.g. index 2
            // starts at x = CARDS_ORIGIN.x + 2 × CARD_SPACING − 2.
            renderer.drawRect(parentTransform.x + CARDS_ORIGIN.x + (selectedIndex * CARD_SPACING) - 2.0f,
                parentTransform.y + CARDS_ORIGIN.y - 2.0f, CURSOR_SIZE, CURSOR_SIZE,
                cursor.color.pack());
        }

        /* Render card scratches */
        Texture2 scratchTex = TextureCache.getInstance().getTexture(scratchTexture);
        // Bound once for all cards, because ScratchCard.render draws without binding a texture.
        scratchTex.bind(0);
        int i = 0;
        int len = cards.length;
        for (; i < len; i++) {
            ScratchCard card = cards[i];
            // Card positions are recomputed every frame, CARD_SPACING apart from CARDS_ORIGIN.
            card.setPosition(parentTransform.x + CARDS_ORIGIN.x + (i * CARD_SPACING),
                parentTransform.y + CARDS_ORIGIN.y, 0.0f);
            card.draw(renderer);
        }
        scratchTex.unbind(0);

        /* Render the label texts */
        titles[0].setPosition(parentTransform.x + size2x, parentTransform.y + TITLE_Y);
        // Both texts sit at the panel's horizontal centre, at TITLE_Y and SUBTITLE_Y.
        titles[1].setPosition(parentTransform.x + size2x, parentTransform.y + SUBTITLE_Y);
        i = 0;
        len = titles.length;
        for (; i < len; i++) {
            titles[i].render(renderer);
        }

        // The selected card's effect is drawn last, so it lies over the texts and the other cards.
        cards[selectedIndex].drawEffect(renderer);
    }

    /*==================================================================================
     Public APIs
     =================================================================================*/
    public void resetCards() {
        for (int i = 0; i < cards.length; i++) {
            cards[i].reset();
        }
        // Index 1 is the middle of the three cards.
        selectCard(1);
    }

    public void revealSelected() {
        cards[selectedIndex].reveal();
    }

    public boolean isSelectedDone() {
        // True whenever the card is not mid-reveal, so it is also true before revealSelected is
        // called.
        return cards[selectedIndex].isCovered();
    }

    @Override
    public void create() {
        TextureCache textureCache = TextureCache.getInstance();

        /* Init the background attributes */
        setImage(textureCache.loadImage("zell_card.tex"));

        /* Init the card scratch */
        scratchTexture = textureCache.loadImage("zell_scratch.tex");
        cards = new ScratchCard[3];
        for (int i = 0; i < cards.length; i++) {
            ScratchCard card = new ScratchCard(this);
            // Every card gets the same scratch texture id, and all cards exist before resetCards
            // runs at the end of create.
            card.init(scratchTexture);
            cards[i] = card;
        }
        cursor = new CursorGlow(this);

        /* Init the title text widgets */
        int i = 0;
        titles = new TextWidget[2];
        for (; i < titles.length; i++) {
            TextWidget text = new TextWidget();
            text.setAlignX(1);
            text.setAlignY(0);
            titles[i] = text;
        }
        // Only the title gets its own colour.
        titles[0].setRgb(224, 178, 102);

        /* Init layout dimensions */
        setSize(PANEL_SIZE);

        /* Reset the cards and select the middle one */
        resetCards();
    }

    @Override
    public void destroy() {
        for (int i = 0; i < titles.length; i++) {
            titles[i].destroy();
            titles[i] = null;
        }
        titles = null;

        for (int i = 0; i < cards.length; i++) {
            cards[i].destroy();
            cards[i] = null;
        }
        cards = null;

        /* Release the shared texture resource */
        TextureCache.getInstance().release(scratchTexture);
        // The cards are destroyed before the scratch texture is released, because their cells hold
        // it.
        scratchTexture = 0;
        super.destroy();
    }

    public void setTitle(String str) {
        titles[0].setText(str);
    }

    public void setSubtitle(String str) {
        titles[1].setText(str);
    }

    public void setCursorVisible(boolean value) {
        cursor.visible = value;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Only the titles take the alpha directly; the cursor and the card cells are multiplied by
        // getColor() when drawn.
        for (int i = 0; i < titles.length; i++) {
            titles[i].setAlpha(alpha);
        }
    }

    public void selectCard(int value) {
        // Not range-checked: an index outside 0 to 2 makes render, revealSelected, setCardFrame
        // and isSelectedDone throw.
        selectedIndex = value;
    }

    public void setCardFrame(int value) {
        cards[selectedIndex].setFrame(value);
    }

    @Override
    public void update() {
        // The cursor pulse and all card animations advance here; render only draws.
        cursor.update();
        for (int i = 0; i < cards.length; i++) {
            cards[i].update();
        }
    }
}
