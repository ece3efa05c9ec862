/*
 * Builds a two-choice difficulty menu with description texts, plus an info panel that previews how
 * much the choice would change each base stat. Moving the focus recomputes the preview from the
 * focused row. Confirming writes 1 or 2 into Player.current.groupId for the first or second row
 * and shows the matching message. The menu's close and cancel events close the panel or the whole
 * screen. Strings come from UI table 7, which must hold rows 2 to 5.
 */
package unnamed;

public class DifficultyScreen extends Widget2 implements ComponentListener {
   ListPanel difficultyMenu;
   UpgradeStrip infoPanel;
   private String[][] texts;

   public DifficultyScreen() {
      this.init();
   }

   private void loadTexts() {
      this.texts = UiStringTable.getStrings(7);
   }

   private void init() {
      this.visible = true;
      this.loadTexts();
      UiImages.loadGroup(17);
      Object[] menuItems = new Object[]{
         new TextLabel(this.texts[0x02][0x00], 0x63, Theme.defaultFont.getHeight()),
         new TextLabel(this.texts[0x02][0x01], 0x63, Theme.defaultFont.getHeight())
      };
      String[] descriptions = this.texts[0x03];
      Bitmap2 backgroundSprite = UiImages.getGroup(17)[0x00];
      // Drawable3 reads a 0x26 by 0x0a region of the background sprite, drawn at that same size.
      Drawable3 frameRect = new Drawable3(backgroundSprite, 0x00, 0x00, 0x26, 0x0a, 0x00, 0x00, 0x26, 0x0a, 0x26, 0x0a);
      this.difficultyMenu = new ListPanel(menuItems, new ScrollBarRenderer2(), frameRect, descriptions);
      this.difficultyMenu.titleMargin = -0x01;
      // The menu sits at x 1, centred vertically and then raised 23 pixels.
      this.difficultyMenu.setPosition(0x01, (Display2.getHeight() - this.difficultyMenu.getHeight()) / 0x02 - 0x17);
      this.difficultyMenu.addListener(this);
      this.infoPanel = new UpgradeStrip(UiImages.getGroup(17)[0x01]);
      this.infoPanel.setPosition(this.difficultyMenu.posX + 0x4c, this.difficultyMenu.posY + 0x44);
      // The preview starts from the stored group, and a stored 2 also pre-selects the second row
      // so that menu and preview agree.
      this.applyTint(Player.current.groupId);
      if (Player.current.groupId == 2) {
         this.difficultyMenu.selectIndex(0x01);
      }

      this.difficultyMenu.bind(new boolean[]{true, true, false, false});
   }

   /**
    * Fills the panel caps with how far each base stat moves under the preset for this difficulty; 2
    * takes WARM, any other value COOL.
    */
   private void applyTint(int difficulty) {
      // Each cap becomes value × scale / 100 − value, truncated to an integer. A stat of 50 under
      // scale 120 gives 60 − 50 = 10, and 7 under scale 90 gives 6 − 7 = −1; scale 100 means no
      // change.
      ItemSlotUtil.captureCurrentStats(this.infoPanel.values);
      byte[] tints;
      if (difficulty == 2) {
         tints = MainMenu.altScales;
      } else {
         tints = MainMenu.defaultScales;
      }

      // Works on a copy so that the override below never alters the shared MainMenu table.
      byte[] newTints = new byte[tints.length];
      System.arraycopy(tints, 0x00, newTints, 0x00, tints.length);
      // Job stat 3 pins the scale of stat 3 at 100, so its preview shows 0.
      if (DifficultyTable.instance.jobStatA[Player.current.jobIndex] == 3) {
         newTints[0x03] = 0x64;
      }

      for (int i = 0x00; i < this.infoPanel.caps.length; i++) {
         this.infoPanel.caps[i] = this.infoPanel.values[i] * newTints[i] / 0x64 - this.infoPanel.values[i];
      }
   }

   @Override
   public void addListener(ComponentListener listener) {
      // Also registers the listener with the menu, so outside listeners receive the menu's own
      // events directly.
      super.addListener(listener);
      this.difficultyMenu.addListener(listener);
   }

   @Override
   public void onChildEvent(Element2 source, int eventType, int data) {
      if (source == this.difficultyMenu) {
         if (eventType == 1) {
            if (this.difficultyMenu.getSelectedIndex() == 0) {
               Player.current.groupId = 1;
               GameScreen2.instance.showMessageDialog(this.texts[0x04]);
            } else {
               Player.current.groupId = 2;
               GameScreen2.instance.showMessageDialog(this.texts[0x05]);
            }

            this.difficultyMenu.close();
            this.infoPanel.close();
         } else if (eventType == 2) {
            // The preview follows the focused row, while confirmation reads the selected row.
            if (this.difficultyMenu.getFocusedIndex() == 0) {
               this.applyTint(1);
            } else {
               this.applyTint(2);
            }
         } else if (eventType == 4) {
            this.infoPanel.close();
         } else if (eventType == 5) {
            this.close();
         }
      }
   }

   @Override
   protected void layoutChildren() {
      this.infoPanel.processInput();
      this.difficultyMenu.processInput();
   }

   @Override
   protected void paintContent(Graphics g) {
      this.infoPanel.draw(g);
      this.difficultyMenu.draw(g);
   }

   @Override
   public void show() {
      super.show();
      this.difficultyMenu.show();
      this.infoPanel.show();
   }
}
