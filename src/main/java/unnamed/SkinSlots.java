/*
 * Plain holder for a CharaMakeMenu's editor widget arrays: buttons, gender, hair and skin cells,
 * highlights and camera buttons.
 */
package unnamed;

class SkinSlots
{
    final CharaMakeMenu menu;
    public ButtonWidget[] slots;
    public CharaEditCell[] genderCells;
    public CharaEditSlotA[] hairColorCells;
    public CharaEditSlotB[] hairStyleCells;
    public CharaEditSlotC[] skinColorCells;
    public PulsingHighlight[] highlights;
    public TexturedWidget[] cameraButtons;

    SkinSlots(final CharaMakeMenu menu) {
        super();
        this.menu = menu;
    }
}
