/*
 * Fills a MenuScreen with a fixed list of buttons, plus one extra label (32 in settings mode 3,
 * else 31) when the connection version is at least 15051901; create builds the panel before it
 * sets the title and fills it.
 */
package unnamed;

import java.util.Arrays;

public class ConfigMenu extends MenuScreen {
  private int itemIndex;

  private void init() {
    final int itemCount = getItemCount();
    final int[] items = new int[itemCount];
    final boolean[] enabled = new boolean[itemCount];
    Arrays.fill(items, -1);
    Arrays.fill(enabled, true);
    // itemIndex starts at 0 from the initializer and is never reset, so init works once per
    // instance; it uses 11 or 12 of the 13 slots.
    items[itemIndex++] = 28;
    items[itemIndex++] = 2;
    items[itemIndex++] = 21;
    items[itemIndex++] = 22;
    items[itemIndex++] = 1;
    items[itemIndex++] = 3;
    items[itemIndex++] = 4;
    items[itemIndex++] = 6;
    items[itemIndex++] = 27;
    if (ServerRequests.connectionVersion >= 15051901) {
      if (Config.settings.mode == 3) {
        items[itemIndex++] = 32;
      } else {
        items[itemIndex++] = 31;
      }
    }
    items[itemIndex++] = 5;
    items[itemIndex++] = 37;
    setButtonCount(itemIndex);
    for (int i = 0; i < itemIndex; ++i) {
      addButton(items[i], "", enabled[i]);
    }
    finishLayout();
  }

  public int getItemCount() {
    return 13;
  }

  @Override
  public void create() {
    this.attachScene(new MenuButtonList());
    this.setTitle(Messages.getText(76));
    this.init();
  }

  {
    this.itemIndex = 0;
  }
}
