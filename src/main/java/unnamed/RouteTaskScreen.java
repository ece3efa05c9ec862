/*
 * Lets the player pick one of the loaded routes whose time window contains the current local
 * minute, fetch the pet list, choose pets, and send them with a release request. Route selection,
 * pet checks and confirmation dialogs run in onChildEvent and processInput. layoutChildren polls
 * the pending Result: it filters and loads the fetched pets, or applies a finished release, and it
 * also advances the fade. Chosen pets are counted in pendingAmount and may not push maxSlots past
 * 20. Popups are told apart by callbackId: 4 is fetch progress, 2 is release progress, 1 is
 * confirmation, 6 is the slot warning, and 5 and 3 close the pet list.
 */
package unnamed;

public class RouteTaskScreen extends Widget2 implements ComponentListener {
   private ListPanel routeList;
   private PetListMenu resultList;
   private WrappedTextBox footer;
   private Dialog2 progressPopup;
   private PeMenu confirmPopup;
   private Dialog2 messagePopup;
   /**
    * True while the screen fades in; false after routeList event 4, which fades it out.
    */
   private boolean fadingIn = false;
   /**
    * Milliseconds into the current fade, capped at 300 by layoutChildren.
    */
   private int fadeTimer = 0;
   private String[][] texts;
   /**
    * Request polled by layoutChildren; the callback of progressPopup tells whether it is the fetch
    * or the release.
    */
   private Result pendingRequest;
   private int selectedRoute = 0;
   /**
    * Number of pets chosen for the release. In multi-select mode it follows the checkboxes; in
    * single mode it is 1.
    */
   private int pendingAmount = 0;
   /**
    * Maps each visible route row to its index in PetManager's loaded arrays, since out-of-window
    * routes are skipped.
    */
   private int[] rowRoutes = new int[0];
   private Bitmap2[] icons;

   private boolean isAvailable(long uuid, String nick, int level, byte flags) {
      // An entry counts only with a nonzero uuid, a non-empty nick and bit 7 of its flags clear.
      return uuid != 0L && nick.length() > 0 && !CoreUtil.testBit(flags, 7);
   }

   // Drops entries that are not available from the result's parallel arrays.
   private boolean removeUnavailable(Result source) {
      // Slots 1..7 of emptyArgs are parallel arrays of one length; slot 0 is left untouched.
      long[] uuids = (long[])source.emptyArgs[1];
      int[] types = (int[])source.emptyArgs[2];
      String[] nicks = (String[])source.emptyArgs[3];
      short[] stats = (short[])source.emptyArgs[4];
      short[] levels = (short[])source.emptyArgs[5];
      byte[] flags = (byte[])source.emptyArgs[6];
      String[] descriptions = (String[])source.emptyArgs[7];
      int c = 0;

      int i;
      for(i = 0; i < uuids.length; ++i) {
         if (this.isAvailable(uuids[i], nicks[i], levels[i], flags[i])) {
            ++c;
         }
      }

      long[] targetuuids = new long[c];
      int[] targettypes = new int[c];
      String[] targetnicks = new String[c];
      short[] targetstats = new short[c];
      short[] targetlevels = new short[c];
      byte[] targetflags = new byte[c];
      String[] targetdescriptions = new String[c];
      // Turns the count into the last index; the second pass fills from the end backwards so kept
      // entries stay in their original order.
      --c;

      // Example: uuids {5, 0, 9} give c = 2, then index 1 gets 9 and index 0 gets 5, which yields
      // {5, 9}.
      for(i = uuids.length - 1; i >= 0; --i) {
         if (this.isAvailable(uuids[i], nicks[i], levels[i], flags[i])) {
            targetuuids[c] = uuids[i];
            targettypes[c] = types[i];
            targetnicks[c] = nicks[i];
            targetstats[c] = stats[i];
            targetlevels[c] = levels[i];
            targetflags[c] = flags[i];
            targetdescriptions[c] = descriptions[i];
            --c;
         }
      }

      source.emptyArgs[1] = targetuuids;
      source.emptyArgs[2] = targettypes;
      source.emptyArgs[3] = targetnicks;
      source.emptyArgs[4] = targetstats;
      source.emptyArgs[5] = targetlevels;
      source.emptyArgs[6] = targetflags;
      source.emptyArgs[7] = targetdescriptions;
      // False when every entry was dropped, which makes layoutChildren show the empty-result
      // popup.
      return targetuuids.length > 0;
   }

   private void populateRouteList() {
      this.routeList.clearItems();
      // Sized for every loaded route; only the first rows entries are used.
      this.rowRoutes = new int[PetManager.instance.loadedCount];
      int rows = 0;
      long currentTime = Config.clock.getLocalMinutes();

      for(int i = 0; i < PetManager.instance.loadedCount; ++i) {
         // The window is half-open, so a route whose end minute equals the current minute is
         // hidden.
         if (PetManager.instance.loadedStartMinutes[i] <= currentTime && currentTime < PetManager.instance.loadedEndMinutes[i]) {
            TextLabel name = new TextLabel(PetManager.instance.loadedNames[i], 108, 12);
            TextLabel level = new TextLabel(String.valueOf(PetManager.instance.loadedLevels[i]), 18, 12);
            level.alignment = 4;
            TextLabel duration = new TextLabel(this.formatDuration(PetManager.instance.loadedStartTimes[i]), 42, 12);
            this.routeList.addItem(new BoxPanel(new Object[]{name, level, duration}, new int[]{6, 12}));
            this.rowRoutes[rows++] = i;
         }
      }

   }

   private void showWarningPopup() {
      // Skips when a message popup is already showing, so popups never stack.
      if (this.messagePopup == null || this.messagePopup.isHidden()) {
         this.messagePopup = this.createPopup(0, 6, this.texts[104]);
         this.messagePopup.cancellable = true;
         this.messagePopup.layoutMode = 1;
         this.messagePopup.buttonGap = 1;
         this.messagePopup.setOptions(this.texts[105]);
         // Pre-focuses the second option; only option 0 opens the PeMenu in onChildEvent.
         this.messagePopup.focusOption(1);
      }

   }

   private Dialog2 createPopup(int mode, int callbackId, Object content) {
      Dialog2 p = DialogFactory.createHostedDialog(mode, callbackId, content, this, this);
      if (mode == 2) {
         // Mode 2 is used for the yes/no confirmations, and only those can be cancelled.
         p.cancellable = true;
      }

      return p;
   }

   private void showProgressPopup(int callbackId) {
      // Reuses a visible progress popup instead of opening a second one.
      if (this.progressPopup == null || this.progressPopup.isHidden()) {
         this.progressPopup = this.createPopup(0, callbackId, this.texts[34][0]);
         this.progressPopup.inputLocked = true;
         this.progressPopup.indented = true;
      }

   }

   private String formatDuration(int t) {
      // t is minutes. 1440 or more shows whole days from text 122, so 3000 gives 2. Smaller values
      // give h:mm padded to five characters, so 75 gives 1:15.
      return 1440 <= t ? CoreUtil.replace(this.texts[122][0], "$1", t / 60 / 24) : CoreUtil.pad(t / 60 + ":" + DigitRenderer.padNumber(t % 60, 2), 5, false);
   }

   @Override
   public void onChildEvent(Element2 source, int id, int data) {
      int p;
      if (source == this.routeList) {
         if (id == 1) {
            long currentTime = Config.clock.getLocalMinutes();
            // data is the row index, so rowRoutes converts it back to the route index.
            int route = this.rowRoutes[data];
            // The window is checked again because the clock may have moved past the route's end
            // since the list was built.
            if (PetManager.instance.loadedStartMinutes[route] <= currentTime && currentTime < PetManager.instance.loadedEndMinutes[route]) {
               this.selectedRoute = route;
               this.pendingAmount = 0;
               GraphicsUtil.setFlag(false);
               this.resultList.reset();
               this.resultList.show();
               this.footer.close();
               // Fetches the full pet list; layoutChildren receives it through progress callback
               // 4.
               this.pendingRequest = PetManager.instance.requestAllPets();
               this.showProgressPopup(4);
            } else {
               this.messagePopup = this.createPopup(0, 0, this.texts[123]);
            }
         } else if (id == 4) {
            // Starts the fade-out from zero.
            this.fadingIn = false;
            this.fadeTimer = 0;
            this.footer.close();
         } else if (id == 5) {
            this.close();
         } else if (id == 6) {
            this.footer.clearText();
            this.footer.appendLines(this.texts[41], Theme.colorWhite);
            this.footer.scrollToEnd();
         }
      } else if (source == this.resultList) {
         // Events 1 and 4098 both toggle or pick a pet entry; any other id only matters when it is
         // 5.
         if (id != 1 && id != 4098) {
            if (id == 5) {
               GraphicsUtil.setFlag(true);
            }
         } else {
            boolean accept = true;
            // An entry is rejected if flag bit 2 or bit 3 is set, or if the route's level exceeds
            // the pet's required level; each case shows its own text.
            if (CoreUtil.testBit(this.resultList.petFlags[data], 2)) {
               accept = false;
               this.messagePopup = this.createPopup(0, 0, CoreUtil.replace(this.texts[118][0], "$1", this.resultList.petDescriptions[data]));
            } else if (CoreUtil.testBit(this.resultList.petFlags[data], 3)) {
               accept = false;
               this.messagePopup = this.createPopup(0, 0, this.texts[119][0]);
            } else if (PetManager.instance.loadedLevels[this.selectedRoute] > this.resultList.requiredLevels[data]) {
               accept = false;
               this.messagePopup = this.createPopup(0, 0, this.texts[120][0]);
            }

            if (accept) {
               if (this.resultList.highlightSelected) {
                  int previous = this.pendingAmount;
                  // In multi-select mode the checkbox has already toggled, so a check adds 1 and
                  // an uncheck removes 1.
                  this.pendingAmount = (this.resultList.checked[data] ? 1 : -1) + previous;
               } else {
                  this.pendingAmount = 1;
               }

               // Example: maxSlots 18 and pendingAmount 2. Checking a third pet gives 21, so the
               // warning opens, the box is unchecked and pendingAmount drops back to 2.
               if (20 < PetManager.instance.maxSlots + this.pendingAmount) {
                  if (20 < this.pendingAmount) {
                     this.messagePopup = this.createPopup(0, 0, this.texts[121]);
                  } else {
                     this.showWarningPopup();
                  }

                  this.resultList.checked[data] = false;
                  --this.pendingAmount;
               } else if (!this.resultList.highlightSelected) {
                  // In single-select mode a valid pick asks for confirmation at once, with the pet
                  // name in $1 and the route name in XX.
                  this.messagePopup = this.createPopup(2, 1, CoreUtil.replaceAll(this.texts[99], new String[]{"$1", this.resultList.petNames[data], "XX", PetManager.instance.loadedNames[this.selectedRoute]}));
               }
            } else {
               this.resultList.checked[data] = false;
            }
         }
      } else if (source == this.confirmPopup) {
         if (id == 11) {
            GraphicsUtil.setFlag(true);
         } else if (id == 15) {
            GraphicsUtil.setFlag(false);
         } else if (id == 5) {
            GraphicsUtil.storePair(this.texts[34][2], "");
            this.remove(this.confirmPopup);
            this.confirmPopup = null;
         }
      } else if (source == this.messagePopup) {
         if (id == 1) {
            // Callback 5 (no pets found) and callback 3 (release finished) both end with the pet
            // list closed.
            if (this.messagePopup.callbackId != 5 && this.messagePopup.callbackId != 3) {
               if (this.messagePopup.callbackId == 1) {
                  if (this.messagePopup.getSelectedIndex() == 0) {
                     long currentTime = Config.clock.getLocalMinutes();
                     // The route window is checked again before sending, as on route selection.
                     if (PetManager.instance.loadedStartMinutes[this.selectedRoute] <= currentTime && currentTime < PetManager.instance.loadedEndMinutes[this.selectedRoute]) {
                        long[] uuids = new long[this.pendingAmount];
                        p = 0;

                        // Collects at most pendingAmount ids. Without highlightSelected every row
                        // passes the test.
                        for(int i = 0; p < this.pendingAmount && i < this.resultList.checked.length; ++i) {
                           if (!this.resultList.highlightSelected || this.resultList.checked[i]) {
                              uuids[p++] = this.resultList.petIds[i];
                           }
                        }

                        // The request is keyed by the route's loaded item id and watched under
                        // progress callback 2.
                        this.pendingRequest = PetManager.instance.requestPetRelease(PetManager.instance.loadedItemIds[this.selectedRoute], uuids);
                        this.showProgressPopup(2);
                     } else {
                        this.messagePopup = this.createPopup(0, 0, this.texts[123]);
                     }
                  }
               } else if (this.messagePopup.callbackId == 6 && this.messagePopup.getSelectedIndex() == 0) {
                  // Option 0 of the slot warning opens the PeMenu; its close event 5 removes it
                  // again.
                  this.confirmPopup = new PeMenu();
                  this.confirmPopup.addListener(this);
                  this.add(this.confirmPopup);
                  this.confirmPopup.show();
                  this.resultList.clearFocus();
               }
            } else {
               this.resultList.close();
            }
         } else if (id == 11) {
            GraphicsUtil.setFlag(true);
         } else if (id == 15) {
            GraphicsUtil.setFlag(false);
         }
      }

   }

   @Override
   public void layoutChildren() {
      // Polled each layout pass; the progress popup's callback selects the release or the fetch
      // branch.
      if (this.pendingRequest != null && this.progressPopup != null) {
         if (this.progressPopup.callbackId == 2) {
            if (this.pendingRequest.isDone()) {
               // The chosen pets are added to the slot count only after the release reports done.
               PetManager.instance.maxSlots += this.pendingAmount;
               this.pendingAmount = 0;
               // Callback 3 means closing this result popup also closes the pet list.
               this.messagePopup = this.createPopup(0, 3, CoreUtil.replaceAll(this.texts[103], new String[]{"$1", this.formatDuration(PetManager.instance.loadedStartTimes[this.selectedRoute])}));
               this.progressPopup.close();
               this.progressPopup = null;
               this.pendingRequest = null;
            }
         } else if (this.progressPopup.callbackId == 4) {
            if (this.pendingRequest.isDone()) {
               if (this.removeUnavailable(this.pendingRequest)) {
                  this.resultList.loadState(this.pendingRequest);
                  // Entries are filtered against the route's level before display.
                  this.resultList.filterEntries(PetManager.instance.loadedLevels[this.selectedRoute], (byte)-116);
                  // Two or more entries switch the list to multi-select checkboxes; a single entry
                  // is picked directly.
                  this.resultList.highlightSelected = 2 <= this.resultList.getItemCount();
               } else {
                  this.messagePopup = this.createPopup(0, 5, this.texts[102]);
               }

               this.progressPopup.close();
               this.progressPopup = null;
               this.pendingRequest = null;
            } else if (InputState.instance.isSneakOrFlag23()) {
               this.progressPopup.close();
               this.progressPopup = null;
               this.pendingRequest = null;
               this.resultList.close();
            }
         }
      }

      // Runs every pass, even with no request, so the fade keeps advancing.
      this.fadeTimer = Math.min(this.fadeTimer + GameThread.currentFrameDuration, 300);
   }

   public RouteTaskScreen() {
      GameThread.runGarbageCollection();
      this.texts = GraphicsUtil.readSplitFile("ui/txt/pe_menu.txt", ResourceSource.getInstance());
      UiImages.loadGroup(21);
      this.icons = UiImages.getGroup(21);
      TextLabel title = new TextLabel(this.texts[40][0]);
      title.alignment = 96;
      this.layoutManager = new EquipShopBackdrop(title, 12);
      this.layoutManager.applyInsets(this);
      CornerFrame frame = new CornerFrame(16, 0);
      frame.setInsets(19, 4, 12, 16);
      this.routeList = new ListPanel();
      this.routeList.initWith(5, 178, frame, null, 0);
      this.routeList.setPadding(4, 4, 3, 0);
      this.routeList.setPosition((Display2.getWidth() - this.routeList.getWidth()) / 2, (Display2.getHeight() - this.routeList.getHeight()) / 2);
      this.routeList.addListener(this);
      // The flags passed to bind are kept as given.
      this.routeList.bind(new boolean[]{true, true, false, false});
      this.add(this.routeList);
      TextLabel c = new TextLabel(this.texts[40][0], 206, 12);
      TextLabel l = new TextLabel(this.texts[40][1], 180, 12);
      c.alignment = 96;
      l.alignment = 4;
      // Header labels drawn beside the list, placed relative to its left inset and above its first
      // row.
      this.routeList.sideItems = new Element2[]{c, l};
      this.routeList.sideItemX = new int[]{-this.routeList.insetLeft, -this.routeList.insetLeft};
      this.routeList.sideItemY = new int[]{-14, 2};
      this.footer = new WrappedTextBox(36, 3, new Decorator());
      this.footer.setPosition(0, Display2.getHeight() - insetBottom - this.footer.getHeight() - 1);
      this.footer.focusable = false;
      this.footer.scrollSpeed = 96.0F;
      this.footer.hide();
      this.footer.setPadding(4, 4, 3, 0);
      this.add(this.footer);
      int w = Display2.getWidth();
      int h = Display2.getHeight();
      this.resultList = new PetListMenu(Theme.padding, this.icons[2]);
      // On soft-key devices the list is 64 px narrower. Otherwise it is 8 px narrower and shorter
      // by the soft-key height.
      if (GameThread.instance.getGameLoadContext().hasSoftKeys()) {
         w -= 64;
         this.resultList.width = w;
         this.resultList.height = h - (insetTop + 8 + 8);
      } else {
         w -= 8;
         this.resultList.width = w;
         this.resultList.height = h - (insetTop + 8 + 8 + GameThread.instance.getGameLoadContext().getSoftKeyHeight());
      }

      this.resultList.setPosition(4, insetTop + 4);
      this.resultList.setPadding(4, 2, 3, 0);
      this.resultList.setDuration(300);
      this.resultList.addListener(this);
      this.resultList.borderTexture = this.icons[2];
      ItemSlot.spriteSheet = this.icons[2];
      this.add(this.resultList);
      // Rounds slotCount up to the next multiple of visible cells, adding a full row when it is
      // already one. With 5 visible cells, 12 becomes 15 and 10 also becomes 15. The result is
      // capped at maxBoxSlots, and getVisibleCells must be nonzero.
      int defaultSize = (PetManager.slotCount + this.resultList.getVisibleCells()) / this.resultList.getVisibleCells() * this.resultList.getVisibleCells();
      this.resultList.resize(defaultSize > PetManager.maxBoxSlots ? PetManager.maxBoxSlots : defaultSize);
   }

   @Override
   public void relayout() {
      super.relayout();
      GraphicsUtil.setFlag(true);
   }

   @Override
   public void draw(Graphics g) {
      super.draw(g);
      if (this.resultList.visible) {
         // Draws the label followed by maxSlots+pendingAmount/20 near the bottom-right corner of
         // the pet list, 110 px in from its right edge.
         int baseX = this.resultList.posX + this.resultList.width - 110;
         int baseY = this.resultList.posY + this.resultList.height - 8;
         String[] words = new String[]{this.texts[107][0], String.valueOf(PetManager.instance.maxSlots) + "+" + String.valueOf(this.pendingAmount), "/", String.valueOf(20)};
         int[] offsets = new int[]{0, 45, 78, 84};

         for(int i = 0; i < words.length; ++i) {
            GraphicsUtil.drawShadowText(words[i], offsets[i] + baseX, Theme.defaultFont.getHeight() + baseY + 1, Theme.colorWhite, Theme.colorDark, g);
         }
      }

   }

   @Override
   protected void paintContent(Graphics context) {
      if (this.fadingIn || this.fadeTimer < 300) {
         // Alpha ramps from 0 to 255 over 300 ms, so 150 ms fading in gives 127. The fade-out
         // mirrors this, and nothing is painted once it ends.
         this.setAlpha(this.fadingIn ? this.fadeTimer * 255 / 300 : (300 - this.fadeTimer) * 255 / 300);
         this.layoutManager.paintItem(this, context);
      }

   }

   @Override
   public void processInput() {
      super.processInput();
      // Acts only when the pet list has focus, no popup is visible and the repeat input is ready.
      if (this.resultList.hasFocus() && (this.progressPopup == null || !this.progressPopup.visible) && (this.messagePopup == null || !this.messagePopup.visible) && InputState.instance.isRepeatReady()) {
         if (!this.resultList.highlightSelected) {
            this.pendingAmount = 1;
         }

         // The checks run in order: over 20 chosen, over the slot limit, at least one chosen for
         // confirmation, and otherwise none chosen.
         if (20 < this.pendingAmount) {
            this.messagePopup = this.createPopup(0, 0, this.texts[121]);
         } else if (20 < PetManager.instance.maxSlots + this.pendingAmount) {
            this.showWarningPopup();
         } else if (1 <= this.pendingAmount) {
            if (this.resultList.highlightSelected) {
               this.messagePopup = this.createPopup(2, 1, CoreUtil.replaceAll(this.texts[100], new String[]{"XX", PetManager.instance.loadedNames[this.selectedRoute]}));
            } else {
               this.messagePopup = this.createPopup(2, 1, CoreUtil.replaceAll(this.texts[99], new String[]{"$1", this.resultList.petNames[this.resultList.getSelectedIndex()], "XX", PetManager.instance.loadedNames[this.selectedRoute]}));
            }
         } else {
            this.messagePopup = this.createPopup(0, 0, this.texts[101]);
         }
      }

   }

   @Override
   public void show() {
      super.show();
      this.fadingIn = true;
      this.fadeTimer = 0;
      // Rebuilt on each show, so routes whose window opened or closed since the last visit are
      // picked up.
      this.populateRouteList();
      this.routeList.show();
   }
}
