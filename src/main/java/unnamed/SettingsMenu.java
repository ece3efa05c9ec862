package unnamed;

import java.util.Arrays;

public class SettingsMenu extends MenuScreen {
  private int itemIndex;

  /**
   * Fills up to seven item ids, and the button count is set to however many were actually added.
   */
  private void init() {
    final int itemCount = getItemCount();
    final int[] items = new int[itemCount];
    final boolean[] enabled = new boolean[itemCount];
    Arrays.fill(items, -1);
    Arrays.fill(enabled, true);
    items[itemIndex++] = 14;
    items[itemIndex++] = 16;
    items[itemIndex++] = 20;
    items[itemIndex++] = 18;
    items[itemIndex++] = 15;
    items[itemIndex++] = 17;
    // The item with id 12 is included only once the player has spawned at least once, so the list
    // holds 6 or 7 items.
    if (Player.current.spawnCount > 0) {
      items[itemIndex++] = 12;
    }
    setButtonCount(itemIndex);
    for (int i = 0; i < itemIndex; ++i) {
      addButton(items[i], "", enabled[i]);
    }
    finishLayout();
  }

  public int getItemCount() {
    return 7;
  }

  @Override
  public void create() {
    this.attachScene(new MenuButtonList());
    this.setTitle(Messages.getText(76));
    this.setTitle(Messages.getText(79));
    this.init();
  }

  {
    this.itemIndex = 0;
  }
}
