/*
 * Fills a MenuScreen with seven fixed buttons once create has built the panel and set its title.
 */
package unnamed;

import java.util.Arrays;

public class ExtraMenu extends MenuScreen {
  private int itemIndex;

  private void init() {
    final int itemCount = getItemCount();
    final int[] items = new int[itemCount];
    final boolean[] enabled = new boolean[itemCount];
    Arrays.fill(items, -1);
    Arrays.fill(enabled, true);
    // Seven entries match getItemCount exactly, so every slot is used and all buttons start
    // enabled.
    items[itemIndex++] = 33;
    items[itemIndex++] = 34;
    items[itemIndex++] = 35;
    items[itemIndex++] = 36;
    items[itemIndex++] = 23;
    items[itemIndex++] = 25;
    items[itemIndex++] = 26;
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
    this.setTitle(Messages.getText(80));
    this.init();
  }

  {
    this.itemIndex = 0;
  }
}
