/*
 * Shows one page of bulletin-board rows in a scrolling list and drives the requests that create,
 * edit and reload them. rebuildList turns the rows held in the shared TableSchema into labels
 * placed under a fixed header item. onChildEvent maps list, menu and confirmation events to text
 * prompts or to requests on that schema. layoutChildren then polls each request, reports errors
 * and rebuilds the list when a reload ends. A successful create or edit request is followed by a
 * full list reload, and the pending flags block further events until that chain finishes.
 */
package unnamed;

/**
 * Hosts the BBS list and routes input to the active pane.
 * Shows a page of posts and switches between browsing, paging and composing posts.
 * Listens for user actions such as opening posts, initiating text entry, and selecting menu items.
 */
public class BbsListWindow extends Widget2 implements ComponentListener
{
   private TextPanel headerLabel;
   private Dialog2 dialogMenu;
   private TextLabel infoText;
   private Dialog2 noticeDialog;
   private Dialog2 choiceDialog;
   private BaseScreen listView;
   private TextLabel[] listItems;
   /**
    * Shared list model: writeMode holds the current page and readMode the page count, shown as
    * writeMode/readMode; the rows fill the column arrays and rowIds, and columnCount is reused as
    * the index of the row being edited.
    */
   private TableSchema listState;
   private TextRequest textInput;
   /** Set while a request is in flight; input is ignored until it finishes. */
   private boolean reloadPending;
   /**
    * Set while a list (schema) request is outstanding; layoutChildren waits on hasSchemaRequest
    * while it is set.
    */
   private boolean reloadAll;
   /**
    * Set while a post create or edit (data) request is outstanding; when it succeeds,
    * layoutChildren swaps it for a list reload.
    */
   private boolean createPending;
   /** Which text prompt is open: 0 for a new post, 1 for editing the selected post. */
   private int mode;
   /**
    * Text groups read from bbs_list.txt; the code indexes groups 0 to 8, so the file must supply
    * at least nine.
    */
   private String bbsTexts[][];

   /**
    * Loads the texts, shows the default status message and builds the list once, so the window is
    * populated from the start.
    */
   BbsListWindow(TableSchema listState)
   {
      super();
      this.listView = null;
      this.listItems = null;
      this.reloadPending = false;
      this.reloadAll = false;
      this.createPending = false;
      this.mode = 0;
      this.bbsTexts = GraphicsUtil.readSplitFile("ui/txt/bbs_list.txt", ResourceSource.getInstance());
      this.listState = listState;
      this.textInput = new TextRequest();
      Display2.getCurrent().onMessage(1, this.bbsTexts[0][0]);
      this.rebuildList();
   }

   /**
    * Opens a dialog hosted by this window with this window as its listener, so its events return
    * to onChildEvent with the dialog as source; the choice branches there compare detail against
    * the id passed here.
    */
   private Dialog2 openDialog(int type, int id, Object content)
   {
      return DialogFactory.createHostedDialog(type, id, content, this, this);
   }

   /**
    * Opens the waiting notice only when none is showing, so back-to-back requests do not stack
    * notices.
    */
   private void showNoticeDialog()
   {
      if(this.noticeDialog == null || this.noticeDialog.isHidden())
      {
         this.noticeDialog = this.openDialog(0, 0, this.bbsTexts[6]);
         this.noticeDialog.inputLocked = true;
         this.noticeDialog.indented = true;
      }
   }

   /**
    * Replaces the row labels with new ones built from listState. The list view and its header item
    * are created on the first call only; later calls reuse the view and swap only the rows.
    */
   private void rebuildList()
   {
      // This value never changes, so showArrows ends up false whenever there is only one page.
      boolean arrowsOff = false;
      MailFrameRenderer frameRenderer = new MailFrameRenderer();
      int lineHeight = Theme.defaultFont.getHeight();
      TextLabel titleLabel = new TextLabel(this.bbsTexts[0][1], lineHeight * 12, lineHeight + 8);
      titleLabel.alignment = 96;
      titleLabel.insetTop = 8;
      if(this.infoText == null)
      {
         this.infoText = new TextLabel(this.listState.writeMode + "/" + this.listState.readMode, 90, lineHeight);
         this.infoText.alignment = 96;
      }

      BoxPanel headerBox = new BoxPanel(new Object[] {titleLabel, this.infoText}, new int[]{1}, 1, 1);
      CornerFrame corners = new CornerFrame(28, 28);
      int listWidth = Theme.panelWidth;
      int i;
      // Old row labels are detached before the array is replaced; otherwise a rebuild would leave
      // the previous page's rows in the view.
      if(this.listItems != null)
      {
         for(i = 0; i < this.listItems.length; ++i)
         {
            this.listView.removeObject(this.listItems[i]);
         }
      }

      this.listItems = null;
      // Rows without a label stay null here and are skipped both when positioned and when added to
      // the view.
      this.listItems = new TextLabel[this.listState.rowCount];
      ScrollBarRenderer2 scrollBar = new ScrollBarRenderer2();
      scrollBar.setInsets(4, 4, 4, 4);

      for(i = 0; i < this.listState.rowCount; ++i)
      {
         if(this.listState.columnLabels != null && this.listState.columnLabels.length > 0 && this.listState.columnLabels[i] != null)
         {
            int wrapWidth = GraphicsUtil.scaleToFont(32, Theme.defaultFont);
            // The body is the alias, with each wrapped line ended by a carriage return so it
            // appears below the label and name line.
            String[] lines = GraphicsUtil.wrapTextDefault(this.listState.columnAliases[i], wrapWidth);
            String wrapped = "";

            for(int j = 0; j < lines.length; ++j)
            {
               wrapped = wrapped + lines[j];
               wrapped = wrapped + "\r";
            }

            this.listItems[i] = new TextLabel(this.listState.columnLabels[i] + "    " + this.listState.columnNames[i] + "\r" + wrapped, listWidth, 73);
            this.listItems[i].setAlpha(63);
            this.listItems[i].forceOpaque = true;
            this.listItems[i].focusable = true;
            this.listItems[i].insetRight = 6;
            this.listItems[i].insetLeft = 24;
            this.listItems[i].alignment = 96;
            // Rows are drawn 10 pixels narrower while the load context is active, which matches
            // the extra 10 pixels the view gets only when that context is inactive.
            if(GameThread.instance.getGameLoadContext().isActive())
            {
               this.listItems[i].width = listWidth - 10;
            }

            // Stacks rows with a 9 pixel gap: with a height of 73, each row takes 82 pixels, so
            // row 2 starts at y 164.
            this.listItems[i].setY((this.listItems[i].height + 13 - 4) * i);
         }
      }

      if(this.listView == null)
      {
         this.listView = new BaseScreen(new Object[] {headerBox}, 5, corners, listWidth, 0);
         this.add(this.listView);
         this.listView.addListener(this);
         this.headerLabel = new TextPanel((Element2)null, this.bbsTexts[0][2], (Object[])null, 72);
         this.headerLabel.setLayout(frameRenderer);
         this.headerLabel.selectable = true;
         this.headerLabel.textGap = DeviceInfo.isCompact() ? 5 : 7;
         // Shifts the text up by the header box height plus one, so the rows start beneath the
         // title and the page counter.
         this.listView.textOffsetY = -(headerBox.getHeight() + 1);
         this.listView.arrowY = -14;
         if(!GameThread.instance.getGameLoadContext().isActive())
         {
            listWidth += 10;
            this.listView.arrowRightMargin += 10;
            this.listView.insetRight = this.listView.insetLeft + 10;
         }

         this.listView.width = listWidth;
         this.listView.height = 155;
         this.listView.manualLayout = true;
         this.listView.setPadding(4, 4, 3, 0);
         // Centres the view vertically: with a display height of 320 and a view height of 155, the
         // top lands at 160 - 77 = 83.
         this.listView.setPosition(Theme.panelLeft, Display2.getHeight() / 2 - this.listView.getHeight() / 2);
         this.headerLabel.posX = listWidth / 2 - this.headerLabel.width / 2;
         this.headerLabel.posY = this.listView.posY + this.listView.height + 14 - this.headerLabel.height / 2;
         if(!GameThread.instance.getGameLoadContext().isActive())
         {
            this.listView.arrowLeftMargin = 7;
         }
         else
         {
            this.listView.arrowLeftMargin = 0;
         }

         // The header is added before any row, so it becomes focus index 0; onChildEvent treats
         // that index as the new-post entry and index k as row k - 1.
         this.listView.addItem(this.headerLabel);
      }

      for(i = 0; i < this.listState.rowCount; ++i)
      {
         if(this.listItems != null && this.listItems[i] != null)
         {
            this.listView.addItem(this.listItems[i]);
         }
      }

      // Paging arrows appear only when there is more than one page.
      this.listView.showArrows = this.listState.readMode > 1?true:arrowsOff;
      // Refreshes the counter for both the first build and every later rebuild.
      this.infoText.setText(this.listState.writeMode + "/" + this.listState.readMode);
      if(!this.listView.visible)
      {
         this.listView.show();
      }

   }

   /**
    * Opens the row menu: option 0 starts an edit, and option 1 asks for the confirmation that is
    * handled as choice id 2.
    */
   private void showMenu()
   {
      this.dialogMenu = this.openDialog(3, 0, (Object)null);
      this.dialogMenu.setOptions(this.bbsTexts[7]);
   }

   /** Moves one page back or forward, wrapping around at either end. */
   private void changePage(int direction)
   {
      // Example: on page 1 of 3, a direction of -1 moves to page 3; on page 3 of 3, +1 moves to
      // page 1; a direction of 0 keeps the page, so no request is sent.
      int page = this.listState.writeMode;
      if(direction < 0)
      {
         if(page > 1)
         {
            --page;
         }
         else
         {
            page = this.listState.readMode;
         }
      }
      else if(direction > 0)
      {
         if(page < this.listState.readMode)
         {
            ++page;
         }
         else
         {
            page = 1;
         }
      }

      // Only a real page change starts a reload; both flags block input until layoutChildren sees
      // the schema request finish.
      if(page != this.listState.writeMode)
      {
         this.listState.writeMode = page;
         this.listState.startSchemaRequest();
         this.showNoticeDialog();
         this.reloadPending = true;
         this.reloadAll = true;
      }

   }

   /**
    * Routes events from the list, the row menu and the confirmation dialog; every event is dropped
    * while any of the three pending flags is set.
    */
   @Override
   public void onChildEvent(Element2 source, int event, int detail)
   {
      int granted = 1;
      if(!this.createPending && !this.reloadAll && !this.reloadPending)
      {
         if(source == this.listView)
         {
            // Event 12 carries a page direction in detail; it pages only when more than one page
            // exists.
            if(event == 12 && detail != 0)
            {
               if(this.listState.readMode > 1)
               {
                  this.changePage(detail);
               }
            }
            else if(event == 1)
            {
               // Activating the header opens the text prompt for a new post; activating a row
               // opens its menu.
               if(this.listView.getFocusedIndex() == 0)
               {
                  if(!this.textInput.active)
                  {
                     this.mode = 0;
                     this.textInput.start(2, 128, "", (Listener)null);
                  }
               }
               else if(this.listView.getFocusedIndex() != 0)
               {
                  Display2.getCurrent().onMessage(1, "");
                  this.showMenu();
               }
            }
            else if(event == 2)
            {
               // A focus change clears the status line on the header and restores the default
               // message on a row.
               if(this.listView.getFocusedIndex() == 0)
               {
                  Display2.getCurrent().onMessage(1, "");
               }
               else
               {
                  Display2.getCurrent().onMessage(1, this.bbsTexts[0][0]);
               }
            }
            else if(event == 9)
            {
               if(this.listView.getFocusedIndex() != 0)
               {
                  Display2.getCurrent().onMessage(1, "");
                  this.showMenu();
               }
            }
            else if(event == 5)
            {
               // Event 5 is passed on to this window's own listeners with detail 0, and the status
               // line is cleared.
               this.notifyListeners(5, 0);
               Display2.getCurrent().onMessage(1, "");
            }
         }
         else
         {
            int privileged;
            if(source == this.choiceDialog)
            {
               // detail is the id the choice dialog was opened with: 0 confirms a new post, 1
               // confirms an edit, and 2 comes from the menu's second option.
               if(detail == 0)
               {
                  if(event == 1)
                  {
                     // Selection 0 confirms; any other selection reopens the prompt prefilled with
                     // the text already stored in keyName.
                     if(this.choiceDialog.getSelectedIndex() == 0)
                     {
                        // A new post uses key 0 and jumps back to page 1, so the follow-up reload
                        // shows page 1.
                        this.listState.keyType = 0;
                        this.listState.flags = Player.count;
                        this.listState.key = 0L;
                        this.listState.writeMode = 1;
                        this.listState.startDataRequest();
                        this.showNoticeDialog();
                        this.reloadPending = true;
                        this.createPending = true;
                     }
                     else
                     {
                        this.textInput.start(2, 128, this.listState.keyName, (Listener)null);
                     }
                  }
               }
               else if(detail == 1)
               {
                  if(event == 1)
                  {
                     if(this.choiceDialog.getSelectedIndex() == 0)
                     {
                        this.listState.keyType = 1;
                        this.listState.flags = Player.count;
                        // columnCount was set to the row index when the edit began from the menu,
                        // so the key is that row's id.
                        this.listState.key = this.listState.rowIds[this.listState.columnCount];
                        this.listState.startDataRequest();
                        this.showNoticeDialog();
                        this.reloadPending = true;
                        this.createPending = true;
                     }
                     else
                     {
                        this.textInput.start(2, 128, this.listState.keyName, (Listener)null);
                     }
                  }
               }
               else if(detail == 2)
               {
                  if(event == 1 && this.choiceDialog.getSelectedIndex() == 0)
                  {
                     // Index 0 is the header, so focus k maps to row k - 1; keyName is cleared
                     // because this request carries no text.
                     this.listState.columnCount = this.listView.getFocusedIndex() - 1;
                     this.listState.keyType = 2;
                     this.listState.flags = Player.count;
                     this.listState.key = this.listState.rowIds[this.listState.columnCount];
                     this.listState.keyName = "";
                     this.listState.startDataRequest();
                     this.showNoticeDialog();
                     this.reloadPending = true;
                     this.createPending = true;
                  }

                  // The default status message is restored whichever option was chosen.
                  Display2.getCurrent().onMessage(1, this.bbsTexts[0][0]);
               }
            }
            else if(source == this.dialogMenu)
            {
               if(event == 1)
               {
                  if(this.dialogMenu.getSelectedIndex() == 0)
                  {
                     // Editing needs a focused row whose columnTypes entry equals Player.count;
                     // otherwise the notice in group 1 is shown.
                     if(this.listView.getFocusedIndex() > 0 && this.listState.columnTypes[this.listView.getFocusedIndex() - 1] == Player.count)
                     {
                        this.listState.columnCount = this.listView.getFocusedIndex() - 1;
                        if(!this.textInput.active)
                        {
                           this.mode = 1;
                           this.textInput.start(2, 128, this.listState.columnAliases[this.listState.columnCount], (Listener)null);
                        }
                     }
                     else
                     {
                        this.openDialog(0, 0, this.bbsTexts[1]);
                     }
                  }
                  else if(this.dialogMenu.getSelectedIndex() == 1)
                  {
                     // privileged becomes 1 when xpRate equals the current player's hudIndex,
                     // which lets option 1 proceed on rows that fail the Player.count check.
                     privileged = PlayerProgress.instance.xpRate != Player.current.hudIndex?0:granted;
                     if(this.listView.getFocusedIndex() > 0 && (this.listState.columnTypes[this.listView.getFocusedIndex() - 1] == Player.count || privileged != 0))
                     {
                        this.choiceDialog = this.openDialog(2, 2, this.bbsTexts[2]);
                     }
                     else
                     {
                        this.openDialog(0, 0, this.bbsTexts[3]);
                     }
                  }
               }
               else if(event == 8)
               {
                  // Event 8 closes the menu and restores the default status line.
                  Display2.getCurrent().onMessage(1, this.bbsTexts[0][0]);
                  this.dialogMenu.close();
               }
            }
         }
      }

   }

   @Override
   protected void layoutChildren()
   {
      // Polls the pending request on every frame, also while the window is hidden, and the
      // request outcome is read from lastSeen.
      if(this.reloadPending)
      {
         // Schema request result: lastSeen 1, 3 or 8 shows the error text in group 4; 9 closes the
         // whole list; any other value rebuilds, unless the page is now past the page count.
         if(this.reloadAll)
         {
            if(!this.listState.hasSchemaRequest())
            {
               if(this.listState.lastSeen != 1 && this.listState.lastSeen != 3 && this.listState.lastSeen != 8)
               {
                  if(this.listState.lastSeen == 9)
                  {
                     if(this.noticeDialog != null && !this.noticeDialog.isHidden())
                     {
                        this.noticeDialog.close();
                     }

                     this.reloadPending = false;
                     this.createPending = false;
                     this.listView.close();
                     Display2.getCurrent().onMessage(1, "");
                  }
                  else if(this.listState.writeMode > this.listState.readMode)
                  {
                     // If the page count has dropped below the current page, a new request for
                     // page 1 starts and both flags stay set, so polling continues.
                     this.listState.writeMode = 1;
                     this.listState.startSchemaRequest();
                     this.reloadPending = true;
                     this.reloadAll = true;
                  }
                  else
                  {
                     this.rebuildList();
                     this.reloadPending = false;
                     this.reloadAll = false;
                     if(this.noticeDialog != null && !this.noticeDialog.isHidden())
                     {
                        this.noticeDialog.close();
                     }
                  }
               }
               else
               {
                  this.openDialog(0, 0, this.bbsTexts[4]);
                  this.reloadPending = false;
                  this.reloadAll = false;
                  if(this.noticeDialog != null && !this.noticeDialog.isHidden())
                  {
                     this.noticeDialog.close();
                  }
               }
            }
         }
         else if(this.createPending)
         {
            // Create or edit result: on success a list reload always follows, so the rows reflect
            // the change; lastSeen 10 also shows the text in group 8.
            if(!this.listState.hasDataRequest())
            {
               if(this.listState.lastSeen != 1 && this.listState.lastSeen != 3 && this.listState.lastSeen != 8)
               {
                  if(this.listState.lastSeen == 9)
                  {
                     if(this.noticeDialog != null && !this.noticeDialog.isHidden())
                     {
                        this.noticeDialog.close();
                     }

                     this.reloadPending = false;
                     this.createPending = false;
                     this.listView.close();
                     Display2.getCurrent().onMessage(1, "");
                  }
                  else
                  {
                     // Clamps to page 1 when the current page is beyond the count, before
                     // reloading.
                     if(this.listState.writeMode > this.listState.readMode)
                     {
                        this.listState.writeMode = 1;
                     }

                     this.listState.startSchemaRequest();
                     this.reloadPending = true;
                     this.reloadAll = true;
                     // Clearing createPending while reloadAll is set moves the next poll into the
                     // list-reload branch above; the notice stays open until that reload finishes.
                     this.createPending = false;
                     if(this.listState.lastSeen == 10)
                     {
                        this.openDialog(0, 0, this.bbsTexts[8]);
                     }
                  }
               }
               else
               {
                  this.openDialog(0, 0, this.bbsTexts[4]);
                  this.reloadPending = false;
                  this.createPending = false;
                  if(this.noticeDialog != null && !this.noticeDialog.isHidden())
                  {
                     this.noticeDialog.close();
                  }
               }
            }
         }
         else
         {
            if(this.noticeDialog != null && !this.noticeDialog.isHidden())
            {
               this.noticeDialog.close();
            }

            if(this.listState.lastSeen == 0)
            {
               this.reloadPending = false;
            }
            else
            {
               this.choiceDialog = this.openDialog(0, 1, this.bbsTexts[4]);
               this.reloadPending = false;
            }
         }
      }
      else if(this.textInput.active && this.textInput.done)
      {
         String text = this.textInput.takeText();
         if(text != null)
         {
            // Censors and sanitises the text, then cuts it to 128 characters; text that normalises
            // to empty gets the error text instead of a confirmation.
            text = NameUtil.sanitize(NameUtil.instance.censor(text));
            text = GraphicsUtil.truncateText(text, 128);
            if(text != null && NameUtil.instance.normalize(text).length() > 0)
            {
               // Stored in keyName so that a declined confirmation can reopen the prompt with it
               // and the request can send it.
               this.listState.keyName = text;
               int wrapWidth = 192;
               String[] lines = GraphicsUtil.wrapTextDefault(text, wrapWidth);
               String joined = "";

               for(int i = 0; i < lines.length; ++i)
               {
                  joined = joined + lines[i];
               }

               // The confirmation id equals mode, so the answer reaches the detail 0 (new post) or
               // detail 1 (edit) branch in onChildEvent.
               if(this.mode == 0)
               {
                  TextLabel prompt = new TextLabel(this.bbsTexts[5][0] + "\r\r" + joined, 192, 86);
                  prompt.alignment = 96;
                  this.choiceDialog = this.openDialog(2, 0, prompt);
               }
               else if(this.mode == 1)
               {
                  TextLabel prompt = new TextLabel(this.bbsTexts[5][1] + "\r\r" + joined, 192, 86);
                  prompt.alignment = 96;
                  this.choiceDialog = this.openDialog(2, 1, prompt);
               }

               Display2.getCurrent().onMessage(1, this.bbsTexts[0][0]);
            }
            else
            {
               // Id -1 matches none of the choice branches in onChildEvent, so this dialog only
               // informs the user.
               this.choiceDialog = this.openDialog(0, -1, this.bbsTexts[5][2]);
            }
         }
      }

   }

   @Override
   public void processInput()
   {
      // While the text prompt is active, child input is not processed, so keys meant for the
      // prompt do not move the list.
      if(!this.textInput.active)
      {
         super.processInput();
      }

   }
}
