/*
 * Fills a MenuScreen with seven fixed item buttons once create has built the panel and set its
 * title.
 */
package unnamed;

import java.util.Arrays;

public class ItemMenu extends MenuScreen {
  private int itemIndex;

  private void init() {
    final int itemCount = getItemCount();
    final int[] items = new int[itemCount];
    final boolean[] enabled = new boolean[itemCount];
    Arrays.fill(items, -1);
    Arrays.fill(enabled, true);
    // Seven entries match getItemCount exactly, so setButtonCount receives 7 and each button
    // starts enabled.
    items[itemIndex++] = 9;
    items[itemIndex++] = 10;
    items[itemIndex++] = 0;
    items[itemIndex++] = 8;
    items[itemIndex++] = 11;
    items[itemIndex++] = 13;
    items[itemIndex++] = 19;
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
    this.setTitle(Messages.getText(77));
    this.init();
  }

  {
    this.itemIndex = 0;
  }
}
