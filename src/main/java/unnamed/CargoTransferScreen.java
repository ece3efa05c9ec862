/*
 * Shows a pet-slot screen. A tab list picks one of three slots. The list below it shows the item
 * the current pet holds in that slot, followed by every bag item of action category 6 tagged for
 * that slot. Focusing a row puts its description in the footer. Selecting a row asks PetManager to
 * use that item, or to act on the empty slot, and a locked progress popup stays up until
 * layoutChildren sees the request finish. onChildEvent starts the requests and layoutChildren
 * polls them, and the two share popup and pendingTask.
 */
package unnamed;

public class CargoTransferScreen extends Widget2 implements ComponentListener {
   /**
    * Maps the tab index 0..2 to the pet slot number passed to getItemAt and requestFeed, so tab 1
    * selects slot 11.
    */
   private static final int[] tabModes = new int[]{10, 11, 12};
   private String[] itemListLabels;
   private BaseScreen itemList;
   private WrappedTextBox footer;
   private String[][] texts;
   private int selectedTab;
   /**
    * Focused row kept across rebuilds; -1 means nothing focused yet.
    */
   private int selectedIndex = -1;
   private Dialog2 popup;
   /**
    * Request whose completion layoutChildren waits for; null when none is running or the popup
    * only waits for the pet.
    */
   private Result pendingTask = null;

   /**
    * Does nothing while the pet is not ready, so the list keeps its old rows until layoutChildren
    * or show rebuilds it later.
    */
   private void rebuildItemList(int itemId) {
      if (PetManager.instance.isPetReady()) {
         Pet pet = (Pet)PetManager.instance.currentPet.profile;
         this.itemList.clearItems();
         Item item = pet.getItemAt(itemId);
         ItemBag bag;
         int i;
         // The equipped item, if any, always becomes row 0, ahead of the bag items.
         if (item != null) {
            ItemCell ic = new ItemCell(item, 120, 12, 1);
            ic.showCount = false;
            this.itemList.addItem(ic);
         }

         bag = PlayerInventory.current.bag;

         for(i = 0; i < bag.itemCount(); ++i) {
            Unit unit = bag.itemAt(i);
            // Only category-6 items whose petIndex equals the slot are listed, so other slots'
            // items stay hidden.
            if (CardFilter.getActionCategory(unit.item) == 6 && unit.item.petIndex == itemId) {
               ItemCell ic = new ItemCell(unit, 120, 12);
               ic.showCount = false;
               this.itemList.addItem(ic);
            }
         }

         // Restores the previous focus, because clearItems drops it.
         this.itemList.setFocusedIndex(this.selectedIndex);
      }
   }

   @Override
   public void onChildEvent(Element2 source, int id, int data) {
      if (source == this) {
         // Clears the screen's message line with an empty string before closing.
         if (id == 4) {
            Display2.getCurrent().onMessage(1, "");
            this.close();
         }
      } else if (source == this.itemList) {
         if (id == 10) {
            // Reads the new tab index, so this runs after the list has moved to the tab.
            this.selectedTab = tabModes[this.itemList.getCurrentIndex()];
            this.rebuildItemList(this.selectedTab);
            this.notifyListeners(4096, this.itemList.getCurrentIndex());
         } else if (id == 2) {
            this.footer.clearText();
            ItemCell item = (ItemCell)this.itemList.getFocusedItem();
            if (item != null) {
               this.footer.addText(item.getTemplate().description, Theme.colorWhite);
            }

            // Stored so rebuildItemList can refocus the same row after a request.
            this.selectedIndex = this.itemList.getFocusedIndex();
         } else if (id == 1) {
            ItemCell item = (ItemCell)this.itemList.getSelectedItem();
            // A cell with no item means the empty slot was picked, which takes the free-slot
            // branch below.
            if (item.getItem() != null) {
               if (PetManager.instance.canUseItemWith(item.getTemplate().typeCode, PetManager.instance.currentPet.profile.type)) {
                  // Blocks the request only when the slot is already occupied and the bag holds
                  // more items than its capacity.
                  if (((Pet)PetManager.instance.currentPet.profile).getItemAt(this.selectedTab) != null && PlayerInventory.current.bag.capacity < PlayerInventory.current.bag.items.size()) {
                     DialogFactory.createHostedDialog(0, 0, this.texts[17], this, (ComponentListener)null);
                  } else {
                     // Rebuilding right away shows the list before the request finishes;
                     // layoutChildren rebuilds again once it is done.
                     this.pendingTask = PetManager.instance.requestItemUse(item.getItem());
                     this.rebuildItemList(this.selectedTab);
                     // Callback 3 marks this as the progress popup that layoutChildren closes;
                     // locked input keeps the player from dismissing it early.
                     this.popup = DialogFactory.createHostedDialog(0, 3, this.texts[34][0], this, this);
                     this.popup.inputLocked = true;
                     this.popup.indented = true;
                  }
               } else {
                  this.popup = DialogFactory.createHostedDialog(0, 0, this.texts[55], this, this);
                  this.popup.cancellable = true;
               }
            } else if (PlayerInventory.current.bag.freeSlots() > 0) {
               this.pendingTask = PetManager.instance.requestFeed(this.selectedTab);
               this.rebuildItemList(this.selectedTab);
               this.popup = DialogFactory.createHostedDialog(0, 3, this.texts[34][0], this, this);
               this.popup.inputLocked = true;
               this.popup.indented = true;
            } else {
               this.popup = DialogFactory.createHostedDialog(0, 0, this.texts[17], this, (ComponentListener)null);
               this.popup.cancellable = true;
            }
         } else if (id == 4) {
            this.close();
         }
      }

   }

   @Override
   public void layoutChildren() {
      // Polled every layout pass; only callback-3 popups, the progress ones, are managed here.
      if (this.popup != null && this.popup.callbackId == 3) {
         if (this.pendingTask != null) {
            if (this.pendingTask.isDone()) {
               this.rebuildItemList(this.selectedTab);
               this.popup.close();
               this.popup = null;
               this.pendingTask = null;
            }
         } else if (PetManager.instance.isPetReady()) {
            this.rebuildItemList(this.selectedTab);
            this.popup.close();
            this.popup = null;
         }
      }

   }

   void create() {
      this.texts = GraphicsUtil.readSplitFile("ui/txt/pe_menu.txt", ResourceSource.getInstance());
      this.footer = new WrappedTextBox(36, 3, new Decorator());
      // Places the footer above the bottom inset and the soft-key bar; anchorY below leaves out
      // the soft-key height.
      this.footer.setPosition(0, Display2.getHeight() - insetBottom - this.footer.getHeight() - 1 - GameThread.instance.getGameLoadContext().getSoftKeyHeight());
      this.footer.focusable = false;
      this.footer.scrollSpeed = 96.0F;
      this.footer.hide();
      this.footer.setPadding(4, 4, 4, 4);
      this.footer.alwaysPaint = true;
      this.footer.anchorY = Display2.getHeight() - insetBottom - this.footer.getHeight() - 1;
      this.add(this.footer);
      this.itemListLabels = this.texts[53];
      this.itemList = new BaseScreen(this.itemListLabels, 5, new CornerFrame(16, 0), 138, 0);
      this.itemList.textOffsetY -= 16;
      this.itemList.arrowY -= 16;
      this.itemList.arrowRightMargin += 8;
      this.itemList.setPadding(4, 8, 4, 8);
      // Right-aligns the tab list against the right inset, 2 px in, and 18 px below the top inset.
      this.itemList.setPosition(Display2.getWidth() - (insetRight + this.itemList.getWidth() + 2), insetTop + 18);
      this.itemList.addListener(this);
      this.add(this.itemList);
   }

   @Override
   public void show() {
      super.show();
      // Always reopens on the first tab, while the rows are rebuilt for the stored selectedTab.
      this.itemList.setCurrentIndex(0);
      this.rebuildItemList(this.selectedTab);
      // If the pet is not loaded, a locked popup with callback 3 and no task waits until
      // layoutChildren finds the pet ready.
      if (!PetManager.instance.isPetReady()) {
         this.popup = DialogFactory.createHostedDialog(0, 3, this.texts[1][0], this, (ComponentListener)null);
         this.popup.inputLocked = true;
      }

      this.footer.show();
      this.itemList.show();
      Display2.getCurrent().onMessage(1, this.texts[124][0]);
   }
}
