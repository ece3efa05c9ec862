/*
 * Shows a preview of one item in an overlay panel that slides in: either the item's own 3D model
 * or, for three slot kinds, the renderer character wearing it, plus a name header and an optional
 * timed effect. setItemPreview resets the state, releases any earlier model, and either asks the
 * server for model bytes or builds the model at once. paintContent polls that request each frame,
 * builds the model when the bytes arrive and applies the item to the renderer through cacheModel.
 * startEffect starts a countdown that paintContent advances each frame, fading the filter density
 * from 1.8 to 0 and sending event 12 when it ends. The effectParams row chosen in applyItemParams
 * sets the offsets, rotations and scale used by both drawing paths.
 */
package unnamed;

import java.io.IOException;

/** Preview host showing an item's model, name header and purchase effect. */
public class ItemPreviewPanel extends Widget2 {

    /**
     * Each row is {offsetX, offsetY, rotateX, rotateY, rotateZ, scale}, copied column by column in
     * applyItemParams. For example, slot colorTextBright with tier 2 picks row 1, giving scale
     * 0.25 and rotateZ 35.
     */
    private static final float[][] effectParams = {
            {0.0F, -0.2F, 0.0F, 10.0F, 35.0F, 0.3F}, {0.0F, 0.0F, 0.0F, 10.0F, 35.0F, 0.25F},
            {0.1F, 0.0F, 0.0F, 10.0F, -35.0F, 0.45F}, {0.0F, 0.02F, 0.0F, 0.0F, 0.0F, 0.3F},
            {-0.18F, -0.05F, -0.1F, 0.2F, 1.1F, 0.76F}, {-0.16F, 0.57F, 0.0F, 0.0F, 1.2F, 0.6F},
            {-0.19F, 1.16F, 0.0F, 0.0F, 0.79F, 0.24F}};
    /**
     * The owned unit whose cell header is drawn when no override title is given. The subclass
     * assigns it after setItemPreview has run.
     */
    protected Unit playerItem;
    private Item itemDef;
    /**
     * When true, fadeFilter is neither applied when drawing nor changed by the effect.
     */
    public boolean fadeDisabled;
    /**
     * When set, a translucent red fill covers the whole display after everything else is painted.
     */
    public boolean showRedOverlay;
    /**
     * Non-null while server model bytes are awaited. isLoaded reports only whether this is null.
     */
    private PetSpawnPlan pendingModelLoad;
    /**
     * Bytes of the last model received, kept so cacheModel and the subclass's equip request can
     * pass them on.
     */
    protected byte[][][] modelData;
    private ItemCell nameLabel;
    private int itemSlot;
    /** X-translation of model */
    private float offsetX;
    /** Y-translation of model */
    private float offsetY;
    /** X-axis rotation */
    private float rotateX;
    /** Y-axis rotation */
    private float rotateY;
    /** Z-axis rotation */
    private float rotateZ;
    /** Uniform scale factor */
    private float scale;
    /**
     * Milliseconds into the entrance scale-up. It is only ever increased, so the sine ramp plays
     * once for each panel instance.
     */
    private int animTime;
    /**
     * Milliseconds into the purchase effect, clamped to effectDuration.
     */
    private int effectElapsed;
    private String overrideName = null;
    private RenderNode model = null;
    private LeafNode[] modelParts = null;
    private Matrix4 modelTransform = new Matrix4();
    /**
     * Built once in the constructor: a small downward shift, then negated Y and Z scale. It is
     * applied to the graphics before either drawing path.
     */
    private Matrix4 flipTransform = new Matrix4();
    private boolean effectPlaying = false;
    private Matrix4 effectTransform = new Matrix4();
    private Item[] cachedItems = null;
    /** Model bytes of the cached items */
    private byte[][][][] cachedModels = (byte[][][][]) null;
    boolean modelReady = false;
    /**
     * The character the previewed item is applied to, captured from Player.current when the panel
     * is created.
     */
    private Actor renderer = Player.current;
    private Bitmap2 frameImage;
    SampleInfo effectResource;
    private int effectDuration;
    /**
     * Draw params whose density is set to 1.8 on each preview and fades to 0 over the effect.
     */
    private DrawParams fadeFilter;

    /**
     * TableIndex.loadCatalog returns an array whose element 0 is a RenderNode[] and element 1 a
     * LeafNode[][]; only the first entry of each is used, and the parts are attached to the root.
     * modelBytes may be null, which is how setItemPreview loads without server data. Any exception
     * shows a dialog with text 409 followed by the item name.
     */
    private void loadModel(byte[][][] modelBytes) {
        try {
            Object[] loadResult = TableIndex.loadCatalog(itemDef, modelBytes, itemSlot);
            model = ((RenderNode[]) loadResult[0])[0];
            modelParts = ((LeafNode[][]) loadResult[1])[0];
            model.addAll(modelParts);
        } catch (Exception e) {
            Dialog2.showDialog(0, MessageUtils.getText(409) + itemDef.name, (Screen) Display2.getCurrent());
        }
    }

    /**
     * Picks an effectParams row from the item's slot, and for colorTextBright also from the tier.
     * Any other slot falls back to row 0, the same as a tier-1 bright item.
     */
    private void applyItemParams(Item item) {
        int index;
        if (item.slot == CardFilter.colorTextBright) {
            if (itemDef.tier == 1) {
                index = 0;
            } else if (itemDef.tier == 2) {
                index = 1;
            } else {
                // Every tier other than 1 and 2, including 0 or above 2, uses row 2.
                index = 2;
            }
        } else if (item.slot == CardFilter.colorTextDark) {
            index = 3;
        } else if (item.slot == CardFilter.colorTextWarn) {
            index = 4;
        } else if (item.slot == CardFilter.colorTextInfo) {
            index = 5;
        } else if (item.slot == CardFilter.colorTextNeutral) {
            index = 6;
        } else {
            index = 0;
        }
        offsetX = effectParams[index][0];
        offsetY = effectParams[index][1];
        rotateX = effectParams[index][2];
        rotateY = effectParams[index][3];
        rotateZ = effectParams[index][4];
        scale = effectParams[index][5];
    }

    /**
     * Builds parallel item and model arrays from the current equipment snapshot, each model
     * starting null. The given item then takes the place of the first equipped item with the same
     * slot, or is appended. For example, three equipped items with no slot match give arrays of
     * length 4, whose last entries hold the item and modelData. The whole set is then applied to
     * the renderer.
     */
    private void cacheModel(Item item) {
        Unit[] equipped = PlayerInventory.current.equipment.snapshot();
        cachedItems = new Item[equipped.length];
        cachedModels = new byte[equipped.length][][][];
        for (int i = 0; i < equipped.length; i++) {
            cachedItems[i] = equipped[i].item;
            cachedModels[i] = (byte[][][]) null;
        }
        boolean found = false;
        for (int i = 0; i < cachedItems.length; i++) {
            if (cachedItems[i].slot == item.slot) {
                cachedItems[i] = item;
                cachedModels[i] = modelData;
                found = true;
                // Only the first equipped item in that slot is replaced.
                break;
            }
        }
        if (!found) {
            Item[] newItems = new Item[cachedItems.length + 1];
            byte[][][][] newModels = new byte[newItems.length][][][];
            System.arraycopy(cachedItems, 0, newItems, 0, cachedItems.length);
            System.arraycopy(cachedModels, 0, newModels, 0, cachedModels.length);
            newItems[newItems.length - 1] = item;
            newModels[newModels.length - 1] = modelData;
            cachedItems = newItems;
            cachedModels = newModels;
        }
        GameActions.applyItemEffectsWithData(renderer, cachedItems, cachedModels, 0, null);
    }

    /**
     * The panel starts hidden. Its phase duration of 300 drives scaleByPhase, and it is also the
     * length of the model's entrance ramp.
     */
    public ItemPreviewPanel(Bitmap2 iteMenuFrame) {
        frameImage = iteMenuFrame;
        layoutManager = new EquipShopBackdrop();
        layoutManager.applyInsets(this);
        overlay = true;
        alwaysPaint = true;
        hide();

        setDuration(300);
        setPadding(6, 0, 6, 0);
        flipTransform.translate(0.0F, -0.1F, 0.0F);
        flipTransform.scale(1.0F, -1.0F, -1.0F);
        effectTransform.translate(0.0F, 0.0F, -1.0F);
        effectTransform.scale(0.3F, 0.3F, 0.3F);
        effectResource = EffectManager.instance.getEffectByName("eff_002_008");
        // The effect length is read once here. paintContent compares effectElapsed against it.
        effectDuration = effectResource.duration;
        fadeFilter = new DrawParams();
        fadeFilter.setColor(0);
        fadeFilter.setMode(80);
    }

    /**
     * Must run before the first paint, because paintContent reads itemDef. Parts are released
     * before the root, as in dispose. Only the five listed slot kinds get a model; any other slot
     * shows just the header. With loadPreviewModel set, DataSender's current task is cancelled
     * before the request. An IOException ends the game thread with text 408.
     */
    public void setItemPreview(Item itemData, int modelSlot, String overrideTitle, boolean loadPreviewModel, Unit playerOwned) {
        this.playerItem = playerOwned;
        itemDef = itemData;
        overrideName = overrideTitle;
        itemSlot = modelSlot;
        if (model != null) {
            for (int i = 0; i < modelParts.length; ++i) {
                modelParts[i].release();
            }
            model.release();
        }
        model = null;
        modelParts = null;
        // Dropping the old request means bytes from an earlier item are never applied to this one.
        pendingModelLoad = null;
        if (itemData.slot == CardFilter.colorTextBright
                || itemData.slot == CardFilter.colorTextDark || itemData.slot == CardFilter.colorTextWarn
                || itemData.slot == CardFilter.colorTextInfo || itemData.slot == CardFilter.colorTextNeutral) {
            if (loadPreviewModel) {
                try {
                    DataSender.instance.cancelTask();
                    pendingModelLoad = ServerRequests.getItemResource(itemData);
                } catch (IOException e) {
                    e.printStackTrace();
                    GameThread.exitWithError(MessageUtils.getText(408));
                }
            } else {
                loadModel((byte[][][]) null);
            }
        }
        applyItemParams(itemData);
        effectElapsed = 0;
        if (!fadeDisabled) {
            // The density is reset so each new preview starts fully filtered until an effect fades
            // it.
            fadeFilter.setDensity(1.8F);
        }
        // A cell header is built only for an owned unit with no override title. Otherwise
        // paintContent draws a text header from overrideName, or from the item name.
        if (this.playerItem != null && overrideTitle == null) {
            nameLabel = new ItemCell(this.playerItem, 120, 12);
            nameLabel.useTypeColor = false;
            nameLabel.showLeftIcon = false;
            nameLabel.showCount = false;
        } else {
            nameLabel = null;
        }
    }

    /**
     * This is also true when no request was ever made, for example when slot kinds load their
     * model synchronously.
     */
    protected boolean isLoaded() {
        return pendingModelLoad == null;
    }

    public void startEffect() {
        effectPlaying = true;
        effectElapsed = 0;
    }

    /**
     * Becomes true only after paintContent has run the effect to its duration and cleared
     * effectPlaying. Before startEffect, effectElapsed is 0, so this stays false while
     * effectDuration is positive.
     */
    public boolean isEffectFinished() {
        return !effectPlaying && effectElapsed >= effectDuration;
    }

    public boolean isEffectPlaying() {
        return effectPlaying;
    }

    /** Destroy and release resources */
    @Override
    public void dispose() {
        // After releasing parts and root, the renderer's status is refreshed and a garbage
        // collection is requested.
        super.dispose();
        if (model != null) {
            for (int i = 0; i < modelParts.length; ++i) {
                modelParts[i].release();
            }
            model.release();
        }
        GameActions.refreshStatus(renderer);
        GameThread.runGarbageCollection();
    }

    /** Render item preview content */
    @Override
    protected void paintContent(Graphics g) {
        // Model bytes arrive asynchronously in blocks. On the first frame they are non-null, the
        // model is built, the request is cleared and the item is applied to the renderer, so this
        // runs once per request.
        if (pendingModelLoad != null) {
            byte[][][] result = pendingModelLoad.blocks;
            if (result != null) {
                modelData = result;
                loadModel(result);
                pendingModelLoad = null;
                cacheModel(itemDef);
            }
        }
        // The open or close phase scales this alpha between 0 and 255, and it is reused for the
        // model, the header and the label.
        int fadeAlpha = scaleByPhase(255);
        setAlpha(fadeAlpha);
        layoutManager.paintItem(this, g);
        GraphicsSink gl = (GraphicsSink) g;
        gl.applyMatrix(flipTransform);
        // For these three slots the character wearing the item is drawn instead of the bare model,
        // and only after the bytes have arrived.
        boolean useMonster = itemDef.slot == CardFilter.colorTextWarn || itemDef.slot == CardFilter.colorTextInfo
                || itemDef.slot == CardFilter.colorTextNeutral;
        if (useMonster && isLoaded()) {
            HudPainter.drawCharacterModel(renderer, renderer.indexOfName("Idle Normal"), Theme.panelLeft,
                    insetTop + 20, 256, 110, scale, rotateZ, offsetX, offsetY, rotateX, rotateY, g,
                    fadeFilter);
        } else if (model != null) {
            float alpha;
            // During the ramp, the model's uniform scale follows 255 × sin(animTime × 90 /
            // duration) using integer division. For example, animTime 150 of 300 gives an argument
            // of 45. Once the ramp ends, the scale tracks fadeAlpha / 255, so the model shrinks as
            // the panel closes.
            if (animTime < getDuration()) {
                alpha = (int) (255.0F * MathUtil.sin(animTime * 90 / getDuration()));
                animTime += GameThread.currentFrameDuration;
            } else {
                alpha = fadeAlpha;
            }
            float normalizedAlpha = alpha / 255.0F;
            // The transform is rebuilt from identity each frame: push back one unit, scale by
            // alpha, rotate about X, then Z, then Y, shift by the offsets, and finally scale by
            // 0.0101 × scale. For example, scale 0.3 gives 0.00303.
            modelTransform.setIdentity();
            modelTransform.translate(0.0F, 0.0F, -1.0F);
            modelTransform.scale(normalizedAlpha, normalizedAlpha, normalizedAlpha);
            modelTransform.rotate(1.0F, 0.0F, 0.0F, rotateX);
            modelTransform.rotate(0.0F, 0.0F, 1.0F, rotateZ);
            modelTransform.rotate(0.0F, 1.0F, 0.0F, rotateY);
            modelTransform.translate(offsetX, offsetY, 0.0F);
            modelTransform.scale(0.0101F * scale, 0.0101F * scale, 0.0101F * scale);
            if (!fadeDisabled) {
                gl.applyParams(fadeFilter);
            }
            gl.drawNodeTransformed(model, modelTransform);
            gl.flushBuffer();
            // Params are cleared after the flush, so later draws in this frame are unfiltered.
            gl.applyParams((DrawParams) null);
        }
        if (effectPlaying) {
            // When elapsed time reaches the duration, the next frame stops the effect, zeroes the
            // density and sends event 12. Until then, elapsed time grows by the frame time, is
            // clamped, and the density falls linearly. For example, with a duration of 1000 and
            // 500 elapsed, the density is 0.9.
            if (effectElapsed >= effectDuration) {
                effectPlaying = false;
                if (!fadeDisabled) {
                    fadeFilter.setDensity(0.0F);
                }
                notifyListeners(12, 0);
            } else {
                effectElapsed += GameThread.currentFrameDuration;
                if (effectElapsed > effectDuration) {
                    effectElapsed = effectDuration;
                }
                if (!fadeDisabled) {
                    fadeFilter.setDensity(1.8F - 1.8F * effectElapsed / effectDuration);
                }
            }
        }
        if (effectPlaying && effectResource != null) {
            EffectManager.instance.drawEffect(effectResource, gl, effectTransform, 100.0F,
                    effectElapsed * GameThread.currentFrameDuration / 100);
            gl.flushBuffer();
        }
        int textLeft = Theme.panelLeft + 4;
        int textTop = insetTop + 4;
        int headerWidth = Theme.panelWidth - 8;
        int totalWidth = Display2.getWidth() - textLeft;
        // The header slides in from the right. For example, a totalWidth of 200 with scaleByPhase
        // returning 150 shifts it 50 px right.
        int offset = totalWidth - scaleByPhase(totalWidth);
        textLeft += offset;
        if (nameLabel != null) {
            GraphicsUtil.drawScaledRegion(g, frameImage, textLeft, textTop, 24, 11, 0, 0, 24, 11, 24,
                    11);
            int lineY = textTop + 11;
            g.setColor(Theme.lightGreenWithAlpha(fadeAlpha));
            g.drawLine(textLeft, lineY, textLeft + headerWidth, lineY);
            g.setColor(Theme.darkOliveWithAlpha(fadeAlpha));
            lineY += 2;
            g.drawLine(textLeft, lineY, textLeft + headerWidth, lineY);
            int labelX = textLeft + (headerWidth - nameLabel.getWidth()) / 2;
            // The label is centred across the header width, with its bottom edge on the first rule
            // at textTop + 11.
            int labelY = lineY - 2 - nameLabel.getHeight();
            nameLabel.posX = labelX;
            nameLabel.posY = labelY;
            nameLabel.setAlpha(fadeAlpha);
            nameLabel.draw(g);
        } else {
            HudPainter.drawHeader(overrideName != null ? overrideName : itemDef.name, textLeft, textTop,
                    headerWidth, frameImage, g, fadeAlpha);
        }
        if (showRedOverlay) {
            g.setColor(Graphics.argb(255, 0, 0, 95));
            g.fillRect(0, 0, Display2.getWidth(), Display2.getHeight());
        }
    }

    @Override
    public void show() {
        // Clearing the effect state means a reopened panel does not report the previous effect as
        // finished.
        effectPlaying = false;
        effectElapsed = 0;
        super.show();
    }
}
