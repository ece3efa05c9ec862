/*
 * Shared helpers for menu screens: a factory for self-closing option-list dialogs, a debug-mode
 * check, a pair of index maps between two orderings of four slots, and initRows, which cuts icon
 * group 7 into four row drawables kept in itemRows.
 */
package unnamed;

public abstract class BaseMenu extends Listener
{
    protected Bitmap2 iconSheet;
    protected Drawable3[] itemRows;
    protected String[][] labels;

    /**
     * Builds a list dialog that ignores input for its first 3 frames and closes itself once an
     * option is chosen.
     */
    public static final Dialog2 newOptionList(String[] lines)
    {
        Dialog2 popup = GameThread.getSettings().createDialog();
        popup.setType(1);
        popup.setLayout(DialogFactory.DEFAULT_STYLE);
        popup.initialDelay = 3;
        popup.setAlpha(255);
        popup.setOptions(lines);
        popup.closeOnAccept = true;
        return popup;
    }

    public static final boolean all()
    {
        // True whenever the game load context is not in debug mode.
        return !GameThread.instance.getGameLoadContext().isDebug();
    }
    /**
     * Maps 0 to 2, 1 to 3, 2 to 1 and anything else to 0; toSourceIndex reverses it for inputs 0
     * to 2, e.g. 1 goes to 3 and back to 1.
     */
    public static final int toDisplayIndex(int option)
  {
    switch (option) {
      case 0: {
        return 2;
      }
      case 1: {
        return 3;
      }
      case 2: {
        return 1;
      }
    }
    return 0;
  }

  public static final int toSourceIndex(int option)
  {
    switch (option) {
      case 1: {
        return 2;
      }
      case 2: {
        return 0;
      }
      case 3: {
        return 1;
      }
    }
    return 0;
  }

    protected void initRows()
    {
        UiImages.loadGroup(7);
        iconSheet = UiImages.getGroup(7)[0];
        // Each row's slice starts 10 lower in the sheet, so row 2 uses height 21 at offset 20.
        int[] rowHeights = new int[]{25, 54, 21, 37};
        itemRows = new Drawable3[rowHeights.length];
        for (int row = 0; row < itemRows.length; row++) {
            itemRows[row] = new Drawable3(iconSheet, 0, 0, rowHeights[row], 10, 0, row * 10, rowHeights[row], 10, 54, 40);
        }
    }
}
