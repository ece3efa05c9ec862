/*
 * Runs a timed quest-choice screen. The constructor locks the main window, shows the screen and
 * queues a request, passing this screen and a fresh IntResult. readState parses a reply stream
 * into a state code, a countdown and text lines for each quest. layoutChildren acts as a per-frame
 * state machine on mState, and onChildEvent turns dialog and list events into state changes. The
 * default branch builds the quest list, the detail panel and the status box, then counts timeLeft
 * down. finish unlocks the window and sets finished, and it is reached only once the panels and
 * dialogs have been removed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class QuestSelectScreen extends Listener implements ComponentListener {
   public boolean finished;
   public boolean accepted;
   /**
    * Set from each reply in readState and by events. In layoutChildren, 0 shows the waiting
    * dialog, 2 shows the closing dialog, 3 closes the focused list, 4 shows the result dialog, 5
    * closes everything, and any other value, such as 1, runs the choosing branch.
    */
   public int mState;
   /**
    * Countdown in milliseconds. It is loaded only when the state goes from 0 to 1, reduced each
    * frame once the list exists, and shown in whole seconds.
    */
   public int timeLeft;
   /**
    * One array per quest, holding its formatted lines. update treats a length of 4 as a full
    * quest, and a quest with fewer lines can still be selected.
    */
   public String[][] questTexts;
   public int questCount;
   public Actor owner;
   private ListPanel questList;
   private TextLabel[] questButtons;
   private WrappedTextBox statusPanel;
   private ListPanel choiceList;
   private Dialog2 dialog;
   /**
    * Holds the result of the last queued request. readState also stores the previous mState in it
    * before reading the new one.
    */
   private IntResult timer;
   public String[][] messages = UiStringTable.getStrings(34);

   public QuestSelectScreen(Actor owner) {
      this.owner = owner;
      // Stays locked until finish runs, so every exit path must end in finish.
      GameScreen2.instance.mainWindow.locked = true;
      this.show();
      // Any pending task is cancelled before the new request is queued, so only one request is
      // outstanding.
      DataSender.instance.cancelTask();
      DataSender.instance.add(new GamePacket(this.timer = new IntResult(), 137, this, null));
   }

   private void finish() {
      AudioEngine.instance.refresh();
      GameScreen2.instance.mainWindow.locked = false;
      this.finished = true;
   }

   @Override
   public void onChildEvent(Element2 source, int event, int arg) {
      int itemCount;
      int focused;
      // Dialogs are told apart by callbackId: 1 is the closing notice, 2 confirms a quest choice,
      // 3 asks whether to stop waiting and 4 shows the result.
      if(source == this.dialog) {
         if(this.dialog.callbackId == 2) {
            if(event == 1) {
               // Choice 0 accepts. It moves to state 3, re-sends the request, records the focused
               // quest index in Player.current.ticks and closes the list. Any other choice returns
               // to state 1.
               if(this.dialog.getSelectedIndex() == 0) {
                  this.accepted = true;
                  this.mState = 3;
                  DataSender.instance.cancelTask();
                  DataSender.instance.add(new GamePacket(this.timer = new IntResult(), 137, this, null));
                  Player.current.ticks = this.questList.getFocusedIndex();
                  this.questList.close();
               } else {
                  this.mState = 1;
               }
            } else if(event == 5) {
               this.remove(this.dialog);
               this.dialog = null;
            }
         } else if(this.dialog.callbackId == 1) {
            if(event == 5) {
               // While the list exists, closing it leads to its own event 5, which removes the
               // panels and calls finish. Without a list, finish runs directly.
               if(this.questList != null) {
                  this.questList.close();
               } else {
                  this.finish();
               }

               this.remove(this.dialog);
            }
         } else if(this.dialog.callbackId == 3) {
            if(event == 1) {
               // Choice 0 stops waiting: it cancels the pending task and moves to state 2.
               if(this.dialog.getSelectedIndex() == 0) {
                  DataSender.instance.cancelTask();
                  this.mState = 2;
               }

               this.remove(this.dialog);
               this.dialog = null;
            }
         } else if(this.dialog.callbackId == 4 && event == 5) {
            this.remove(this.dialog);
            this.finish();
         }
      } else if(source == this.questList) {
         // The final entry is the trailing one built from messages[0][2]; every entry before it
         // stands for a quest.
         itemCount = this.questList.getItemCount();
         focused = this.questList.getFocusedIndex();
         if(event == 1) {
            --itemCount;
            // Picking the trailing entry closes the screen. A quest with fewer than four lines
            // opens the confirm dialog, and a full quest does nothing.
            if(focused == itemCount) {
               this.mState = 2;
            } else if(this.questTexts[focused].length < 4) {
               this.dialog = new Dialog2(2);
               this.dialog.showMessage(this.messages[4]);
               this.dialog.callbackId = 2;
               this.dialog.show();
               this.dialog.addListener(this);
               this.add(this.dialog);
            }
         } else if(event == 2) {
            --itemCount;
            // Moving focus refreshes the detail rows, but not for the trailing entry, which has no
            // questTexts row.
            if(focused != itemCount) {
               this.update(this.questList.getFocusedIndex());
            }
         } else if(event == 15) {
            // States 3 and 5 are kept, so an accepted choice is not turned back into a plain
            // close.
            if(this.mState != 3 && this.mState != 5) {
               this.mState = 2;
            }

            this.statusPanel.close();
            this.choiceList.close();
         } else if(event == 5) {
            this.remove(this.statusPanel);
            this.remove(this.choiceList);
            this.finish();
         }
      }

   }

   @Override
   public void layoutChildren() {
      if(this.questButtons != null) {
         // Rows 1 to 4 hold the quest lines, and they are hidden while simple mode is on. Rows 0
         // and 5 stay visible.
         for(int i = 1; i < 5; ++i) {
            this.questButtons[i].visible = !Config.instance.simpleMode && !Config.instance.simpleMode;
         }
      }

      switch(this.mState) {
      case 0:
         // The first pass shows a waiting dialog that cannot be cancelled or accepted. Once the
         // input repeat is ready, it is replaced by a yes/no dialog with callbackId 3.
         if(this.dialog == null) {
            this.dialog = new Dialog2(0);
            this.dialog.showMessage(this.messages[1]);
            this.dialog.callbackId = 0;
            this.dialog.show();
            this.dialog.addListener(this);
            this.dialog.cancellable = false;
            this.dialog.acceptable = false;
            this.add(this.dialog);
         } else if(InputState.instance.isRepeatReady()) {
            if(this.dialog != null) {
               this.remove(this.dialog);
            }

            this.dialog = new Dialog2(2);
            this.dialog.showMessage(this.messages[8]);
            this.dialog.callbackId = 3;
            this.dialog.show();
            this.dialog.addListener(this);
            this.add(this.dialog);
         }
         break;
      case 2:
         if(this.questList != null) {
            this.questList.focusable = false;
         }

         // The closing dialog and its request are created only once, because the dialog stays
         // non-null after that.
         if(this.dialog == null) {
            this.dialog = new Dialog2(0);
            this.dialog.setSingleMessage(this.messages[2][0]);
            this.dialog.callbackId = 1;
            this.dialog.show();
            this.dialog.addListener(this);
            this.dialog.cancellable = true;
            this.add(this.dialog);
            DataSender.instance.add(new GamePacket(this.timer = new IntResult(), 137, this, null));
         }
         break;
      case 3:
         if(this.questList != null && this.questList.hasFocus()) {
            this.questList.close();
         }
         break;
      case 4:
         // The result dialog replaces any other dialog, and the callbackId check keeps it from
         // being rebuilt every frame.
         if(this.dialog != null && this.dialog.callbackId != 4) {
            this.remove(this.dialog);
            this.dialog = new Dialog2(0);
            this.dialog.showMessage(this.messages[7]);
            this.dialog.callbackId = 4;
            this.dialog.show();
            this.dialog.addListener(this);
            this.add(this.dialog);
         }
         break;
      case 5:
         // The list is closed first. The dialog is removed and finish called only when there is no
         // list.
         if(this.questList != null) {
            this.questList.close();
         } else if(this.dialog != null) {
            this.remove(this.dialog);
            this.finish();
         }
         break;
      default:
         // Drops the waiting dialog from state 0 before the choosing UI is shown.
         if(this.dialog != null && this.dialog.callbackId == 0) {
            this.remove(this.dialog);
            this.dialog = null;
         }

         if(this.questList == null) {
            // Centres a 240-pixel band and moves 22 pixels down. For example, a display height of
            // 320 gives (320-240)/2+22 = 62.
            int top = (Display2.getHeight() - 240) / 2 + 22;
            // Six rows: a header at y 7, quest lines at y 30, 48, 66 and 84, and a footer at y
            // 110.
            this.questButtons = new TextLabel[6];
            int lineHeight = Theme.defaultFont.getHeight();

            for(int i = 0; i < this.questButtons.length; ++i) {
               this.questButtons[i] = new TextLabel("", 144, lineHeight);
               this.questButtons[i].alignment = 96;
               this.questButtons[i].setX(-1);
            }

            this.questButtons[0].setY(7);

            for(int i = 0; i < 4; ++i) {
               this.questButtons[i + 1].setY(i * 18 + 30);
            }

            this.questButtons[5].setY(110);
            this.choiceList = new ListPanel(this.questButtons, new ScrollBarRenderer2());
            this.choiceList.cursorStyle = -1;
            this.choiceList.focusable = false;
            this.choiceList.manualLayout = true;
            this.choiceList.width = 140;
            this.choiceList.height = 155;
            this.choiceList.setPosition(2, top);
            this.choiceList.setPadding(4, 4, 3, 0);
            this.choiceList.addListener(this);
            this.choiceList.show();
            this.add(this.choiceList);
            this.statusPanel = new WrappedTextBox(36, 4, new Decorator(GameThread.instance.getGameLoadContext().hasSideMenu()), Theme.defaultFont);
            this.statusPanel.focusable = false;
            this.statusPanel.posX = 0;
            // Sits at the bottom of the display, just above the menu height reported by the load
            // context.
            this.statusPanel.posY = Display2.getHeight() - this.statusPanel.getHeight() - 1 - GameThread.instance.getGameLoadContext().getMenuHeight();
            this.statusPanel.scrollSpeed = 200.0F;
            this.statusPanel.show();
            if(!GameThread.instance.getGameLoadContext().hasSideMenu()) {
               this.statusPanel.width = Display2.getWidth() - 1;
            }

            this.add(this.statusPanel);
            // one entry per quest (A, B, ...) plus a trailing entry
            TextPanel[] entries = new TextPanel[this.questCount + 1];
            MailFrameRenderer renderer = new MailFrameRenderer();

            for(int i = 0; i < entries.length; ++i) {
               boolean last = i == entries.length - 1;
               // Quest entries are lettered from 65, so index 0 is 'A' and index 2 is 'C'.
               entries[i] = new TextPanel(null, last?this.messages[0][2]:CoreUtil.replace(this.messages[0][1], "$1", "" + (char)(i + 65)), null, 200);
               entries[i].setLayout(renderer);
               // The trailing entry gets an extra 20-pixel gap. With three quests the entries sit
               // at 0, 20 and 40, and the trailing entry sits at 80.
               entries[i].posY = last?i * 20 + 20:i * 20;
               entries[i].selectable = true;
            }

            this.questList = new ListPanel(entries);
            this.questList.recomputeSize();
            this.questList.cursorStyle = -1;
            this.questList.setPosition(Display2.getWidth() - 89, top);
            this.questList.setPadding(4, 8, 3, 0);
            this.questList.show();
            this.questList.addListener(this);
            this.add(this.questList);
            GraphicsUtil.storePair(MessageUtils.getText(391), "");
            this.remove(this.dialog);
            this.dialog = null;
            // The first quest's details are shown at once, if there is one.
            if(this.questTexts.length > 0) {
               this.update(0);
            }
         }

         // A finished reply with value 1 refreshes the focused quest's rows, unless the trailing
         // entry is focused. The timer is then replaced so the same result is not handled twice.
         if(this.timer != null && this.timer.isDone()) {
            if(this.timer.value() == 1) {
               int itemCount = this.questList.getItemCount();
               int focused = this.questList.getFocusedIndex();
               if(focused < itemCount - 1) {
                  this.update(focused);
               }
            }

            this.timer = new IntResult();
         }

         if(this.questList != null) {
            this.timeLeft -= GameThread.currentFrameDuration;
         }

         // When time runs out, the count is clamped to zero, any open dialog is closed and the
         // screen is forced into state 2.
         if(this.timeLeft <= 0) {
            this.timeLeft = 0;
            if(this.dialog != null) {
               this.dialog.close();
            }

            this.mState = 2;
         }
      }

      if(this.statusPanel != null) {
         this.statusPanel.clearText();
         this.statusPanel.addText(this.messages[3][0], Theme.colorWhite);
         // Seconds are whole, so 9500 ms shows as 9, padded to two characters in place of XX.
         this.statusPanel.addText(CoreUtil.replace(this.messages[3][1], "XX", CoreUtil.pad(String.valueOf(this.timeLeft / 1000), 2, false)), Theme.colorGold);
         this.statusPanel.addText(this.messages[3][2], Theme.colorGold);
      }

   }

   public boolean readState(DataInputStream stream) throws IOException {
      boolean closing = false;
      // keep the previous state in the timer so a fresh entry into state 1 starts the countdown
      this.timer.setValue(this.mState);
      // Reads, in order: state, time in seconds, quest count, then for each quest a line count
      // followed by its lines.
      this.mState = stream.readUnsignedByte();
      int time = stream.readUnsignedByte() * 1000;
      // The countdown is reset only when the previous state was 0 and the new state is 1. This
      // keeps later replies in state 1 from restarting the timer.
      if(this.timer.value() == 0 && this.mState == 1) {
         this.timeLeft = time;
      }

      this.questCount = stream.readUnsignedByte();
      this.questTexts = new String[this.questCount][];

      for(int quest = 0; quest < this.questTexts.length; ++quest) {
         this.questTexts[quest] = new String[stream.readUnsignedByte()];

         for(int line = 0; line < this.questTexts[quest].length; ++line) {
            // Each line fills the template in messages[0][0]. $1 gets a string padded to 10, $2
            // gets an unsigned short padded to 3, and $3 gets a job description chosen by a byte
            // index. The reads must stay in this order.
            this.questTexts[quest][line] = CoreUtil.replace(this.messages[0][0], "$1", CoreUtil.pad(IoUtil.readString(stream), 10, true));
            this.questTexts[quest][line] = CoreUtil.replace(this.questTexts[quest][line], "$2", CoreUtil.pad(String.valueOf(stream.readUnsignedShort()), 3, false));
            this.questTexts[quest][line] = CoreUtil.replace(this.questTexts[quest][line], "$3", DifficultyTable.instance.jobDescs[stream.readUnsignedByte()]);
         }
      }

      // Any state above 1 is reported as closing.
      if(this.mState > 1) {
         closing = true;
      }

      return closing;
   }

   public void update(int index) {
      this.questButtons[0].setText(CoreUtil.replace(this.messages[5][0], "$1", "" + (char)(index + 65)));
      int length = this.questTexts[index].length;

      for(int i = 0; i < 4; ++i) {
         // Missing lines are shown blank, so text from the previously shown quest does not stay on
         // screen.
         this.questButtons[i + 1].setText(i < length?this.questTexts[index][i]:"");
      }

      // A full quest shows the two lines of messages[6]. Otherwise XX becomes the number of free
      // places, so a quest with one line shows 3.
      this.questButtons[5].setTextWrapped(this.questTexts[index].length == 4?this.messages[6][0] + "<br>" + this.messages[6][1]:CoreUtil.replace(this.messages[5][1], "XX", 4 - length), true);
   }
}
