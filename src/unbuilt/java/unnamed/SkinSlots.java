package unnamed;

/**
 * Per-slot widget arrays for the menu. All of them start null; the constructor only stores the
 * owning menu.
 */
class SkinSlots
{
    final CharaMakeMenu menu;
    public TextButton[] buttons;
    public CharaEditCell[] editCells;
    public CharaPartCell[] partCells;
    public CharaColorCell[] colorCells;
    public CharaOptionCell[] optionCells;
    public PulsingHighlight[] highlights;
    public UiImage[] imageViews;

    SkinSlots(final CharaMakeMenu menu) {
        super();
        this.menu = menu;
    }
}
