/*
 * Shows a list of destinations read from a comma-separated text file or an inventory vector and
 * lets the player pick one. It checks the pick's level, price, quest and flag requirements and, on
 * confirmation, sets the camera view to it. The constructor parses rows into parallel arrays
 * indexed by list position and builds one row panel per destination. onChildEvent then moves from
 * list selection to either a hint dialog, when a requirement fails, or the confirmation dialog. A
 * pick is applied only after the confirmation reports choice 0 and then closes, which runs close
 * followed by applyChoice.
 */
package unnamed;

import java.util.Vector;

public class WarpMenu extends Widget2 implements ComponentListener
{
    private int itemCount;
    private String[] itemNames;
    private int[] itemIds;
    private float[][] itemStats;
    private float[] itemWeights;

    private int[] minRequirement;
    private int[] requiredItemId;
    private int[] requiredLevels;

    /**
     * When non-null, the menu was opened by using this item: rows omit the price, the coin check
     * is skipped, and applying consumes one of it.
     */
    private Unit target = null;

    /**
     * Index into the parallel row arrays of the last list selection; it is -1 until one is made.
     */
    private int selectedIndex = -1;
    /**
     * Cleared while the confirmation is up so that close events from the list do not close the
     * whole menu; set again when the confirmation is declined.
     */
    private boolean canClose = true;
    /**
     * Set when confirmation choice 0 is picked, and read when the confirmation dialog closes.
     */
    private boolean confirmed = false;

    /**
     * Set by applyChoice once a destination has been applied.
     */
    public boolean done = false;
    
    private String[][] strings;
    private int sourceId;
    
    private ListPanel listPanel;
    private Dialog2 confirmPanel;
    private Dialog2 hintLabel;
    private WrappedTextBox loadingIndicator;
    private int[] prices;
    private int[] maxRequirement;

    /**
     * Loads the rows from listPath in the field scene's area archive when a path is given.
     * Otherwise it uses the inventory vector, after inserting a blank at element 0 there because
     * parsing skips row 0; that insert changes the caller's vector.
     */
    public WarpMenu(Unit target, String listPath, Vector inventory, int sourceId)
    {
        this.strings = (UiStringTable.getStrings(31));

        if(target != null)
            this.target = target;

        this.sourceId = sourceId;

        String[] itemList;
        if(listPath != null)
        {
            GameThread.runGarbageCollection();
            itemList = GraphicsUtil.readTextFile(listPath, FieldScene.instance.areaArchive);
        } else {
            inventory.insertElementAt("", 0);
            itemList = new String[inventory.size()];
            inventory.copyInto(itemList);
        }

        parseItems(itemList);

        BoxPanel[] configs = new BoxPanel[itemCount];
        
        Drawable3 mmif = new Drawable3(UiImages.eighthIcon, 0, 0, 7, 7,
                        0, 0, 7, 7, 7, 7);

        Drawable3 binaual = new Drawable3(UiImages.seventhIcon, 0, 0, 5, 8,
                        0, 0, 5, 8, 5, 8);

        int[] padLens;
        int namelen;
        
        // With a target each row shows a name, an icon and the level, three cells in all. Without
        // one it also shows a price field and a second icon, five cells in all.
        if(target != null)
        {
            namelen = 3;
            padLens = new int[] {6,2};
        } else {
            namelen = 5;
            padLens = new int[] {6,2,6,2};
        }

        for(int i = 0; i < itemCount; i++)
        {
            Object[] args = new Object[namelen];

            int maxChars = 20;
            args[0] = new TextLabel(this.itemNames[i], GraphicsUtil.scaleToFont(maxChars, Theme.defaultFont), Theme.defaultFont.getHeight());
            args[1] = mmif;
            NumberField field1 = new NumberField(3, 0, 1);
            field1.setValue(this.requiredLevels[i]);

            args[2] = field1;

            if(target == null)
            {
                int digits = 6;
                
                NumberField field2 = new NumberField(digits, digits - 2);
                field2.setValue(prices[i]);

                args[3] = field2;
                args[4] = binaual;
            }

            configs[i] = new BoxPanel(args, padLens);
            configs[i].insetLeft = 2;
            configs[i].insetRight = 2;
            configs[i].relayout();
        }

        listPanel = new ListPanel(configs, DialogFactory.DEFAULT_STYLE);
        listPanel.insetTop = 6;
        listPanel.insetBottom = 6;

        // Lists of fewer than seven rows are sized to fit them; longer ones are set to size 7.
        if(configs.length < 7)
            listPanel.recomputeSize();
        else
            listPanel.setSize(7);

        listPanel.addListener(this);
        listPanel.cursorStyle = 1;
        // Centres the list on the screen from the size set just above, so sizing has to come
        // first.
        listPanel.setPosition((Display2.getWidth() - listPanel.getWidth()) / 2, (Display2.getHeight() - listPanel.getHeight()) / 2);
        listPanel.setPadding(5, 0, 5, 0);
        listPanel.setDuration(300);
        this.add(listPanel);

        confirmPanel = new Dialog2(2);
        confirmPanel.setCursorStyle(1);
        confirmPanel.setLayout(DialogFactory.DEFAULT_STYLE);
        confirmPanel.addListener((ComponentListener) this);
        confirmPanel.confirmOnZero = true;

        hintLabel = new Dialog2(0);
        hintLabel.setLayout(DialogFactory.DEFAULT_STYLE);
        hintLabel.setAlpha(255);
        hintLabel.insetTop = 6;
        hintLabel.insetBottom = 6;
        hintLabel.addListener((ComponentListener) this);

        // Uses the game screen's left bar as the help text area; close clears and hides it.
        loadingIndicator = GameScreen2.instance.leftBar;
    }

    /**
     * Makes two passes over the rows from index 1. The first marks each row as kept or skipped and
     * counts the kept ones. The second allocates the arrays to that count and fills them. Kept
     * rows need at least ten fields, because index 9 is read.
     */
    private void parseItems(String[] itemList)
    {
        boolean[] secretQuests = new boolean[itemList.length];
        this.itemCount = 0;

        for(int i = 1; i < itemList.length; i++)
        {
            String[] fields = GraphicsUtil.split(itemList[i], ",");
            secretQuests[i] = true;

            // Rows with more than ten fields and a non-empty field 6 are kept only when the
            // selected quest is at least field 6 and below field 10, a bound of 0 or less being
            // open. Example: bounds 3 and 5 keep the row for quest 3 or 4 but not 5. All other
            // rows are kept.
            if(fields.length > 10 && !fields[6].equals(""))
            {
                int minQuest = Integer.parseInt(fields[6]);
                int maxQuest = Integer.parseInt(fields[10]);
                if((minQuest <= 0 || QuestManager.instance.getSelectedQuest() >= minQuest) &&
                   (maxQuest <= 0 || QuestManager.instance.getSelectedQuest() < maxQuest))
                {
                    secretQuests[i] = false;
                    this.itemCount++;
                }
            } else {
                secretQuests[i] = false;
                this.itemCount++;
            }
        }

        itemNames = new String[itemCount];
        itemIds = new int[itemCount];
        itemStats = new float[itemCount][3];
        itemWeights = new float[itemCount];
        minRequirement = new int[itemCount];
        requiredItemId = new int[itemCount];
        requiredLevels = new int[itemCount];
        prices = new int[itemCount];
        maxRequirement = new int[itemCount];

        itemCount = 0;
        for(int i = 1; i < itemList.length; i++)
        {
            if(secretQuests[i]) continue;
            String[] fields = GraphicsUtil.split(itemList[i], ",");

            // Field layout: 0 name, 1 id, 2 to 4 the camera-view vector, 5 the weight for
            // setCameraView, 6 minimum quest, 7 required flag, 8 required level, 9 price, 10
            // maximum quest. An empty field 6 or 7 leaves 0, which means no requirement.
            itemNames[itemCount] = fields[0];
            itemIds[itemCount] = Integer.parseInt(fields[1]);
            itemStats[itemCount][0] = Integer.parseInt(fields[2]);
            itemStats[itemCount][1] = Integer.parseInt(fields[3]);
            itemStats[itemCount][2] = Integer.parseInt(fields[4]);
            itemWeights[itemCount] = Integer.parseInt(fields[5]);

            {
                String entry = fields[6];
                if(!entry.equals(""))
                    minRequirement[itemCount] = Integer.parseInt(entry);
            }

            {
                String entry = fields[7];
                if(!entry.equals(""))
                    requiredItemId[itemCount] = Integer.parseInt(entry);
            }

            requiredLevels[itemCount] = Integer.parseInt(fields[8]);
            prices[itemCount] = Integer.parseInt(fields[9]);

            if(fields.length > 10)
                maxRequirement[itemCount] = Integer.parseInt(fields[10]);

            itemCount++;
        }
    }

    /**
     * Applies the selected row by setting the camera view from its id, weight and vector. It then
     * pays with one of the target item and sends the unit command, refreshing the character panel,
     * or, without a target, removes the price in gold when it is positive.
     */
    private void applyChoice()
    {
        Vector3 camdata = new Vector3(itemStats[selectedIndex][0], itemStats[selectedIndex][1], itemStats[selectedIndex][2]);
        GameActions.setCameraView(itemIds[selectedIndex], itemWeights[selectedIndex], camdata, false);

        if(target != null)
        {
            PlayerInventory.current.removeFromBag(target, 1);
            CommandBuffer.currentInstance.sendUnitLong(target, 1L, 0);
        } else if(prices[selectedIndex] > 0) {
            PlayerInventory.current.removeGoldSilent(prices[selectedIndex], sourceId);
        }

        done = true;
        if(target != null)
        {
            GameScreen2.instance.characterPanel.refresh();
        }
    }

    @Override
    public void onChildEvent(Element2 comp, int event, int param1)
    {
        if(comp == listPanel)
        {
            if(event == 5)
            {
                if(canClose)
                    close();
            } else if(event == 4) {
                loadingIndicator.hide();
            } else if(event == 6) {

                GraphicsUtil.storePair(strings[0][0], "");
                if(loadingIndicator.isHidden())
                    loadingIndicator.show();
                loadingIndicator.clearText();
                loadingIndicator.appendLines(strings[1], Theme.colorWhite);

            } else if(event == 1 && confirmPanel.getPhase() == 0 && hintLabel.getPhase() == 0) {

                selectedIndex = listPanel.getSelectedIndex();

                if(selectedIndex >= 0)
                {
                    boolean enoughMyu = false;
                    // With a target there is no price, so the coin check always passes.
                    enoughMyu = (target == null && prices[selectedIndex] <= PlayerInventory.current.getBagCoins()) || target != null;

                    boolean canEquip = false;
                    canEquip = requiredLevels[selectedIndex] <= Player.current.getLevel();
                    boolean minQuestMet = (minRequirement[selectedIndex] <= 0) || (QuestManager.instance.getSelectedQuest() >= minRequirement[selectedIndex]);
                    boolean maxQuestMet = (maxRequirement[selectedIndex] <= 0) || (QuestManager.instance.getSelectedQuest() < maxRequirement[selectedIndex]);

                    // Every check must pass: both quest bounds, the level, the coins, and, when
                    // field 7 is positive, that flag set in QuestManager.
                    if(minQuestMet && maxQuestMet && canEquip && enoughMyu && ((requiredItemId[selectedIndex] <= 0) || (QuestManager.instance.isFlagSet(requiredItemId[selectedIndex]))))
                    {
                        GraphicsUtil.storePair("", "");

                        // The question is the item name put in place of the XX tag before
                        // strings[2][0], followed by strings[2][1] and a divider line.
                        String question = CoreUtil.tagXX + strings[2][0];
                        String[] qmsg = new String[] {question, strings[2][1]};
                        qmsg = CoreUtil.replaceAll(qmsg, new String[] {"XX", itemNames[selectedIndex]});
                        Element2 q = new LinkLine(0, 0, 160, 0, Theme.colorGreyGreen, 1);
                        Object[] content = new Object[] {qmsg[0], qmsg[1], q};
                        int[] paddings = new int[] {2,2,1};
                        BoxPanel message = new BoxPanel(content, paddings, 1, 1);
                        confirmPanel.setMessage(message);
                        confirmPanel.setListener(this);

                        // canClose goes false before the list closes, so an event 5 from the list
                        // does not close the menu while the question is up.
                        canClose = false;
                        listPanel.close();

                        String[] labels;
                        labels = strings[3];

                        // The help text is strings[3] with a target and strings[4] without one.
                        if(target == null)
                            labels = strings[4];

                        loadingIndicator.clearText();
                        loadingIndicator.appendLines(labels, Theme.colorWhite);
                    } else {
                        // Chooses the hint: strings[5] when both coins and level fail, 6 for coins
                        // only, 7 for level only, and 8 for anything else, such as the quest range
                        // or the flag.
                        if(!enoughMyu && !canEquip)
                            hintLabel.setMessageLines(strings[5]);
                        else if(!enoughMyu)
                            hintLabel.setMessageLines(strings[6]);
                        else if(!canEquip)
                            hintLabel.setMessageLines(strings[7]);
                        else
                            hintLabel.setMessageLines(strings[8]);

                        hintLabel.setListener(this);
                    }
                }
            }
        } else if(comp == confirmPanel) {

            // When the confirmation closes, the choice is applied only if choice 0 was picked;
            // closing after a decline does nothing here.
            if(event == 5)
            {
                if(confirmed)
                {
                    close();
                    applyChoice();
                }
            } else if(event == 1) {

                if(confirmPanel.getSelectedIndex() == 0)
                    confirmed = true;
                else
                {
                    // A decline lets the list close the menu again and shows the list for another
                    // pick.
                    confirmed = false;
                    canClose = true;
                    listPanel.show();
                }
            }
        }
    }

    @Override
    public void relayout()
    {
        super.relayout();
    }

    /**
     * Besides closing, this shows the game menu panel again when the menu was opened from an item,
     * clears and hides the help bar, and sends event 5 to listeners. In the confirm path it runs
     * before applyChoice, so done is still false when listeners get event 5.
     */
    @Override
    public void close()
    {
        super.close();

        if(target != null)
        {
            GameScreen2.instance.menuPanel.show();
        }

        loadingIndicator.clearText();
        loadingIndicator.hide();
        notifyListeners(5, 0);
    }

    /**
     * Makes the menu focusable, shows it and its list, and hides the game menu panel.
     */
    @Override
    public void show()
    {
        focusable = true;
        super.show();
        listPanel.show();

        GameScreen2.instance.menuPanel.hide();
    }
}
