/*
 * Lets the player pick actors as targets, either on the field map (boardSource) or in a battle
 * (unitSource with its health bars). A bitmask filter, built from a WazaData entry or reset,
 * decides which actors qualify. Each handleInput frame clears result, restarts highlights and lets
 * the source handler rebuild the candidates. It then cancels on the sneak input or submits on a
 * ready repeat. submit moves the selection into result and notifies listeners with event 0x01,
 * while cancel sends 0x04. Every filter setter calls setMode, which clears the selection.
 */
package unnamed;

import java.util.Vector;

public class TargetSelector extends ListenableWidget {
   /**
    * Accumulates GameThread.currentFrameDuration to drive the pulse of the touch arrows.
    */
   private int pulseTick;
   /**
    * In mode 0 a single cursor moves among the candidates; in mode 1 every candidate is selected
    * at once.
    */
   private int mode;
   /**
    * When set, getResult replaces result with a random pick from it.
    */
   private boolean multiSelect;
   private boolean randomSubset;
   private GameThread host = null;
   protected FieldScene boardSource = null;
   protected Battle unitSource = null;
   private UnitHealthBar[] controls = null;
   /**
    * Bit mask read by matchesFilter. The starting value of -1 has every bit set until a filter
    * setter runs.
    */
   private int filter = -0x01;
   /**
    * Set only by submit and cleared at the start of each handleInput, so it holds a value only
    * between a submit and the next frame.
    */
   protected Actor[] result = null;
   /**
    * One entry in mode 0, all candidates in mode 1, or null when nothing is picked.
    */
   protected Actor[] selection = null;
   public int sourceId = -0x01;
   public Object target = null;

   public TargetSelector(GameThread host, Battle unitSource, UnitHealthBar[] controls) {
      this.setHost(host);
      this.unitSource = unitSource;
      this.controls = controls;
      // shown, it takes the keys (left/right pick, select submits)
      this.focusable = true;
   }

   public TargetSelector(GameThread host, FieldScene boardSource) {
      this.setHost(host);
      this.boardSource = boardSource;
      this.focusable = true;
   }

   private boolean isSelectable(Actor actor) {
      // Field candidates must also sit less than 5 units below the secondary view's height (any
      // higher actor passes this test) and lie within a distance of 20 of it.
      return actor.inAttackRange
         && !actor.inWater
         && !actor.isSummoned()
         && this.matchesFilter(actor)
         && GameThread.instance.getSecondaryView().position.getY() - actor.position.getY() < 5.0F
         && VecMath.distance(GameThread.instance.getSecondaryView().position, actor.position) < 20.0F;
   }

   private boolean matchesFilter(Actor actor) {
      boolean selectable = false;
      // Actors already targeted never match. Otherwise the kind of actor decides which bits are
      // tested. Corpses test 0x400, 0x800 or 0x08 while not dying, and 0x80 while dying. The
      // secondary view tests 0x06 when alive and 0x60 when dying. Any other actor needs canDie (or
      // isBoss on the field) plus either 0x1000 or the player's ticks, then 0x04 when alive or
      // 0x40 when dying. So the reset filter 0x02 admits only the living secondary view.
      if (!actor.isTargeted()) {
         if (actor.corpse) {
            if (!actor.dying) {
               if ((this.filter & 0x400) != 0
                  && actor.movement != null
                  && actor.movement.statusValues[0x0e] > 0
                  && (actor.movement.statusTimers[0x0e] > 0 || actor.owner == GameThread.instance.getSecondaryView())) {
                  selectable = true;
               } else if ((this.filter & 0x800) != 0 && actor.movement != null && actor.movement.statusValues[0x0e] <= 0) {
                  selectable = true;
               } else if ((this.filter & 0x08) != 0) {
                  selectable = true;
               }
            } else if ((this.filter & 0x80) != 0) {
               selectable = true;
            }
         } else if (actor == GameThread.instance.getSecondaryView()) {
            if (!actor.dying) {
               if ((this.filter & 0x06) != 0) {
                  selectable = true;
               }
            } else if ((this.filter & 0x60) != 0) {
               selectable = true;
            }
         } else if ((this.unitSource != null && actor.canDie() || this.boardSource != null && (actor.canDie() || actor.isBoss()))
            && ((this.filter & 0x1000) != 0 || Player.current.ticks == actor.ticks)) {
            if (!actor.dying) {
               if ((this.filter & 0x04) != 0) {
                  selectable = true;
               }
            } else if ((this.filter & 0x40) != 0) {
               selectable = true;
            }
         }
      }

      return selectable;
   }

   private int indexOfUnit(Actor[] units, int tickId) {
      for (int i = 0x00; i < units.length; i++) {
         if (units[i].ticks == tickId) {
            return i;
         }
      }

      return -0x01;
   }

   /**
    * With bernoulli set, each unit is kept with probability one half. If that keeps none, or if
    * bernoulli is false, a single uniformly chosen unit is returned instead. The result is
    * therefore never empty for a non-empty input.
    */
   public static Actor[] pickRandomSubset(Actor[] units, boolean bernoulli) {
      Actor[] selected = null;
      if (bernoulli) {
         Vector tmp = new Vector();

         for (int i = 0x00; i < units.length; i++) {
            if (GraphicsUtil.nextInt(0x02) == 0) {
               tmp.addElement(units[i]);
            }
         }

         if (tmp.size() > 0) {
            selected = new Actor[tmp.size()];
            tmp.copyInto(selected);
         }
      }

      if (selected == null) {
         selected = new Actor[] {units[GraphicsUtil.nextInt(units.length)]};
      }

      return selected;
   }

   private void moveCursor(int step, Actor[] targets) {
      // A forward press looks for the units whose ticks are the next two values modulo 3 after the
      // current one. From ticks 0 with direction 1 it tries 1, then 2, and jumps to the first it
      // finds. If neither exists, it falls back to stepping by direction through the list.
      int direction = InputState.instance.getPressedForward();
      if (direction != 0) {
         SaveStore.instance.play("se_cursor2");

         for (int tickOffset = 0x01; tickOffset < 0x03; tickOffset++) {
            int idx = this.indexOfUnit(targets, Math.abs(direction * (selection[0x00].ticks + tickOffset) % 0x03));
            if (idx != -0x01) {
               selection[0x00] = targets[idx];
               return;
            }
         }

         step = direction;
      }

      if (step != 0) {
         SaveStore.instance.play("se_cursor2");
         // The new index is current − step, passed to CoreUtil.clampIntUpper with bounds 0 and
         // length − 1. For example, from index 2 a step of 1 asks for index 1.
         int current = CoreUtil.indexOf(targets, selection[0x00]);
         selection[0x00] = targets[CoreUtil.clampIntUpper(current - step, 0x00, targets.length - 0x01)];
      }
   }

   private void refreshSelection(Actor[] targets) {
      // A selection survives while its actor is still a candidate and not in water. Otherwise it
      // falls back to the secondary view if the filter admits it, then to the first candidate, and
      // finally to null.
      if (selection == null || !GraphicsUtil.containsObject(selection[0x00], targets) || selection[0x00].inWater) {
         selection = null;
         if (this.matchesFilter(GameThread.instance.getSecondaryView())) {
            selection = new Actor[0x01];
            selection[0x00] = GameThread.instance.getSecondaryView();
         } else if (targets.length > 0x00) {
            selection = new Actor[0x01];
            selection[0x00] = targets[0x00];
         }
      }
   }

   private void setHost(GameThread host) {
      this.host = host;
      this.visible = false;
      // shown over its list (show), it takes the keys (CursorListMenu.getState)
      this.focusable = true;
   }

   public void resetFilter(UnitStats data) {
      // Filter 0x02 limits picking to the living secondary view, and setMode drops any old
      // selection.
      this.filter = 0x02;
      this.setMode(0x00);
   }

   @Override
   protected void handleInput() {
      this.result = null;
      this.resetHighlights();
      boolean skipInput = false;
      if (this.boardSource != null) {
         // skipInput is true when the handler consumed a touch tap on a screen edge, so that the
         // same tap does not also submit.
         skipInput = this.handlePointerInput();
      } else if (this.unitSource != null) {
         skipInput = this.handleUnitInput();
      }

      if (InputState.instance.isSneakOrFlag23()) {
         this.cancel();
      } else if (InputState.instance.isRepeatReady() && !skipInput) {
         this.submit();
      }

      // resetHighlights started a timer of 100 on the old selection. Zeroing the timer on the new
      // selection sets it apart from actors that just lost the cursor.
      if (this.selection != null && this.hasFocus()) {
         for (int i = 0x00; i < this.selection.length; i++) {
            this.selection[i].visualState.setTimer(0);
         }
      }
   }

   public Actor[] getResult() {
      // Each call with multiSelect re-rolls and overwrites result, so repeated calls can return
      // different actors.
      if (this.multiSelect) {
         this.result = pickRandomSubset(this.result, this.randomSubset);
      }

      return this.result;
   }

   public int countSelectable() {
      int count = 0;
      // Board counting reads the FieldScene singleton and applies the range checks in
      // isSelectable. Battle counting only checks water and the filter.
      if (this.boardSource != null) {
         Vector characters = FieldScene.instance.getAllCharacters();

         for (int i = 0x00; i < characters.size(); i++) {
            Actor character = (Actor)characters.elementAt(i);
            if (this.isSelectable(character)) {
               count++;
            }
         }
      } else if (this.unitSource != null) {
         Vector members = this.unitSource.getMembers();

         for (int i = 0x00; i < members.size(); i++) {
            Actor unit = (Actor)members.elementAt(i);
            if (!unit.inWater && this.matchesFilter(unit)) {
               count++;
            }
         }
      }

      return count;
   }

   public Actor[] collectSelectable() {
      // The array is sized by countSelectable and filled by a second pass with the same tests.
      // Both passes must agree for every slot to be filled.
      Actor[] selectable = new Actor[this.countSelectable()];
      if (this.boardSource != null) {
         Vector characters = FieldScene.instance.getAllCharacters();
         int index = 0;

         for (int i = 0x00; i < characters.size(); i++) {
            Actor character = (Actor)characters.elementAt(i);
            if (this.isSelectable(character)) {
               selectable[index] = character;
               index++;
            }
         }
      } else if (this.unitSource != null) {
         Vector members = this.unitSource.getMembers();
         int index = 0;

         for (int i = 0x00; i < members.size(); i++) {
            Actor unit = (Actor)members.elementAt(i);
            if (!unit.inWater && this.matchesFilter(unit)) {
               selectable[index] = unit;
               index++;
            }
         }
      }

      return selectable;
   }

   public boolean submit() {
      // Without a selection, nothing is notified and false is returned.
      boolean success = true;
      if (this.selection != null) {
         SaveStore.instance.play("se_submit2");
         this.result = this.selection;
         this.selection = null;
         // result is already set when listeners receive event 0x01 together with sourceId.
         this.notifyListeners(0x01, this.sourceId);
         // Clears the field cursor target that handlePointerInput publishes.
         GameScreen2.instance.target = null;
      } else {
         success = false;
      }

      return success;
   }

   protected void resetHighlights() {
      if (this.selection != null) {
         for (int i = 0x00; i < this.selection.length; i++) {
            if (this.selection[i] != null) {
               // Starts a timer of 100 on each selected actor's visual state; handleInput later
               // zeroes it on whichever actors remain selected.
               this.selection[i].visualState.startTimer(0x64);
            }
         }
      }
   }

   protected boolean handlePointerInput() {
      int step = 0x01;
      boolean consumed = false;
      // With no candidates the picker cancels, and it notifies listeners with 0x04 on every frame
      // this lasts.
      if (this.countSelectable() == 0) {
         this.cancel();
      } else if (this.mode == 0) {
         Actor[] targets = this.collectSelectable();
         this.refreshSelection(targets);
         step = InputState.instance.getPressedStrafe();
         // Edge taps only count when no strafe key moved the cursor and there are at least two
         // candidates. The zones are 32 pixels wide (96 in debug) and full height. On a 320-pixel
         // display, a release at x 0–32 steps −1 and one at x 288–320 steps +1.
         if (Game.instance.isTouchControl() && step == 0 && targets.length >= 0x02) {
            // a tap on the left or right screen edge steps the cursor
            for (int slotIdx = 0x00; slotIdx < PointerSlot.initSlots().length; slotIdx++) {
               PointerSlot slot = PointerSlot.initSlots()[slotIdx];
               if (slot.released) {
                  int tapX = slot.releaseX;
                  int tapY = slot.releaseY;
                  int width = 0x20 * (GameThread.instance.getGameLoadContext().isDebug() ? 0x03 : 0x01);
                  int height = Display2.getHeight();
                  if (0x00 <= tapY && tapY <= 0x00 + height) {
                     if (0x00 <= tapX && tapX <= 0x00 + width) {
                        consumed = true;
                        HudPainter.spawnParticle(0x00, 0x00, width, height);
                        step = -0x01;
                        break;
                     }

                     int rightEdge = Display2.getWidth() - width;
                     if (rightEdge <= tapX && tapX <= rightEdge + width) {
                        consumed = true;
                        HudPainter.spawnParticle(rightEdge, 0x00, width, height);
                        step = 0x01;
                        break;
                     }
                  }
               }
            }
         }

         // The forward key alone also moves the cursor, through the ticks lookup in moveCursor.
         if ((step != 0 || InputState.instance.getPressedForward() != 0) && this.selection != null) {
            this.moveCursor(step, targets);
         }

         if (this.selection != null) {
            // Publishes the cursor actor as the screen's target.
            GameScreen2.instance.target = this.selection[0x00];
         } else {
            GameScreen2.instance.target = null;
         }
      } else if (this.mode == 0x01) {
         this.selection = this.collectSelectable();
      }

      return consumed;
   }

   protected boolean handleUnitInput() {
      int step = 0x00;
      boolean consumed = false;
      if (this.countSelectable() == 0) {
         this.cancel();
      } else {
         if (this.mode == 0) {
            Actor[] targets = this.collectSelectable();
            this.refreshSelection(targets);
            step = InputState.instance.getPressedStrafe();
            if (Game.instance.isTouchControl() && step == 0 && targets.length >= 0x02) {
               for (int slotIdx = 0x00; slotIdx < PointerSlot.initSlots().length; slotIdx++) {
                  PointerSlot slot = PointerSlot.initSlots()[slotIdx];
                  if (slot.released) {
                     int tapX = slot.releaseX;
                     int tapY = slot.releaseY;
                     // Battle tap zones are 32 pixels wide and stop 100 pixels above the bottom,
                     // higher still in debug. On a 240-pixel display, taps count at y 0–140, or at
                     // y 0–20 in debug.
                     int panelHeight = Display2.getHeight() - 0x64;
                     int offset = 0x00;
                     if (GameThread.instance.getGameLoadContext().isDebug()) {
                        offset = Display2.getHeight() / 0x02;
                     }

                     if (0x00 <= tapY && tapY <= 0x00 + panelHeight - offset) {
                        if (0x00 <= tapX && tapX <= 0x20) {
                           consumed = true;
                           HudPainter.spawnParticle(0x00, 0x00, 0x20, panelHeight);
                           step = -0x01;
                           break;
                        }

                        int rightEdge = Display2.getWidth() - 0x20;
                        if (rightEdge <= tapX && tapX <= rightEdge + 0x20) {
                           consumed = true;
                           HudPainter.spawnParticle(rightEdge, 0x00, 0x20, panelHeight);
                           step = 0x01;
                           break;
                        }
                     }
                  }
               }
            }

            if ((step != 0 || InputState.instance.getPressedForward() != 0) && this.selection != null) {
               this.moveCursor(step, targets);
            }

            if (this.selection != null) {
               // Passes the cursor actor to the battle on every frame; mode 1 passes all
               // candidates to startUnits instead.
               this.unitSource.cancelUnit(this.host, this.selection[0x00]);
            }
         } else if (this.mode == 0x01) {
            this.selection = this.collectSelectable();
            this.unitSource.startUnits(this.host, this.selection);
         }

         // A non-zero count guarantees a non-empty selection here in modes 0 and 1. Each health
         // bar showing a selected actor is flagged to flash.
         for (int i = 0x00; i < this.selection.length; i++) {
            for (int j = 0x00; j < this.controls.length; j++) {
               if (this.selection[i] == this.controls[j].getTarget()) {
                  this.controls[j].flashPending = true;
               }
            }
         }

         if (this.target != null && this.target instanceof Unit && ((Unit)this.target).item instanceof Item) {
            BattleScreen.instance.showUnitDetails((Unit)this.target);
         } else {
            BattleScreen.instance.hideMenuPopup();
            // Status labels appear only for a single selected actor that is stunned or not a
            // corpse; otherwise the status popup is hidden.
            if (this.selection.length == 0x01 && (this.selection[0x00].isStunned() || !this.selection[0x00].corpse)) {
               BattleScreen.instance.updateStatusLabels(this.selection[0x00]);
            } else {
               BattleScreen.instance.hideStatusPopup();
            }
         }
      }

      return consumed;
   }

   public void applyCommandFilter(WazaData data) {
      // Field type adds 0x08, status type 0x04 and damage type 0x02, and categories 7, 9, 10 and
      // 11 add 0x40, 0x66, 0x400 and 0x800. hasFlag4 adds 0x1000. A status entry alone gives 0x04,
      // which admits the living secondary view and living actors that share the player's ticks.
      // Adding hasFlag4 (0x1004) drops the ticks condition.
      int newFilter = 0x00;
      if (data.isFieldType()) {
         newFilter |= 0x08;
      }

      if (data.isStatusType()) {
         newFilter |= 0x04;
      }

      if (data.isDamageType()) {
         newFilter |= 0x02;
      }

      if (data.category == 0x07) {
         newFilter |= 0x40;
      }

      if (data.category == 0x09) {
         newFilter |= 0x66;
      }

      if (data.category == 0x0a) {
         newFilter |= 0x400;
      }

      if (data.category == 0x0b) {
         newFilter |= 0x800;
      }

      if (data.hasFlag4()) {
         newFilter |= 0x1000;
      }

      this.filter = newFilter;
      this.randomSubset = data.isFlagOne();
      this.multiSelect = data.isPhaseFour();
      // Either a random subset or multi-select switches to mode 1, which selects every candidate.
      if (!this.randomSubset && !this.multiSelect) {
         this.setMode(0x00);
      } else {
         this.setMode(0x01);
      }
   }

   public void cancel() {
      this.selection = null;
      // Listeners receive 0x04 with sourceId, and only board pickers also clear the screen target.
      this.notifyListeners(0x04, this.sourceId);
      if (this.boardSource != null) {
         GameScreen2.instance.target = null;
      }
   }

   @Override
   public void close() {
      // Popups are hidden only when a battle screen exists, so field pickers can close without
      // one.
      if (BattleScreen.instance != null) {
         BattleScreen.instance.hideStatusPopup();
         BattleScreen.instance.hideMenuPopup();
      }

      this.resetHighlights();
      this.visible = false;
      super.close();
   }

   /**
    * Builds the same mask as applyCommandFilter; only randomSubset differs, because it is read
    * from the flagOne field rather than from isFlagOne().
    */
   public void applyEntryFilter(WazaData entry) {
      int newFilter = 0x00;
      if (entry.isFieldType()) {
         newFilter |= 0x08;
      }

      if (entry.isStatusType()) {
         newFilter |= 0x04;
      }

      if (entry.isDamageType()) {
         newFilter |= 0x02;
      }

      if (entry.category == 0x07) {
         newFilter |= 0x40;
      }

      if (entry.category == 0x09) {
         newFilter |= 0x66;
      }

      if (entry.category == 0x0a) {
         newFilter |= 0x400;
      }

      if (entry.category == 0x0b) {
         newFilter |= 0x800;
      }

      if (entry.hasFlag4()) {
         newFilter |= 0x1000;
      }

      this.filter = newFilter;
      this.randomSubset = entry.flagOne;
      this.multiSelect = entry.isPhaseFour();
      if (!this.randomSubset && !this.multiSelect) {
         this.setMode(0x00);
      } else {
         this.setMode(0x01);
      }
   }

   @Override
   protected void paintContent(Graphics g) {
      // The arrows appear under the same conditions as edge taps: touch control, mode 0, and at
      // least two candidates.
      if (Game.instance.isTouchControl() && this.mode == 0x00 && this.countSelectable() >= 0x02) {
         // pulseTick modulo 500 maps to 0–179, which is passed to MathUtil.sin, scaled by 4 and
         // negated; pulseTick 250, for example, gives sin(90). The left icon draws at leftX −
         // pulseX and the right one at width − leftX − 16 + pulseX, so the two move as mirror
         // images.
         int pulseX = -((int)(4.0F * MathUtil.sin(this.pulseTick % 0x01f4 * 0xb4 / 0x01f4)));
         int arrowY = Display2.getHeight() / 0x02 - 0x06;
         if (this.unitSource != null) {
            // In battle the arrows rise by half the bottom bar's height.
            arrowY -= BattleScreen.instance.bottomBarHeight / 0x02;
         }

         int leftX = 0x04;
         if (GameThread.instance.getGameLoadContext().isDebug()) {
            leftX = 0x2d;
         }

         g.setBlendMode(0x01);
         UiImages.drawSmallIcon(g, leftX - pulseX, arrowY);
         g.setBlendMode(0x00);
         UiImages.drawSmallIcon(g, Display2.getWidth() - leftX - 0x10 + pulseX, arrowY);
         this.pulseTick = this.pulseTick + GameThread.currentFrameDuration;
         // Resets to 0 when the sum overflows past Integer.MAX_VALUE into negative values.
         if (this.pulseTick < 0x00) {
            this.pulseTick = 0x00;
         }
      }
   }

   public int getMode() {
      return this.mode;
   }

   public void resetFilter(Item item) {
      this.filter = 0x02;
      this.setMode(0x00);
   }

   public void setMode(int mode) {
      // Dropping the selection makes the next handleInput rebuild it for the new mode.
      this.mode = mode;
      this.selection = null;
   }

   @Override
   public void show() {
      this.visible = true;
      super.show();
   }
}
