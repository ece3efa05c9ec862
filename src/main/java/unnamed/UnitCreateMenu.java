/*
 * Drives a unit creation and selection screen in which units stand in slots laid out in the 3D
 * world, the cursor steps between slots with strafe input, and the camera follows the selected
 * slot. handleInput turns key presses into opening the recruit, rename, delete or info dialogs,
 * and onChildEvent routes each child's events, told apart by source reference and numeric type, to
 * the matching action. A recruited unit is customised through the option fields of commandList;
 * placing or renaming registers it with game.addPartyMember, and deletion goes through a
 * confirmation, a countdown and a second confirmation before game.commitPlayer. Picking a server
 * entry in unitList opens the login dialog, whose game.connect call closes the menu on success.
 * setUnits must be called before show or start, because slot positions, cursor clamping and
 * painting all read units.length, and show must run before any slot is selected or recruited
 * because it builds slotPositions.
 */
package unnamed;

public class UnitCreateMenu extends Widget2 implements ComponentListener
   {
   /**
    * Countdown length handed to waitTimer: 1000 when DebugFlags.showFieldInfo is set, 60000
    * otherwise; being static, every newly constructed menu rewrites it.
    */
   private static int timeLimit;

   /**
    * Accumulates GameThread.currentFrameDuration in paintContent and drives the bounce of the slot
    * arrows over a 500-tick cycle.
    */
   private int scrollTick;

   /**
    * World position of each slot, one per entry of units, rebuilt by show; selectSlot, recruitUnit
    * and moveCameraToUnit index it with cursorIndex.
    */
   protected Vector3[] slotPositions;
   
   /**
    * Selected slot; handleInput clamps it to 0..units.length-1 after each cursor move.
    */
   protected int cursorIndex;
   
   /**
    * Set by start and dismissUnit when the menu has a single slot; it makes finishPlacement go
    * straight to login, lets startLogin skip the server score check and gives the login dialog
    * callbackId 1 so closing it exits the menu. close resets it.
    */
   protected boolean forceEnd;
   
   /**
    * Subtitle of the server entry chosen in startLogin, passed to game.connect.
    */
   private String selectedCode;
   
   /// Engine objects
   
   private FrameRenderer panelFrame;
      
   /**
    * Shows the stats of the unit in the selected slot; selectSlot shows it for occupied slots and
    * hides it for empty ones.
    */
   private UnitStatusPanel detailPanel;
   
   /**
    * Centered hint shown over an empty slot and closed whenever another slot is selected or a
    * dialog opens.
    */
   protected LabelWidget hintPanel;
   
   /**
    * Each dialog below reports back through onChildEvent, which tells them apart by comparing the
    * event source with these references.
    */
   private Dialog2 recruitMenu;
   
   private Dialog2 confirmMenu;
   
   private Dialog2 backMenu;
   
   /**
    * Countdown between the first and second delete confirmation; its expiry raises the second
    * prompt through confirmMenu.
    */
   private CountdownDialog waitTimer;
   
   protected Dialog2 placeMenu;
   
   private Dialog2 renameMenu;
   
   private Dialog2 loginMenu;
   
   /**
    * Single-option field holding the current name; applyNameInput replaces its one option with the
    * cleaned name.
    */
   private OptionField nameField;
   
   protected OptionField poseList;
   
   protected OptionField faceList;
   
   protected OptionField hairList;
   
   protected OptionField weaponList;
   
   /**
    * Holds the five option fields in the order name, pose, face, hair, weapon; that order selects
    * the messageText row shown when an entry gains focus.
    */
   protected ListPanel commandList;
   
   protected WrappedTextBox messageBar;
   
   /**
    * One entry per configured server, opened by showInfoPanel; submitting an entry starts the
    * login.
    */
   protected ListPanel unitList;
   
   private LabelWidget infoPanel;
   
   /**
    * Rows read from ch_mk.txt: row 0 appears while any slot is occupied, and row i+1 describes
    * commandList entry i.
    */
   private String[][] messageText;
   
   /**
    * Values written to Actor.gender by setPose, indexed by the poseList selection; only
    * genderOptions[0] makes setBodyOption read bodyOptions, every other value reads
    * bodyOptionsAlt.
    */
   final protected int[] genderOptions; 
   
   /// Parameters
   
   private final int slotsPerRow = 6;
   
   /**
    * Longest name kept by validateUnitName; longer input is cut by GraphicsUtil.truncateText and
    * flagged as too long.
    */
   private final int maxNameLength = 10;
   
   /**
    * Height passed to the option fields other than poseList, which gets 36, and to the unitList
    * frame insets as 60 - 32 = 28.
    */
   private final int listHeight = 60;
   
   /// Data
   
   protected int[] bodyOptions;
   
   /**
    * These two tables map a faceList index to Actor.bodyType, bodyOptions for genderOptions[0] and
    * this one for other genders; both currently hold the same values.
    */
   protected int[] bodyOptionsAlt;
   
   /**
    * Maps a hairList index to Actor.headType.
    */
   protected int[] headOptions;
   
   /**
    * Maps a weaponList index to Actor.weaponType.
    */
   protected int[] weaponOptions;
   
   /**
    * Starting point of the slot row; show steps 2 units from it before placing the first slot, so
    * slot 0 is never exactly here.
    */
   private final Vector3 defaultPosition;
   
   /**
    * Slot contents handed in by setUnits, with null marking an empty slot; the array's length is
    * the slot count, and entries are replaced or nulled in place when units are recruited or
    * removed.
    */
   protected Actor[] units;
   
   protected Camera camera;
   
   protected TitleScene game;
   
   /**
    * Rows read from ch_menu.txt, indexed as [row][column]; row 8 holds the texts this menu stores
    * through GraphicsUtil.storePair, and rows 9 to 13 hold dialog messages.
    */
   protected String[][] menuText;
   
   /**
    * Raised by validateUnitName when a name is cut or rejected; confirmRename clears it before
    * validating so it reflects only that attempt.
    */
   protected boolean nameInvalid;
   
   // *****************************************************************************
         
   public UnitCreateMenu (final TitleScene game)
      {
      // Option tables are indexed by the option field selections; recruitUnit's defaults pick
      // index 1 of bodyOptions and index 0 of the others.
      bodyOptions = new int[] {3, 1, 2};
      bodyOptionsAlt = new int[] {3, 1, 2};
      headOptions = new int[] {2, 0, 1};
      weaponOptions = new int[] {1, 0, 2};
      
      defaultPosition = new Vector3(35, 13, 113);
      units = null;
      
      nameInvalid = false;
      
      this.game = game;
      
      menuText = GraphicsUtil.readSplitFile("ui/txt/ch_menu.txt", ResourceSource.getInstance());
      
      setDuration(300);
      
      // Camera work done by selectSlot and moveCameraToUnit goes to the world scene's camera.
      camera = this.game.getWorldScene();
      
      genderOptions = new int[] {0, 1};
      
      /// Detail panel
      
      panelFrame = new FrameRenderer();
            
      // Detail panel is added to this widget and then hidden at once; it only becomes visible when
      // selectSlot lands on an occupied slot.
      detailPanel = createDetailPanel();
      detailPanel.visible = true;
      detailPanel.setPosition(1, 2);
      add(detailPanel);
      
      detailPanel.hide();
      
      /// Hint panel
      
      hintPanel = createHintPanel(panelFrame);
            
      hintPanel.setText(menuText[6][4]);
      // Centered on screen: x = (screen width - panel width) / 2, so a 120-wide panel on a
      // 320-wide screen sits at x = 100.
      hintPanel.setPosition(
         (Display2.getWidth() - hintPanel.getWidth()) / 2, 
         (Display2.getHeight() - hintPanel.getHeight()) / 2);
      // Not focusable, so the hint never takes input from the slot cursor.
      hintPanel.focusable = false;
      hintPanel.align = 1;
      hintPanel.hide();
      add(hintPanel);
      
      /// Recruit menu
      
      recruitMenu = GameThread.getSettings().createDialog();
      // Every dialog from GameThread settings shares panelFrame and registers this menu as
      // listener, so their results all arrive in onChildEvent.
      recruitMenu.setType(2);
      recruitMenu.setLayout(panelFrame);
      recruitMenu.setSingleMessage(menuText[6][1]);
      recruitMenu.setDimBackground(true);
      recruitMenu.addListener(this);
      recruitMenu.cancellable = true;
      
      /// Confirm menu
      
      confirmMenu = GameThread.getSettings().createDialog();
      confirmMenu.setType(2);
      confirmMenu.setDimBackground(true);
      confirmMenu.setLayout(panelFrame);
      confirmMenu.addListener(this);
      confirmMenu.cancellable = true;
      
      /// Back menu
      
      backMenu = new Dialog2(0, menuText[6][2]);
      // Built directly rather than from settings; when it closes, onChildEvent shows the hint
      // panel again.
      backMenu.addListener(this);
      backMenu.cancellable = true;
      
      /// Countdown
      
      if (DebugFlags.showFieldInfo) {timeLimit = 1000;}
      else {timeLimit = 60000;}
      // Starts force-hidden and is only shown once the first delete prompt is accepted.
      waitTimer = new CountdownDialog(timeLimit, panelFrame);
      waitTimer.setText(menuText[6][3]);
      waitTimer.setPosition(
         (Display2.getWidth() - waitTimer.getWidth()) / 2, 
         (Display2.getHeight() - waitTimer.getHeight()) / 2);
      waitTimer.addListener(this);
      waitTimer.forceHide();
      add(waitTimer);
      
      /// Place menu
         
      placeMenu = GameThread.getSettings().createDialog();
      placeMenu.setType(2);
      placeMenu.setDimBackground(true);
      placeMenu.setLayout(panelFrame);
      placeMenu.addListener(this);
      placeMenu.cancellable = true;
      
      /// Rename menu
      
      renameMenu = GameThread.getSettings().createDialog();
      renameMenu.setType(2);
      renameMenu.setLayout(panelFrame);
      renameMenu.setSingleMessage(menuText[6][5]);
      renameMenu.setDimBackground(true);
      renameMenu.addListener(this);
      renameMenu.cancellable = true;
      
      /// Login menu
      
      FrameRenderer loginFrame = new FrameRenderer();
      // Gets its own frame, unlike the other dialogs built from settings, plus full opacity.
      loginFrame.setInsets(8, 8, 32, 32);
      loginMenu = GameThread.getSettings().createDialog();
      loginMenu.setLayout(loginFrame);
      loginMenu.addListener(this);
      loginMenu.setAlpha(255);
      
      /// Command list
      
      int maxLength = 6;
      
      // Option label width is the longest of menuText[4][0..3], never below 6; e.g. lengths 4, 8,
      // 5 and 7 give 8, and the increment below makes it 9.
      for (int i = 0; i < 4; ++i)
         {
         if (maxLength < menuText[4][i].length())
            {
            maxLength = menuText[4][i].length();
            }
         }
      
      maxLength++;
      
      // Starts with one empty option; recruitUnit and applyNameInput replace it with the unit's
      // name.
      nameField = new OptionField(menuText[4][0], maxLength, new String[] {""}, listHeight);
      nameField.skipWhenDisabled = true;
      nameField.addListener(this);
      poseList = new OptionField(menuText[4][1], maxLength, menuText[0], 36);
      poseList.addListener(this);
      faceList = new OptionField(menuText[4][2], maxLength, menuText[1], listHeight);
      faceList.addListener(this);
      hairList =  new OptionField(menuText[4][3], maxLength, menuText[2], listHeight);
      hairList.addListener(this);
      weaponList = new OptionField(menuText[4][4], maxLength, menuText[3], listHeight);
      weaponList.addListener(this);
      
      final CornerFrame commandFrame = new CornerFrame();
      
      // Order of this array fixes the focus index that the commandList branch in onChildEvent maps
      // to messageText rows.
      final Object[] commandItems = new Object[] 
         {nameField, poseList, faceList, hairList, weaponList};
      // Goes through an overridable factory so subclasses can supply their own list type.
      commandList = createCommandList(commandItems, commandFrame, null, null);
      commandList.silentSubmit = true;
      commandList.alwaysPaint = true;
      // Vertically centered, then raised by 32 pixels.
      commandList.setPosition(1, ((Display2.getHeight() 
         - commandList.getHeight()) / 2) - 32);
      commandList.addListener(this);
      add(commandList);
      
      /// Message bar
      
      messageBar = createMessageBar(36, 3, new Decorator());
      // Sits at the bottom just above the footer: y = screen height - bar height - 1 - footer
      // height.
      messageBar.setPosition(
         0, 
         Display2.getHeight() 
            - messageBar.getHeight() - 1
            - GameThread.instance.getGameLoadContext().getFooterHeight());
      messageBar.focusable = false;
      // Semi-transparent so the scene behind the text stays visible.
      messageBar.setAlpha(96);
      add(messageBar);
      
      /// Unit list
      
      final PlayerListEntry[] playerItems
         = new PlayerListEntry[Config.instance.serverCount];
      
      // One entry per configured server, labelled through formatUnitEntry and carrying that
      // server's URL, flags and enabled setting from Config.
      for (int i = 0; i < playerItems.length; ++i)
         {
         Config config = Config.instance;
         
         playerItems[i] = new PlayerListEntry(
            formatUnitEntry(config, i), 
            config.serverUrls[i], config.serverFlags[i], config.serverEnabled[i]);
         }
      
      int rows = playerItems.length;
      
      // Caps the visible rows; e.g. 9 servers show 6 rows at a time.
      if (rows > slotsPerRow) {rows = slotsPerRow;}
      
      final FrameRenderer unitFrame = new FrameRenderer();
      // Bottom inset is listHeight - 32 = 28.
      unitFrame.setInsets(6, 4, 32, listHeight - 32);
      unitList = createUnitList(playerItems, rows, 1, 2, unitFrame, 0);
      unitList.addListener(this);
      // Centered on screen both ways.
      unitList.setPosition((Display2.getWidth() 
         - unitList.getWidth()) / 2, (Display2.getHeight() 
         - unitList.getHeight()) / 2);
      unitList.silentSubmit = true;
      unitList.setPadding(5, 0, 5, 0);
      add(unitList);
      
      /// Info panel
      
      final FrameRenderer infoFrame = new FrameRenderer();
      infoFrame.setInsets(6, 6, 64, 64);
      infoPanel = createHintPanel(infoFrame);
         
      infoPanel.setText(UiStringTable.getStrings(22)[1][0]);
      infoPanel.addListener(this);
      // Placed so its bottom edge sits 8 pixels above unitList's top: y = screen height / 2 - info
      // height - unit list height / 2 - 8.
      infoPanel.setPosition((Display2.getWidth() 
         - infoPanel.getWidth()) / 2, (Display2.getHeight() / 2) 
            - infoPanel.getHeight() - (unitList.getHeight() / 2) - 8);
      // Stays hidden until showInfoPanel opens it together with unitList.
      infoPanel.forceHide();
      infoPanel.setPadding(5, 0, 5, 0);
      add(infoPanel);
      
      // Read last; show and the commandList events index it, so it must exist before either runs.
      messageText = GraphicsUtil.readSplitFile("ui/txt/ch_mk.txt", ResourceSource.getInstance());
      }
   
   // *****************************************************************************
   
   private String validateUnitName(String name)
      {
      // Returns null for null, empty or fully stripped input. Otherwise the name is normalized,
      // censored and sanitized, and counts as valid only if sanitizing changed nothing and
      // NameUtil.isValid accepts it. A rejected or cut name is still returned unless empty, so a
      // caller that must refuse it has to read nameInvalid, as confirmRename does.
      String finalName = null;
      
      if (name == null || name.length() <= 0) {return finalName;}
      
      // Filter the name
      
      String filteredName = NameUtil.instance.normalize(name);
      filteredName = NameUtil.instance.censor(filteredName);
      finalName = NameUtil.sanitize(filteredName);
                  
      boolean validName = false;
      
      // Compared with the censored text, so any change made by sanitize makes the name invalid.
      if (finalName.equals(filteredName)
         && NameUtil.isValid(filteredName))
         {
         validName = true;
         }
      
      String truncatedName
         = GraphicsUtil.truncateText(finalName, maxNameLength);
      
      boolean longName = false;
      
      // Any change from truncation means the name exceeded maxNameLength; the cut version is what
      // is returned.
      if (!truncatedName.equals(finalName)) 
         {
         longName = true;
         finalName = truncatedName;
         }
               
      // Show message if name is too long
      if (longName)
         {
         // Length is checked first, so a name that is both too long and invalid raises only the
         // too-long message.
         Dialog2 messageDialog = new Dialog2(
            0, menuText[13][1]);
         messageDialog.setListener(this);
         nameInvalid = true;
         }
      else if (!validName)
         {
         Dialog2 messageDialog = new Dialog2(
            0, menuText[13][2]);
         messageDialog.setListener(this);
         nameInvalid = true;
         }
      
      // Finalize name
      if (finalName.length() <= 0) 
         {
         // Sanitizing can strip everything; an empty result is reported as null, like empty input.
         finalName = null;
         }
      
      return finalName;
      }
        
   // *****************************************************************************
   
   protected ListPanel createUnitList(
      final Object[] items, final int rows,
      final int columns, final int gap,
      final BaseDecorator decorator,
      final int shade)
      {
      // Overridable factory for unitList, called once from the constructor.
      return new ListPanel(
         items, rows, columns, gap, decorator, shade);
      }
    
   // *****************************************************************************
   
   protected WrappedTextBox createMessageBar(
      final int columns, final int rows,
      final BaseDecorator decorator)
      {
      // Overridable factory for messageBar, called once from the constructor.
      return new WrappedTextBox(columns, rows, decorator);
      }
   
   // *****************************************************************************
   
   protected String formatUnitEntry(
      final Config config, final int i)
      {
      // Prefixes the server name with its one-based index written as two digits: i = 0 gives "01:"
      // and i = 11 gives "12:"; from i = 99 on the tens part reaches 10 and the prefix grows to
      // three digits, e.g. "100:".
      return String.valueOf((i + 1) / 10) 
         + String.valueOf((i + 1) % 10)
         + ":" + config.serverNames[i];
      }
   
   // *****************************************************************************
   
   @Override
   public void onChildEvent(
      final Element2 source, final int eventType, final int param) 
      {
      // Dispatch runs first on the source reference, then on the event type; param is passed
      // through unchanged to the handler methods.
      if (source == unitList)
         {
         if (eventType == 1)
            {
            startLogin(param); 
            }
         else if (eventType == 4)
            {
            cancelUnitList(param);
            }
         }
      
      else if (source == loginMenu)
         {
         if (eventType == 14)
            {
            // Connect
            final int result = game.connect(
               units[cursorIndex].hudIndex,
               selectedCode);
            
            // Login succeeded
            if (result == 0)
               {
               loginMenu.close();
               // Quit menu
               notifyListeners(7, 0);
               }
            // Report error
            else
               {
               // Failure code is logged as e.g. "LoginErr:3" and also shown in the dialog, which
               // is unlocked again after startLogin locked it; the server entries are then
               // refreshed from Config.
               String message = "LoginErr:" + result;
               GameThread.logMessage(message);
               
               // Update status panel
               GraphicsUtil.storePair(menuText[8][2], "");
               
               // Show alert
               loginMenu.inputLocked = false;
               loginMenu.setType(1);
               loginMenu.setDimBackground(true);
               loginMenu.setMessageLines(new String[] 
                  {menuText[9][1], message});
               
               refreshUnitList(param);
               }
            }
         else if (eventType == 5)
            {
            // Quit menu
            if (loginMenu.callbackId == 1)
               {
               // callbackId is 1 only when startLogin ran with forceEnd set, so closing this
               // dialog then leaves the whole menu.
               exitMenu();
               }
            }
         }
      
      else if (source == recruitMenu)
         {
         if (eventType == 1)
            {
            // Confirm recruitment
            if (recruitMenu.getSelectedIndex() == 0)
               {
               // First option recruits into the current slot; the second only resets the status
               // texts.
               recruitUnit();
               }
            else if (recruitMenu.getSelectedIndex() == 1)
               {
               // Update status panel
               GraphicsUtil.storePair(menuText[8][0], menuText[8][4]);
               }
            }
         else if (eventType == 5)
            {
            // Closing the recruit dialog without the first option selected shows the empty-slot
            // hint again.
            if (recruitMenu.getSelectedIndex() != 0)
               {
               // Show
               hintPanel.show();
               }
            }
         }
      else if (source == confirmMenu)
         {
         if (eventType == 1)
            {
            // Deletion takes two stages: agreeing at the first prompt only starts waitTimer, and
            // dismissUnit runs only if the second prompt, raised when the countdown ends, is also
            // agreed to.
            if (param == 0) // Delete request
               {
               if (confirmMenu.getSelectedIndex() == 0)
                  {
                  waitTimer.show();
                  // Update status panel
                  GraphicsUtil.storePair(menuText[8][3], "");
                  }
               }
            else if (param == 1) // Delete confirmation after the wait
               {
               if (confirmMenu.getSelectedIndex() == 0)
                  {
                  dismissUnit();
                  }
               else
                  {
                  // Update status panel
                  GraphicsUtil.storePair(menuText[8][0], menuText[8][1]);
                  }
               }
            }
         }
      else if (source == waitTimer)
         {
         // Time's up
         if (eventType == 7)
            {
            // Second prompt text replaces "XX" with the unit's name, the same substitution
            // openDeleteMenu uses for the first prompt.
            String[] newMessage = new String[] 
               {menuText[11][0], CoreUtil.tagXX + menuText[11][1]};
            
            newMessage = CoreUtil.replaceAll(newMessage, 
               new String[] {"XX", units[cursorIndex].name});
            confirmMenu.showMessage(newMessage);
            
            // callbackId 1 marks this prompt as the second stage, against 0 set by openDeleteMenu.
            confirmMenu.callbackId = 1;
            confirmMenu.setListener(this);
            }
         else if (eventType == 4)
            {
            // Update status panel
            GraphicsUtil.storePair(menuText[8][0], menuText[8][1]);
            }
         }
      else if (source == backMenu)
         {
         if (eventType == 5)
            {
            // Show
            hintPanel.show();
            }
         }
      else if (source == renameMenu)
         {
         if (eventType == 1)
            {
            // Confirm rename
            if (renameMenu.getSelectedIndex() == 0)
               {
               confirmRename();
               }
            else if (renameMenu.getSelectedIndex() == 1)
               {
               // Update status panel
               GraphicsUtil.storePair(menuText[8][0], menuText[8][4]);
               }
            }
         }
      else if (source == placeMenu)
         {
         if (eventType == 1)
            {
            // Confirm placement
            if (placeMenu.getSelectedIndex() == 0)
               {
               // Placement requires a non-empty name that NameUtil.isValid accepts; otherwise the
               // invalid-name message from menuText[13][3] is raised.
               String unitName = units[cursorIndex].name;
               
               if (!unitName.equals("") && NameUtil.isValid(unitName))
                  {
                  // Try to place unit
                  Dialog2 messageDialog = new Dialog2(
                     0, menuText[12][0]);
                  messageDialog.setListener(this);
                  
                  final Actor newUnit = units[cursorIndex];
                                    
                  // Result 0 means placed; 2 increments game.clientVersion before reporting
                  // menuText[12][2]; any other value gets the failure text.
                  int result = game.addPartyMember(cursorIndex, newUnit);
                  
                  // Placed
                  if (result == 0)
                     {
                     // With more than one slot the progress dialog switches to the success text;
                     // with a single slot it closes, since finishPlacement then goes straight to
                     // login.
                     if (units.length > 1)
                        {
                        messageDialog.setText(menuText[12][1]);
                        }
                     else
                        {
                        messageDialog.close();
                        }
                     finishPlacement(param);
                     }
                  else if (result == 2)
                     {
                     ++game.clientVersion;
                     
                     messageDialog.setText(menuText[12][2]);
                     // Update status panel
                     GraphicsUtil.storePair(menuText[8][3], menuText[8][4]);
                     }
                  else // Failed
                     {
                     messageDialog.setText(menuText[12][3]);
                     // Update status panel
                     GraphicsUtil.storePair(menuText[8][3], menuText[8][4]);
                     }
                  }
               else
                  {
                  Dialog2 messageDialog = new Dialog2(
                     0, menuText[13][3]);
                  messageDialog.setListener(this);
                  // Update status panel
                  GraphicsUtil.storePair(menuText[8][3], menuText[8][4]);
                  }
               }
            else if (placeMenu.getSelectedIndex() == 1)
               {
               // Update status panel
               GraphicsUtil.storePair(menuText[8][3], menuText[8][4]);
               }
            }
         }
      
      else if (source == commandList)
         {
         if (eventType == 2
            || eventType == 11)
            {
            // Message bar describes the focused option: focus on poseList, index 1, shows
            // messageText row 2.
            final int focusIndex = commandList.getFocusedIndex();
            messageBar.clearText();
            messageBar.appendLines(
               messageText[focusIndex + 1], Theme.colorWhite);
            }
         else if (eventType == 5)
            {
            // Clear message bar
            messageBar.clearText();
            // Row 0 is appended once if any slot is occupied; the break stops repeats when several
            // are.
            for (int i = 0; i < units.length; ++i)
               {
               if (units[i] != null)
                  {
                  messageBar.appendLines(
                     messageText[0], Theme.colorWhite);
                  break;
                  }
               }
            }
         else if (eventType == 4)
            {
            removeUnit(param);
            }
         else if (eventType == 9)
            {
            showPlaceWarning(param);
            }
         else if (eventType == 1)
            {
            onEmptyAction(param);
            }
         }
      else if (source == nameField)
         {
         if (eventType == 1)
            {
            applyNameInput();
            }
         }
      else if (source == poseList)
         {
         if (eventType == 2)
            {
            setPose(param);
            }
         }
      else if (source == faceList)
         {
         if (eventType == 2)
            {
            setBodyOption(param);
            }
         }
      else if (source == hairList)
         {
         if (eventType == 2)
            {
            setHeadOption(param);
            }
         }
      else if (source == weaponList)
         {
         if (eventType == 2)
            {
            setWeaponOption(param);
            }
         }
      }
   
   // *****************************************************************************
   
   @Override
   protected void handleInput()
      {
      // Saved so a cursor move can be told apart from a still cursor; action keys are only read
      // when the cursor did not move, so one call does at most one thing.
      final int oldIndex = cursorIndex;
      
      moveCursor();
      
      // Clamped rather than wrapped: stepping left at slot 0 leaves the index at 0, so no sound
      // plays and no reselect happens.
      if (cursorIndex < 0) {cursorIndex = 0;}
      else if (cursorIndex >= units.length) 
         {
         cursorIndex = units.length - 1;
         } 
      if (cursorIndex != oldIndex)
         {
         selectSlot(cursorIndex);
         
         // Play sound
         SaveStore.instance.play("se_cursor2");
         }
      else if (InputState.instance.isRepeatReady())
         {
         // Occupied slot opens the rename dialog when its targetId is positive and the server list
         // otherwise; an empty slot opens the recruit dialog.
         if (units[cursorIndex] != null) 
            {
            if (units[cursorIndex].targetId > 0)
               {
               openRenameMenu();
               }
            else
               {
               showInfoPanel();
               }
            }
         
         else {openRecruitMenu();}
         }
      else if (InputState.instance.isSneakOrFlag23())
         {
         exitMenu();
         }
      else if (InputState.instance.isPressed(22)
         && units[cursorIndex] != null)
         {
         // Both branches read key 22; whether delete or recruit opens depends only on whether the
         // slot is occupied.
         openDeleteMenu();
         }
      else if (InputState.instance.isPressed(22)
         && units[cursorIndex] == null)
         {
         openRecruitMenu();
         }
      }
   
   // *****************************************************************************
   
   protected void recruitUnit()
      {
      // Create a new unit in the current slot
      units[cursorIndex] = game.createPoseCharacter();
      
      // Requires show to have built slotPositions.
      units[cursorIndex].position.copyFrom(slotPositions[cursorIndex]);
      
      // Reset the customization lists
      
      nameField.setOptions(new String[] 
         {units[cursorIndex].name});
      // Field selections are reset to match the values assigned below: face index 1 pairs with
      // bodyOptions[1] = 1, and index 0 of the others pairs with headOptions[0] = 2 and
      // weaponOptions[0] = 1.
      poseList.setSelectedIndex(0);
      faceList.setSelectedIndex(1);
      hairList.setSelectedIndex(0);
      weaponList.setSelectedIndex(0);
      
      // game.refreshPlayer below reads these fields, so they must be set before it runs.
      units[cursorIndex].gender = genderOptions[0];
      units[cursorIndex].bodyType = bodyOptions[1];
      units[cursorIndex].headType = headOptions[0];
      units[cursorIndex].weaponType = weaponOptions[0];
      units[cursorIndex].animationState = 1;
      
      // Assign with the above options
      game.refreshPlayer(units[cursorIndex]);
      
      // Size is recomputed because nameField's option text was just replaced.
      commandList.recomputeSize();
      commandList.show();
            
      // Point the camera at the unit
      moveCameraToUnit();
      
      GraphicsUtil.storePair(menuText[8][3], menuText[8][4]);
      }
   
   // *****************************************************************************
   
   protected void moveCameraToUnit()
      {
      // Position camera appropriately
      camera.target.set
         (slotPositions[cursorIndex].getX() - 0.6f, 
         slotPositions[cursorIndex].getY() + 0.9f, 
         slotPositions[cursorIndex].getZ());
      // Target sits 0.6 left of and 0.9 above the slot, against selectSlot's 0.8 above; the unit
      // gets turnSpeed 10 here while selectSlot sets 0.
      camera.pitch = -5;
      
      if (units[cursorIndex] != null)
         {
         units[cursorIndex].turnSpeed = 10;
         }
      }
   
   // *****************************************************************************
   
   protected boolean dismissUnit()
      {
      Dialog2 messageDialog = new Dialog2(
         0, menuText[7][0]);
      messageDialog.setListener(this);
      
      // Commits the unit through game.commitPlayer and returns its result; only on true is the
      // slot emptied.
      final boolean result = game.commitPlayer(units[cursorIndex]);
      
      if (result)
         {
         // Remove it from the game
         units[cursorIndex].invalidate();
         // Actor is invalidated before its slot reference is dropped, since afterwards nothing
         // here can reach it.
         units[cursorIndex] = null;
         
         // With a single slot, deleting its unit sets forceEnd so the next placement leads
         // straight to login.
         if (units.length == 1)
            {
            forceEnd = true;
            }
         
         units[cursorIndex] = null;
         detailPanel.startHide();
         
         messageDialog.close();
         backMenu.setListener(this);
         
         // Update status panel
         GraphicsUtil.storePair(menuText[8][0], menuText[8][4]);
         }
      else
         {
         // On failure the progress dialog stays and shows the failure text; the unit is kept.
         messageDialog.setText(menuText[7][1]);
         messageDialog.setListener(this);
            
         // Update status panel
         GraphicsUtil.storePair(menuText[8][0], menuText[8][1]);
         }
      
      return result;
      }
   
   // *****************************************************************************
   
   protected UnitStatusPanel createDetailPanel()
      {
      // Overridable factory for detailPanel, called once from the constructor.
      return new UnitStatusPanel();
      }
   
   // *****************************************************************************
   
   protected void exitMenu()
      {
      // Focus is dropped first so no further input reaches the menu while listeners handle
      // notification 4 and it closes.
      focusable = false;
      notifyListeners(4, 0);
      close();
      
      // Play sound
      SaveStore.instance.play("se_clic");
      }
   
   // *****************************************************************************
   
   protected void moveCursor()
      {
      // Adds the strafe input as read, which can leave the index out of range; handleInput clamps
      // it right after.
      cursorIndex += InputState.instance.getPressedStrafe();
      }
   
   // *****************************************************************************
   
   protected void showInfoPanel()
      {
      infoPanel.show();
      
      // Server list opens with the info panel above it; submitting an entry starts login and event
      // 4 closes both through cancelUnitList.
      unitList.show();
            
      // Update status panel
      GraphicsUtil.storePair(menuText[8][2], ""); 
      }
   
   // *****************************************************************************
   
   protected void openRecruitMenu()
      {
      // Play sound
      SaveStore.instance.play("se_submit2");
      recruitMenu.setListener(this);
      // Focus starts on the first option, which recruits.
      recruitMenu.focusOption(0);
      
      hintPanel.close();
      // Two empty strings clear the status texts while the dialog is open.
      GraphicsUtil.storePair("", "");
      }
   
   // *****************************************************************************
   
   protected void openRenameMenu()
      {
      // Play sound
      SaveStore.instance.play("se_submit2");
      renameMenu.setListener(this);
      renameMenu.focusOption(0);
      
      hintPanel.close();
      GraphicsUtil.storePair("", "");
      }
   
   // *****************************************************************************
   
   protected void openDeleteMenu()
      {
      // Show confirmation
      String[] newMessage = new String[] 
         {menuText[10][0], 
         CoreUtil.tagXX + menuText[10][1]};
      
      // Replace XX with name
      newMessage = CoreUtil.replaceAll(newMessage, 
         new String[] {"XX", units[cursorIndex].name});
      
      // Message is built from menuText[10] with "XX" replaced by the unit's name.
      confirmMenu.showMessage(newMessage);
      confirmMenu.setType(2);
      // callbackId 0 marks the first stage of deletion; the waitTimer branch in onChildEvent sets
      // 1 for the second.
      confirmMenu.callbackId = 0;
         
      confirmMenu.setListener(this);
      SaveStore.instance.play("se_submit2");
      }
   
   // *****************************************************************************
   
   protected void applyNameInput()
      {
      // Selected text goes through game.translate and then validateUnitName; a null or empty
      // result leaves the unit's name and the field unchanged.
      String name = validateUnitName(
         game.translate(
            nameField.getSelectedItem().toString()));
      
      if (name != null && name.length() > 0)
         {
         units[cursorIndex].name = name;
         // Field is reset to the cleaned, possibly truncated name so it shows what was stored.
         nameField.setOptions(new String[] {name});
         }
      }
   
   // *****************************************************************************
   
   protected void confirmRename()
      {
      boolean success = false;
      
      // Kept so a failed rename can put the old name back.
      final String previousName = units[cursorIndex].name;
      
      // Clear old name
      units[cursorIndex].name = "";      
      // Name was cleared just before, so input that validates to null leaves "" in place, which
      // the check below rejects with the invalid-name message.
      nameInvalid = false;

      // Apply the name from the name field
      applyNameInput();
      
      // If new name is valid, try to register it
      
      if (!nameInvalid)
         {
         String unitName = units[cursorIndex].name;
         
         if (!unitName.equals("") && NameUtil.isValid(unitName))
            {
            // Try to add unit
            Dialog2 messageDialog = new Dialog2(
               0, menuText[12][0]);
            messageDialog.setListener(this);
            
            final Actor newUnit = units[cursorIndex];
                              
            // Same result codes as placement: 0 registers, 2 increments game.clientVersion,
            // anything else fails.
            int result = game.addPartyMember(cursorIndex, newUnit);
            
            // Registered
            if (result == 0)
               {
               messageDialog.setText(menuText[12][5]);
               success = true;
               }
            else if (result == 2)
               {
               ++game.clientVersion;
               
               messageDialog.setText(menuText[12][2]);
               // Update status panel
               GraphicsUtil.storePair(menuText[8][3], menuText[8][4]);
               }
            else // Failed
               {
               messageDialog.setText(menuText[12][6]);
               // Update status panel
               GraphicsUtil.storePair(menuText[8][3], menuText[8][4]);
               }
            }
         else
            {
            Dialog2 messageDialog = new Dialog2(
               0, menuText[13][3]);
            messageDialog.setListener(this);
            // Update status panel
            GraphicsUtil.storePair(menuText[8][3], menuText[8][4]);
            }
         }
      
      // Clear the rename request on success
      if (success)
         {
         // Clearing targetId means handleInput opens the server list for this unit instead of the
         // rename dialog from now on.
         units[cursorIndex].targetId = 0;
         }
      // Otherwise restore the old name
      else
         {
         // Any path other than result 0, including a rejected name, restores the saved name.
         units[cursorIndex].name = previousName;
         }
      }
   
   // *****************************************************************************
   
   @Override
   public void dispose()
      {
      super.dispose();
      
      // Dialogs and unitList are disposed explicitly after the base class.
      recruitMenu.dispose();
      placeMenu.dispose();
      renameMenu.dispose();
      confirmMenu.dispose();
      backMenu.dispose();
      unitList.dispose();
      loginMenu.dispose();
      }
   
   // *****************************************************************************
      
   protected LabelWidget createHintPanel(BaseDecorator decorator)
      {
      // Overridable factory used for both hintPanel and infoPanel, each with its own frame.
      return new LabelWidget(decorator);
      }
   
   // *****************************************************************************
   
   protected ListPanel createCommandList(
      final Object[] items,
      final BaseDecorator decorator,
      final Element2 layout,
      final String[] alignment)
      {
      // Overridable factory for commandList, called once from the constructor.
      return new ListPanel(items, decorator, layout, alignment);
      }
   
   // *****************************************************************************
   
   public void setUnits(Actor[] units)
      {
      // Must be called before show or start; the array is stored as given and changed in place as
      // units are recruited or removed.
      this.units = units;
      }
   
   // *****************************************************************************
   
   @Override
   public void close()
      {
      super.close();
      
      // Resetting forceEnd keeps a later reopening from going straight to login.
      forceEnd = false;
      
      // Hide stats menu
      if (!detailPanel.isHidden())
         {
         detailPanel.startHide();
         }
      
      messageBar.close();
      }
   
   // *****************************************************************************
   
   @Override
   protected void paintContent(Graphics g)
      {
      int bounceOffset = 0;
      
      // Offset runs 0 to -4 and back over each 500-tick cycle; the sine argument is (tick % 500) *
      // 180 / 500, e.g. 90 at tick 250.
      bounceOffset = -((int)(4 * MathUtil.sin(
         ((scrollTick % 500)) * 180 / 500)));
      
      // Left arrow is drawn mirrored and only when a slot exists to the left; the offset is
      // subtracted here and added on the right so the two arrows move apart and together.
      if (cursorIndex > 0)
         {
         g.setFlip(1);
         
         UiImages.drawSmallIcon(
            g, 4 + Theme.panelLeft - bounceOffset, 
            (Display2.getHeight() / 2) - 6);
         
         g.setFlip(0);
         }
      
      // Right arrow only appears when a slot exists to the right.
      if (cursorIndex < units.length - 1)
         {
         UiImages.drawSmallIcon(
            g, Theme.panelRight - 4 - 16 + bounceOffset, 
            (Display2.getHeight() / 2) - 6);
         }
      
      scrollTick += GameThread.currentFrameDuration;
      
      // Resets the counter to 0 once adding frame durations overflows it into negatives.
      if (scrollTick < 0) { scrollTick = 0; }
      }
   
   // *****************************************************************************
   
   @Override
   public void show()
      {
      // Compute all the slot positions
      
      float x = defaultPosition.getX();
      float y = defaultPosition.getY();
      float z = defaultPosition.getZ();
      
      final ColorTable colors = game.getCamera();
      
      // Rebuilt on every show so its length follows the current units array.
      slotPositions = new Vector3[units.length];
      
      for (int i = 0; i < units.length; ++i)
         {
         // Tilt on a new row
         
         float rotation = 0;
         
         // First six slots step straight along one heading; from slot 6 on each step turns by
         // rotation 310, bending the row.
         if (i < 6) {rotation = 0f;}
         else {rotation = 310;}
         
         // Each slot is 2 units from the previous one, starting from defaultPosition, so with
         // rotation 0 slot 0 lands at x = 37 and slot 1 at x = 39.
         x += MathUtil.cos(rotation) * 2;
         z += MathUtil.sin(rotation) * 2;
         
         // Height is re-read from colors.heightAt at the new x and z, seeded with the previous
         // height, and raised by 0.2.
         y = colors.heightAt
            (x, y, z, y) + 0.2f;
         
         slotPositions[i]
            = new Vector3(x, y, z);
         }
      
      // Position units in their slots
      
      int selectedIndex = 0;
      // Stays -1 when every slot is empty; then slot 0 is selected and no row 0 message is added.
      int firstUnit = -1;
      
      for (int i = 0; i < units.length; ++i)
         {
         if (units[i] != null)
            {
            units[i].position.copyFrom(
               slotPositions[i]);
            
            if (firstUnit == -1)
               {
               firstUnit = i;
               }
            }
         }
      
      if (firstUnit != -1)
         {
         messageBar.appendLines(
            messageText[0], Theme.colorWhite);
         selectedIndex = firstUnit;
         }
            
      // Select the first occupied slot        
      selectSlot(selectedIndex);
      
      // Camera state is reset and saved as the initial state after selectSlot has aimed it.
      camera.resetState();
      camera.saveInitialState();
      
      super.show();
      
      messageBar.show();
      }
   
   // *****************************************************************************
   
   public void start() 
      {
      // show runs first because it builds slotPositions and selects a slot, both needed by
      // recruitUnit.
      show();
      
      // With a single slot that is empty, creation starts at once and forceEnd makes finishing it
      // lead straight to login.
      if (units.length < 2 && units[cursorIndex] == null) 
         {
         forceEnd = true;
         hintPanel.hide();
         recruitUnit();
         }
      }
   
   // *****************************************************************************
      
   protected void selectSlot(final int slotIndex)
      {      
      // Callers pass an index in 0..units.length-1; both units and slotPositions are indexed with
      // it.
      cursorIndex = slotIndex;
      
      if (!hintPanel.isHidden())
         {
         hintPanel.close();
         }

      // Update the detail panel
            
      if (units[slotIndex] != null)
         {
         detailPanel.setUnit(units[slotIndex]);
         detailPanel.startShow();
         
         // Update status panel
         GraphicsUtil.storePair(menuText[8][0], menuText[8][1]);
         }
      
      else
         {
         // Hide stats menu
         if (!detailPanel.isHidden())
            {
            detailPanel.startHide();
            }
         // Show the empty-slot hint
         hintPanel.show();
         // Empty slot: the detail panel hides, if shown, and the hint appears.
         GraphicsUtil.storePair(menuText[8][0], menuText[8][4]);
         }
      
      // Position camera appropriately
      camera.target.set
         (slotPositions[slotIndex].getX(), 
         slotPositions[slotIndex].getY() + 0.8f, 
         slotPositions[slotIndex].getZ());
      // Camera sits 3 units away at yaw 180 and pitch -5, aimed 0.8 above the slot.
      camera.distance = 3;
      camera.pitch = -5;
      camera.yaw = 180;
      
      if (units[cursorIndex] != null)
         {
         // turnSpeed 0 stops the unit turning, against 10 from moveCameraToUnit.
         units[cursorIndex].turnSpeed = 0;
         }
      }
   
   // *****************************************************************************
   
   protected void removeUnit(int param) 
      {
      // Remove unit
      units[cursorIndex].invalidate();
      // Actor is invalidated before its slot is nulled; selectSlot then sees an empty slot and
      // shows the hint.
      units[cursorIndex] = null;
      
      // Reselect the emptied slot
      selectSlot(cursorIndex);
      GraphicsUtil.storePair(menuText[8][0], menuText[8][4]);
      }
   
   // *****************************************************************************
   
   protected void onEmptyAction(int param)
      {
      }
   
   // *****************************************************************************
   
   protected void showPlaceWarning(int param)
      {
      placeMenu.setSingleMessage(menuText[13][0]);
      // Dialog is placed 8 pixels below the bottom of commandList.
      placeMenu.setY(commandList.posY + commandList.getHeight() + 8);
      // Listener is commandList rather than this menu.
      placeMenu.setListener(commandList);
      
      // Play sound
      SaveStore.instance.play("se_submit2");
      // Status texts are cleared while the dialog is open.
      GraphicsUtil.storePair("", "");
      }
   
   // *****************************************************************************
   
   protected void finishPlacement(int param)
      {
      // Command list closes in both cases; the else branch only reselects the slot.
      commandList.close();
            
      if (forceEnd)
         {
         // Pick the first available entry
         for (int i = 0; i < unitList.getItemCount(); ++i)
            {
            // Picks entries one by one until one has a score shown and below 100; e.g. scores 100
            // then 40 stop at index 1, and if none qualifies the last entry stays picked, which
            // startLogin still accepts because forceEnd is set.
            unitList.setPickedIndex(i);
            final PlayerListEntry entry 
               = (PlayerListEntry)unitList.getSelectedItem();
            
            if (entry.showScore && entry.score < 100)
               {
               break;
               }
            }
         
         // Request login
         startLogin(param);
         }
      else
         {
         // Reselect the current slot
         selectSlot(cursorIndex);
         }
      
      // Update status panel
      GraphicsUtil.storePair(menuText[8][0], menuText[8][1]);
      }
   
   // *****************************************************************************
   
   protected void setPose(int param)
      {
      // Only gender changes here; bodyType keeps its earlier value until the face option is chosen
      // again.
      units[cursorIndex].gender = genderOptions[param];
      game.refreshPlayer(units[cursorIndex]);
      // Motion plays after refreshPlayer has rebuilt the unit with the new gender.
      units[cursorIndex].playMotion("Guts Pose");
      units[cursorIndex]
         .forcedPose = 1;
      }
   
   // *****************************************************************************
   
   protected void setBodyOption(int param)
      {
      // Gender decides the table: genderOptions[0] reads bodyOptions, any other value
      // bodyOptionsAlt, both indexed by the faceList selection.
      if (units[cursorIndex].gender == genderOptions[0])
         {
         units[cursorIndex].bodyType = bodyOptions[param];
         }
      else
         {
         units[cursorIndex].bodyType = bodyOptionsAlt[param];   
         }
      
      game.refreshPlayer(units[cursorIndex]);
      }
   
   // *****************************************************************************
   
   protected void setHeadOption(int param)
      {
      // param is the hairList index, so it must lie within headOptions.
      units[cursorIndex].headType = headOptions[param];
      game.refreshPlayer(units[cursorIndex]);
      }
   
   // *****************************************************************************
   
   protected void setWeaponOption(int param)
      {
      // param is the weaponList index, so it must lie within weaponOptions.
      units[cursorIndex].weaponType = weaponOptions[param];
      game.refreshPlayer(units[cursorIndex]);
      }
   
   // *****************************************************************************
   
   protected void startLogin(int param)
      {
      // Nothing happens when no entry is selected.
      if (unitList.getSelectedItem() != null)
         {
         // Get the selected entry
         PlayerListEntry entry 
            = (PlayerListEntry)unitList.getSelectedItem();
         
         // Entry is accepted when its score is shown and below 100, or at once when forceEnd is
         // set.
         if ((entry.showScore && entry.score < 100) || forceEnd)
            {
            selectedCode = entry.subtitle;
            
            // Play sound
            SaveStore.instance.play("se_submit1");
            
            GraphicsUtil.storePair("", "");
            
            // Show wait dialog
            loginMenu.setType(0);
            loginMenu.setSingleMessage(menuText[9][0]);
            // Input stays locked until the login result arrives; a failure unlocks it in
            // onChildEvent.
            loginMenu.inputLocked = true;
            // callbackId 1 tells onChildEvent to exit the whole menu when this dialog closes.
            loginMenu.callbackId = forceEnd ? 1 : 0;
            loginMenu.setListener(this);
            }
         }
      }
   
   // *****************************************************************************
   
   protected void cancelUnitList(int param)
      {
      // Update status panel
      GraphicsUtil.storePair(menuText[8][0], menuText[8][1]);
      
      // Both close together, as showInfoPanel opened them together.
      infoPanel.close();
      unitList.close();
      }
   
   // *****************************************************************************
   
   protected void refreshUnitList(int param)
      {
      final Config config = Config.instance;
      
      // Walks every entry of the list, not just the configured servers, so the list and Config may
      // differ in length.
      for (int i = 0; i < unitList.getItemCount(); ++i)
         {
         PlayerListEntry entry
            = (PlayerListEntry)unitList.getItem(i);
         
         if (i >= config.serverCount)
            {
            // Entries beyond the current server count keep their text but no longer show a score,
            // so startLogin rejects them unless forceEnd is set.
            entry.showScore = false;
            }
         else
            {
            // Label, score and score visibility are re-read from Config with the same formatting
            // the constructor used.
            entry.name = formatUnitEntry(config, i);
            entry.score = config.serverFlags[i];
            entry.showScore = config.serverEnabled[i];
            }
         }

      }
   }
