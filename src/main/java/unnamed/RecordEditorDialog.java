/*
 * Edits frame slots 1 to 9 held in GameThread, where each slot has a name, an emo code and an
 * emotion icon value. The constructor builds the header (11), a list of three fields (16, labels
 * 12 to 14) and a status line (15), then loads slot 1 through update(). processInput dispatches on
 * the userData of the focused child. For the selected field it opens a text prompt (21) or a pick
 * menu (22, 23). When focus leaves the list, it writes changes back through saveEdits() only if
 * isModified() finds a difference. After each handled step it refreshes the status text and the
 * prompt texts.
 */
package unnamed;

/*
 * RecordEditorDialog
 *
 *  header            <-- id 11
 *  field list        <-- id 16
 *   fields           <-- ids 12 (name), 13 (emo), 14 (emotion icon)
 *  status            <-- id 15
 */

public class RecordEditorDialog extends Listener
implements ComponentListener {

  /////////////////
  // Properties
  /////////////////
  int         selectedSlot;    // slot currently shown, 1..9

  /////////////////
  // Ctor
  /////////////////
  public RecordEditorDialog() {
    // The dialog sets itself visible and takes userData 1 before any child is built.
    visible= true;
    userData= 1;

    // header
    BaseScreen head= DialogFactory.addList( 11, this,
      new String[] { "","" }, 0, 20, Display2.getWidth(),20 );
    head.setColor( -1 );
    head.addListener( this );
    head.insetTop= 10;

    // field list
    ListPanel  panel= DialogFactory.addMenu( 16,
      this, 0,0, head.posY + head.height + 4 );
    panel.setColor( -1 );
    panel.insetTop= 8;
    panel.insetLeft= 8;
    panel.setSize(4);
    panel.width=  Display2.getWidth();
    panel.height= 120;
    {
      // offset equals the 28-pixel hint row height, so the three fields sit at panel.posY +
      // insetTop + 16, + 44 and + 72, each level with its own hint row.
      int offset= 28;
      // hint
      DialogFactory.addMenuItem( -1, panel, MessageUtils.getText(320) ).height = 28;
      // field
      TextLabel setField= DialogFactory.addButton( 12, panel,
        "", 0,0 );
      setField.width   = 180;
      // Field positions are set by hand from the panel's origin and insets, 32 pixels in from the
      // list's left inset.
      setField.posX = panel.posX + panel.insetLeft + 32;
      setField.posY = panel.posY + panel.insetTop + 16 + 0;

      // hint
      DialogFactory.addMenuItem( -1, panel, MessageUtils.getText(321) ).height = 28;
      // field
      setField= DialogFactory.addButton( 13, panel,
        "", 0,0 );
      setField.width   = 180;
      setField.posX = panel.posX + panel.insetLeft + 32;
      setField.posY = panel.posY + panel.insetTop + 16 + 1 * offset;

      // hint
      DialogFactory.addMenuItem( -1, panel, MessageUtils.getText(322) ).height = 28;
      // field
      setField= DialogFactory.addButton( 14, panel,
        "", 0,0 );
      setField.width   = 180;
      setField.posX = panel.posX + panel.insetLeft + 32;
      setField.posY = panel.posY + panel.insetTop + 16 + 2 * offset;
    }

    // status line
    DialogFactory.addScrollbar( 15, this, 0, panel.posY + panel.height + 4,
      Display2.getWidth(), 32, "" );

    // Slot 1 is loaded first, and then no field is selected and the header holds focus, so the
    // first key press is handled by the userData 11 branch.
    update( 1 );
    panel.selectIndex(-1);
    head.requestFocus();
    show();

    GraphicsUtil.storePair( MessageUtils.getText(467), "" );
  }

  /////////////////
  // Main
  /////////////////
  private void saveEdits() {
    // Copies the three field texts into the selectedSlot entries of GameThread's frameNames,
    // frameCodes and framePriorities, and calls onRestart0() only after all three are written.
    Element2 element;

    // name
    element= DialogFactory.findComponent(this, 12);
    GameThread.instance.frameNames[selectedSlot]= ((TextLabel)element).getText();

    // emo
    EmoTable emoTable= EmoTable.instance;
    element= DialogFactory.findComponent(this, 13);
    String text  = ((TextLabel)element).getText();
    // The emo label text is searched among the first count names. A text not found, such as the
    // 323 "none" text, stores code 0, which update() later shows as text 323 again.
    int entry= CoreUtil.indexOf( emoTable.names, 0, emoTable.count, text );
    GameThread.instance.frameCodes[selectedSlot]= entry >= 0 ? (short)emoTable.emoIds[entry] : (short)0;

    // emotion icon
    element= DialogFactory.findComponent(this, 14);
    text  = ((TextLabel)element).getText();
    entry = CoreUtil.indexOf( DifficultyTable.emoticonNames, 0, DifficultyTable.emoticonIds.length, text );
    // An unknown emotion icon name stores 0, so update() shows the "none" text for that slot as
    // well.
    GameThread.instance.framePriorities[selectedSlot]= entry >= 0 ? DifficultyTable.emoticonIds[entry] : 0;

    GameThread.instance.onRestart0();
  }

  @Override
  public void onChildEvent(Element2 listener, int cmd, int param1 ) {
    // Only events from the header (userData 11) are handled here.
    if( listener.userData == 11 ) {

      if( cmd == 10  && param1 >= 1 ) {
        BaseScreen head= (BaseScreen)DialogFactory.findComponent(this, 11 );
        // With cmd 10 and a positive param1, the header's last step is added to the current slot,
        // and the sum goes through clampIntUpper with bounds 1 and 9 before the slot is loaded.
        update( CoreUtil.clampIntUpper( head.getLastStep() + selectedSlot, 1, 9 ) );
      }
    }
  }

  @Override
  public void close() {
    super.close();
    // Listeners get cmd 5 only after super.close() has run.
    notifyListeners( 5, 0 );
  }

  @Override
  public void processInput() {
    InputState input= InputState.instance;

      // set when the status line and prompts need refreshing
      boolean                   flag;
      ListPanel listPanel= (ListPanel) DialogFactory.findComponent( this, 16 );
      ListPanel listPanel1;
      // The focused child's userData chooses which of the branches below handles this frame's
      // input.
      int              i = focusChild().userData;
      Element2         component= focusChild();

      // Header focused: isSneakOrFlag23 notifies listeners with 15 and closes, isRepeatReady moves
      // focus into the field list, and a strafe press steps the slot directly.
      if( i == 11 ) {
        if( input.isSneakOrFlag23() ) {
          notifyListeners( 15, 0 );
          close();
          flag = false;
        } else
        if( input.isRepeatReady() ) {
          listPanel.requestFocus();
          flag = true;
        } else
        if( input.getPressedStrafe() != 0) {
            selectedSlot= CoreUtil.clampIntUpper(
               selectedSlot + input.getPressedStrafe(), 1,9 );
            // The strafe path sets flag to false, so the status line keeps the 325 text that
            // update() has just written.
            update( selectedSlot );
            flag = false;
        } else {
          super.processInput();
          flag = false;
        }
      } else
      if( i == 16 ) {
        // Leaving the list returns focus to the header and clears the selection. Saving happens
        // only when a field differs from the stored slot, so onRestart0() is not triggered for an
        // unchanged slot.
        if( input.isSneakOrFlag23() ) {
          DialogFactory.findComponent(this, 11 ).requestFocus();
          listPanel.selectIndex(-1);

          if( isModified() ) {
                saveEdits();
          }

          flag= true;
        } else
        if( input.isRepeatReady() ) {
          TextRequest promptRequest;
          // Each selected field opens its editor 32 pixels right of and just below its label:
          // index 0 a text prompt (21), index 1 the emo menu (22), index 2 the icon menu (23).
          if( listPanel.getSelectedIndex() == 0 ) {                      // name
            promptRequest= new TextRequest();
            TextLabel text= (TextLabel) DialogFactory.findComponent(this, 12);
            // The TextRequest is stored as the prompt's data so that the userData 21 branch can
            // poll it on later frames.
            DialogFactory.addSizedMenu(21, this, 0, text.posX + 32, text.posY + text.height, 0,0 ).data= promptRequest;
            promptRequest.startDefault( 2, 30 );
          } else
          if( listPanel.getSelectedIndex() == 1 ) {                      // emo
            EmoTable emoTable= EmoTable.instance;
            TextLabel text= (TextLabel) DialogFactory.findComponent(this, 13);
            ListPanel emoList= new ListPanel(null, 8, Theme.padding, null, null);
            // Menu width is 6 pixels per character plus 30, with a floor of 80, so the longest
            // 12-character name gives 12 * 6 + 30 = 102.
            int maxEntryLength= 80;
            for( int i1= 0; i1 < emoTable.count; i1++) {
              int entryLength= emoTable.names[i1].length() * 6 + 30;
              if( entryLength > maxEntryLength )
                maxEntryLength= entryLength;
            }
            emoList.insetRight+= 4;
            emoList.width= maxEntryLength;
            emoList.visible= true;
            emoList.userData= 22;
            emoList.posX= text.posX + 32;
            emoList.posY= text.posY + text.height;
            add( emoList );
            emoList.show();

            // The "none" row goes in before the table names, which puts each emo row one place
            // after its table index.
            DialogFactory.addMenuItem(-1, emoList, MessageUtils.getText(323));
            for( int i2= 0; i2 < emoTable.count; i2++ )
              DialogFactory.addMenuItem(-1, emoList, emoTable.names[i2]);

            TextPrompt.instance.onMessage(0, MessageUtils.getText(467));
          } else
          if( listPanel.getSelectedIndex() == 2 ) {                      // emotion icon
            TextLabel text= (TextLabel) DialogFactory.findComponent(this, 14 );
            listPanel1= DialogFactory.addMenu(23, this, 6, text.posX + 32, text.posY + text.height);
            listPanel1.insetRight+= 4;
            listPanel1.width= 80;

            for( int k2= 0; k2 < DifficultyTable.emoticonIds.length; k2++ )
              DialogFactory.addMenuItem( -1, listPanel1, DifficultyTable.emoticonNames[k2] );

            TextPrompt.instance.onMessage(0, MessageUtils.getText(467));
          }
          flag = true;
        } else
        if( input.getPressedForward() != 0) {
          super.processInput();
          flag = true;
        } else {
          super.processInput();
          flag = false;
        }
      } else
      if( i == 22 ) {                                 // emo menu
        if( input.isSneakOrFlag23() ) {
          DialogFactory.removeLast( this );
          flag = true;
        } else
        if( input.isRepeatReady() ) {
          ListPanel list= (ListPanel)component;
          EmoTable emoTable= EmoTable.instance;
          int selection= list.getSelectedIndex();

          // The selection is read before removeLast takes the menu off the dialog.
          DialogFactory.removeLast( this );

          TextLabel text= (TextLabel) DialogFactory.findComponent(this, 13 );
          // entry 0 of the menu is the "none" item
          text.setText( selection > 0 ? emoTable.names[selection-1] : MessageUtils.getText(323) );

          flag = true;
        } else {
          super.processInput();
          flag = false;
        }
      } else
      if( i == 23 ) {                                 // emotion icon menu
        if( input.isSneakOrFlag23() ) {
          DialogFactory.removeLast( this );
          flag = true;
        } else
        if( input.isRepeatReady() ) {
          ListPanel list= (ListPanel)component;
          int selection= list.getSelectedIndex();

          DialogFactory.removeLast( this );

          TextLabel text= (TextLabel) DialogFactory.findComponent(this, 14 );
          // Menu rows follow the emotion icon table order one to one, so the selected index is used
          // directly.
          text.setText( DifficultyTable.emoticonNames[selection] );

          flag = true;
        } else {
          super.processInput();
          flag = false;
        }
      } else
      if( i == 21 ) {                                 // name input
        // The prompt is polled every frame and nothing changes until done is set.
        TextRequest promptRequest = (TextRequest)component.data;
        if( promptRequest.done ) {
          String s5= promptRequest.takeText();
          DialogFactory.removeLast(this);
          // A null text leaves the label as it was. A text that fails NameUtil.isValid shows
          // message 324 instead of being set.
          if( s5 != null ) {
            if( !NameUtil.isValid(s5) ) {
              DialogFactory.addDialog(-1, this, MessageUtils.getText(324));
            } else {
              TextLabel text= (TextLabel) DialogFactory.findComponent(this, 12);
              text.setText(s5);
            }
          }
          flag= true;
        } else {
          flag= false;
        }
      }
      else {
        super.processInput();
        flag= false;
      }

      if( flag ) {
        TextLabel status= (TextLabel)DialogFactory.findComponent(this, 15);
        if( focusChild().userData == 11 ) {
          status.setText(MessageUtils.getText(325));
          TextPrompt.instance.onMessage( 0, MessageUtils.getText(467));
        } else
        if( focusChild().userData == 16 ) {
          // With no field selected (index -1), none of the three texts is set and the status line
          // keeps its text.
          int idx= listPanel.getSelectedIndex();

          if( idx == 0 ) {
            status.setText(MessageUtils.getText(326));
          }
          if( idx == 1 ) {
            status.setText(MessageUtils.getText(327));
          }
          if( idx == 2 ) {
            status.setText(MessageUtils.getText(328));
          }
        } else {
          TextPrompt.instance.onMessage(0, isModified() ?
            MessageUtils.getText(329) :
            MessageUtils.getText(467));
        }
        TextPrompt.instance.onMessage(1, "");
      }
    }

  /**
   * Checks name, then emo, then emotion icon, and stops at the first difference; it uses the same
   * lookups as saveEdits() so the two always agree.
   */
  boolean isModified() {
    Element2 element;
    boolean b= false;

    // name
    element= DialogFactory.findComponent(this, 12);
    if( !GameThread.instance.frameNames[selectedSlot].equals(((TextLabel)element).getText()) ) {
      b= true;
    } else {

      // emo
      EmoTable emoTable= EmoTable.instance;
      element= DialogFactory.findComponent(this, 13);
      String text= ((TextLabel)element).getText();
      int entry= CoreUtil.indexOf( emoTable.names, 0, emoTable.count, text );

      // An unknown emo name compares as 0, the same value saveEdits() would store.
      if( GameThread.instance.frameCodes[selectedSlot] != (entry >= 0 ? (short)emoTable.emoIds[entry] : (short)0) ) {
        b= true;
      } else {

        // emotion icon
        element= DialogFactory.findComponent(this, 14);
        text= ((TextLabel)element).getText();
        entry= CoreUtil.indexOf( DifficultyTable.emoticonNames, 0, DifficultyTable.emoticonIds.length, text );
        b= GameThread.instance.framePriorities[selectedSlot] != (entry >= 0 ? DifficultyTable.emoticonIds[entry] : 0);
      }
    }
    return b;
    }

  void update( int slot ) {
    selectedSlot= slot;

    BaseScreen header= (BaseScreen)DialogFactory.findComponent(this, 11);
    // The title is text 330 with "$Num" replaced by the slot, so slot 3 gives that text with "3"
    // in place of "$Num".
    header.setItemsAndReset( new String[] {
      CoreUtil.replace( MessageUtils.getText(330), "$Num", "" + selectedSlot ),
      ""
    });

    Element2 element= DialogFactory.findComponent(this, 16);
    element= DialogFactory.findComponent(this, 12);
    ((TextLabel)element).setText(GameThread.instance.frameNames[selectedSlot]);

    // A code of 0 or below shows the "none" text 323 rather than a table name, and the icon field
    // below works the same way.
    element= DialogFactory.findComponent(this, 13);
    ((TextLabel)element).setText(
      GameThread.instance.frameCodes[selectedSlot] > 0 ?
        EmoTable.instance.nameOf(GameThread.instance.frameCodes[selectedSlot]) :
        MessageUtils.getText(323) );

    element= DialogFactory.findComponent(this, 14);
    ((TextLabel)element).setText(
      GameThread.instance.framePriorities[selectedSlot] > 0 ?
        DifficultyTable.getEmoticonName(GameThread.instance.framePriorities[selectedSlot]) :
          MessageUtils.getText(323) );

    // The status line is reset to the header hint 325 whenever a slot is loaded.
    element= DialogFactory.findComponent(this, 15);
    ((TextLabel)element).setText(MessageUtils.getText(325));
    }

  }
