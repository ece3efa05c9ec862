/*
 * Shows seven option boxes, one per filter bit, plus a reset text row, and keeps
 * Game.instance.filter in step with them. A change in a box reaches onChildEvent, which sets or
 * clears that box's bit; the helper then pushes the new mask to the main window when a game screen
 * exists and calls GameThread.instance.onDestroy(). The reset row restores the default mask and
 * re-reads every box from it. Layout and input are delegated to a vertical ListPanel positioned
 * from the display height.
 */
package unnamed;

/**
 * Toggles bits of Game.instance.filter: weapon 1, gem 2, armor 4, food 8, scroll 16, potion
 * 32, quest 128. Bit 64 is never touched here. Index 0 means the bit is set, index 1 means it is
 * cleared.
 */
public class LootFilterMenu extends BaseMenu implements ComponentListener {
    private OptionField weaponFilter;
    private OptionField potionFilter;
    private OptionField scrollFilter;
    private OptionField armorFilter;
    private OptionField gemFilter;
    private OptionField foodFilter;
    private OptionField questFilter;
    private ListPanel menuPanel;
    /**
     * Still 0 when init reads it, since the constructor calls init after field initialisation.
     */
    int mode = 0;

    public LootFilterMenu() {
        init();
    }

    /**
     * Loads the default filter and reloads each box from its bit. The mask reaches the main window
     * only when a game screen exists. This reset does not call GameThread.instance.onDestroy(),
     * unlike the per-box setters.
     */
    private void applyFilters() {
        Game.instance.loadFilterDefault();
        // init only calls setSelectedIndex(1) for clear bits, whereas this reset writes both
        // cases, so a box left at 1 returns to 0 when its default bit is set.
        this.weaponFilter.setSelectedIndex((Game.instance.filter & 1) != 0 ? 0 : 1);
        this.potionFilter.setSelectedIndex((Game.instance.filter & 32) != 0 ? 0 : 1);
        this.scrollFilter.setSelectedIndex((Game.instance.filter & 16) != 0 ? 0 : 1);
        this.armorFilter.setSelectedIndex((Game.instance.filter & 4) != 0 ? 0 : 1);
        this.gemFilter.setSelectedIndex((Game.instance.filter & 2) != 0 ? 0 : 1);
        this.foodFilter.setSelectedIndex((Game.instance.filter & 8) != 0 ? 0 : 1);
        // Same mapping with the test inverted: bit 128 clear gives index 1, set gives 0.
        this.questFilter.setSelectedIndex((Game.instance.filter & 128) == 0 ? 1 : 0);
        if (GameScreen2.instance != null) {
            GameScreen2.instance.mainWindow.applyFilter(Game.instance.filter);
        }
    }

    private void init() {
        this.labels = GraphicsUtil.readSplitFile("ui/txt/op_menu.txt", ResourceSource.getInstance());
        initRows();
        // Each box gets its own colour and the shared choice list labels[0]; its index is moved to
        // 1 only when its bit is clear in the current mask.
        this.weaponFilter = new OptionField(this.labels[11][0], Theme.colorWhite, 15, this.labels[0], 80);
        if ((Game.instance.filter & 1) == 0) {
            this.weaponFilter.setSelectedIndex(1);
        }
        this.weaponFilter.addListener(this);
        this.armorFilter = new OptionField(this.labels[11][1], Theme.colorBlue, 15, this.labels[0], 80);
        if ((Game.instance.filter & 4) == 0) {
            this.armorFilter.setSelectedIndex(1);
        }
        this.armorFilter.addListener(this);
        this.potionFilter = new OptionField(this.labels[11][2], Theme.colorAmber, 15, this.labels[0], 80);
        if ((Game.instance.filter & 32) == 0) {
            this.potionFilter.setSelectedIndex(1);
        }
        this.potionFilter.addListener(this);
        this.scrollFilter = new OptionField(this.labels[11][3], Theme.colorLightBrown, 15, this.labels[0], 80);
        if ((Game.instance.filter & 16) == 0) {
            this.scrollFilter.setSelectedIndex(1);
        }
        this.scrollFilter.addListener(this);
        this.gemFilter = new OptionField(this.labels[11][4], Theme.colorGold, 15, this.labels[0], 80);
        if ((Game.instance.filter & 2) == 0) {
            this.gemFilter.setSelectedIndex(1);
        }
        this.gemFilter.addListener(this);
        this.foodFilter = new OptionField(this.labels[11][5], Theme.colorGreen, 15, this.labels[0], 80);
        if ((Game.instance.filter & 8) == 0) {
            this.foodFilter.setSelectedIndex(1);
        }
        this.foodFilter.addListener(this);
        this.questFilter = new OptionField(this.labels[11][6], Theme.colorGold, 15, this.labels[0], 80);
        if ((Game.instance.filter & 128) == 0) {
            this.questFilter.setSelectedIndex(1);
        }
        this.questFilter.addListener(this);
        // Panel order differs from field order: weapon, armor, potion, scroll, gem, food, quest,
        // then the reset text labels[6][0], which onChildEvent matches by text.
        this.menuPanel = new ListPanel(new Object[]{this.weaponFilter, this.armorFilter, this.potionFilter, this.scrollFilter, this.gemFilter, this.foodFilter, this.questFilter, this.labels[6][0]}, new CornerFrame(), new Drawable3(this.itemRows[2]), this.labels[12]);
        this.menuPanel.titleMargin = -1;
        this.menuPanel.orientation = 1;
        if (this.mode == 0) {
            ListPanel baseScreen = this.menuPanel;
            // A display height of 240 and a panel height of 120 give (240 - 120) / 2 - 8 = 52.
            baseScreen.posY = ((Display2.getHeight() - this.menuPanel.getHeight()) / 2) - 8;
        } else {
            ListPanel baseScreen2 = this.menuPanel;
            baseScreen2.posY = ((Display2.getHeight() - this.menuPanel.getHeight()) - Theme.defaultFont.getHeight()) - 6;
        }
        this.menuPanel.addListener(this);
        this.menuPanel.setPadding(4, 4, 3, 0);
        this.menuPanel.wrap = true;
        this.menuPanel.bind(new boolean[]{true, true, false, false});
    }

    private void clearFilterBits(int i) {
        // ANDing with ~i keeps every other bit: a mask of 181 (10110101) with i = 32 becomes 149
        // (10010101); clearing a bit that is already clear leaves the mask unchanged.
        Game.instance.filter = (~i) & Game.instance.filter;
        if (GameScreen2.instance != null) {
            GameScreen2.instance.mainWindow.applyFilter(Game.instance.filter);
        }
        GameThread.instance.onDestroy();
    }

    private void setFilterBits(int i) {
        // OR makes repeats harmless: setting bit 4 on a mask of 5 leaves 5.
        Game.instance.filter |= i;
        if (GameScreen2.instance != null) {
            GameScreen2.instance.mainWindow.applyFilter(Game.instance.filter);
        }
        GameThread.instance.onDestroy();
    }

    @Override // unnamed.ComponentListener
    public void onChildEvent(Element2 component, int i, int i2) {
        if (component == this.menuPanel) {
            // Forwarding comes first, so listeners see event 5 before the menu hides itself.
            notifyListeners(i, i2);
        }
        if (component == this.menuPanel) {
            if (i == 1) {
                if (this.menuPanel.getSelectedItem().toString().equals(this.labels[6][0])) {
                    SaveStore.instance.play("se_submit2");
                    applyFilters();
                }
            } else if (i == 5) {
                // Event 5 only hides the menu; it does not resume GameThread or close.
                this.visible = false;
            }
        } else if (component == this.weaponFilter) {
            if (this.weaponFilter.getSelectedIndex() == 0) {
                setFilterBits(1);
            } else {
                clearFilterBits(1);
            }
        } else if (component == this.potionFilter) {
            if (this.potionFilter.getSelectedIndex() == 0) {
                setFilterBits(32);
            } else {
                clearFilterBits(32);
            }
        } else if (component == this.scrollFilter) {
            if (this.scrollFilter.getSelectedIndex() == 0) {
                setFilterBits(16);
            } else {
                clearFilterBits(16);
            }
        } else if (component == this.armorFilter) {
            if (this.armorFilter.getSelectedIndex() == 0) {
                setFilterBits(4);
            } else {
                clearFilterBits(4);
            }
        } else if (component == this.gemFilter) {
            if (this.gemFilter.getSelectedIndex() == 0) {
                setFilterBits(2);
            } else {
                clearFilterBits(2);
            }
        } else if (component == this.foodFilter) {
            if (this.foodFilter.getSelectedIndex() == 0) {
                setFilterBits(8);
            } else {
                clearFilterBits(8);
            }
        } else if (component == this.questFilter) {
            if (this.questFilter.getSelectedIndex() == 0) {
                setFilterBits(128);
            } else {
                clearFilterBits(128);
            }
        }
    }

    @Override // unnamed.Component
    public void processInput() {
        this.menuPanel.processInput();
    }

    @Override // unnamed.Component
    public void relayout() {
        super.relayout();
        this.menuPanel.relayout();
    }

    @Override // unnamed.Component
    protected void paintContent(Graphics graphics) {
        this.menuPanel.draw(graphics);
    }

    @Override // unnamed.Component
    public void show() {
        this.focusable = true;
        super.show();
        this.menuPanel.show();
    }
}
