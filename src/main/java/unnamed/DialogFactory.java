/*
 * Builds and attaches the game's dialogs, menus, labels and item info panels, and finds components
 * by their userData tag. The create methods return detached Dialog2 or BoxPanel objects, most of
 * them styled with the shared DEFAULT_STYLE frame. The add methods also add the widget to the
 * given Listener host and show it at once. Text comes from UiStringTable table 29, with a
 * different sub-table per method, and red text uses the colour 0xFFCF1623. findComponentOrNull
 * walks the host tree depth-first, and findComponent wraps it with an exception when nothing
 * matches.
 */
package unnamed;

public class DialogFactory
{
    /**
     * Shared frame renderer given to most dialogs built here and to WarpMenu's list and dialogs.
     */
    public static final FrameRenderer DEFAULT_STYLE = new FrameRenderer(true);

    /**
     * Returns null when the target is null or its item is not equipment. Otherwise it builds a
     * full-screen cancellable dialog listing the slot bonuses and, when any stat is non-zero, the
     * five stat bonuses. Bright-slot items also get their start and end sizes next to the bonus
     * list.
     */
    public static Dialog2 createDetailPanel(Unit target)
    {
        Dialog2 dlg = null;
        if(target == null || !target.item.isEquipmentKind())
            return dlg;
        
        String[] s = UiStringTable.getStrings(29)[3];
        Item type = target.item;
        int koukaNum = target.extraIndex;
        
        int[] forceTypes;
        String[] forceNames;
        
        // Bonus type ids and names are loaded only when the target has at least one bonus; with
        // none, lookupName is never called, so the null arrays are never read.
        if(koukaNum > 0)
        {
            Object[] koukas = CardFilter.loadKoukaTypes();
            forceTypes = (int[]) koukas[0];
            forceNames = (String[]) koukas[1];
        } else {
            forceTypes = null;
            forceNames = null;
        }

        // There is one header row plus one row per item slot, and rows past extraIndex stay empty
        // strings. Example: slotCount 3 with extraIndex 1 gives the header, one bonus row and two
        // blank rows.
        String[] labels = new String[type.slotCount + 1];
        for(int i = 0; i < labels.length; i++)
            labels[i] = "";
        labels[0] = s[0];
        
        for(int i = 0; i < koukaNum; i++)
        {
            // Each bonus row is an ideographic-space indent, then the bonus name looked up by its
            // type id in slotsA, then " +" and its value from slotsB.
            labels[i + 1] = "\u3000" + lookupName(target.slotsA[i], forceTypes, forceNames) + " +" + target.slotsB[i];
        }

        int o = 0;
        TextLabel kouka = new TextLabel(labels);
        kouka.width = 120;
        
        Element2 extra = null;

        // Looks for the first non-zero stat among the five. That hit builds one label listing all
        // five stats, zeros included, and ends the loop, so extra stays null when every stat is
        // zero.
        for(int i = 0; i < 5; i++)
        {
            if(target.getStat(i) == 0)
                continue;

            labels = new String[6];
            labels[0] = s[4];
            for(int j = 0; j < 5; j++)
                labels[j+1] = "\u3000" + s[j+5] + " +" + target.getStat(j);
            extra = new TextLabel(labels);
            extra.width = 96;
            break;
        }

        Object[] data;
        // Bright-slot items put a size label (heading, start size, end size) together with the
        // bonus label in a BoxPanel. Other items use the bonus label alone. In both cases the stat
        // label, which may be null, comes second.
        if(type.slot == CardFilter.colorTextBright)
        {
            labels = new String[] {
                s[1],
                s[2] + target.startSize,
                s[3] + target.endSize,
            };
            
            TextLabel sizes = new TextLabel(labels);
            BoxPanel ml = new BoxPanel(
                new Object[] { sizes, kouka },
                null, 1, 0);
            data = new Object[] {ml, extra};
        } else {
            data = new Object[] {kouka, extra};
        }

        dlg = new Dialog2(0);
        dlg.setLayout(DEFAULT_STYLE);
        dlg.setAlpha(255);
        dlg.cancellable = true;
        dlg.setMessage(new BoxPanel(data, null, 0, 0));
        dlg.setType(0);
        dlg.setWidth(Display2.getWidth());
        // The height is the screen height minus 80 when the load context is disabled, and minus o,
        // which is 0, otherwise.
        dlg.setHeight(Display2.getHeight() - (!GameThread.instance.getGameLoadContext().isEnabled() ?  80 : o));
        return dlg;
    }

    /**
     * Returns null unless the target's type is an Item in the bright category.
     */
    public static Dialog2 createCoordinateLabel(Unit target)
    {
        Dialog2 dlg = null;
        String[] s = UiStringTable.getStrings(29)[2];
        if(target != null && target.item instanceof Item &&
                target.item.slot == CardFilter.colorTextBright)
        {
            dlg = new Dialog2(0);
            dlg.setLayout(DEFAULT_STYLE);
            dlg.setAlpha(255);
            dlg.cancellable = true;

            // Builds one line with two XX tags, and replaceAll gets one XX/value pair per tag,
            // start size first and end size second. The heading s[3] goes above that line.
            String line = s[0] + CoreUtil.tagXX + s[1] + CoreUtil.tagXX + s[2];
            String[] lines = new String[] {s[3], line};
            lines = CoreUtil.replaceAll(lines, new String[] {
                "XX", String.valueOf(target.startSize),
                "XX", String.valueOf(target.endSize),
            });
            dlg.setMessageLines(lines);
        }
        return dlg;
    }

    /**
     * Builds a detached dialog that cannot be cancelled, with id as its constructor argument and
     * userData stored as callbackId. An Element2 content is used as the body, and a String[]
     * becomes the message lines. Anything else is cast to String for setText, so null goes to
     * setText and another type throws ClassCastException.
     */
    public static Dialog2 createDialog(int id, int userData, Object content, ComponentListener listener)
    {
        Dialog2 dialog = new Dialog2(id);
        if(listener != null)
            dialog.addListener(listener);
        dialog.setAlpha(255);
        dialog.setLayout(DEFAULT_STYLE);
        if(content instanceof Element2)
            dialog.setMessage((Element2) content);
        else if(content instanceof String[])
            dialog.setMessageLines((String[]) content);
        else
            dialog.setText((String) content);
        dialog.callbackId = userData;
        dialog.cancellable = false;
        return dialog;
    }

    /**
     * Passes userData as the dialog id and callbackId as its callbackId. The dialog goes to the
     * given display or, when that is null, to the game screen's window manager.
     */
    public static Dialog2 createHostedDialog(int userData, int callbackId, Object text, Listener display, ComponentListener defaultListener)
    {
        Dialog2 dialog = createDialog(userData, callbackId, text, defaultListener);
        if(display != null)
            dialog.setListener(display);
        else
            dialog.setListener(GameScreen2.instance.windowManager);
        return dialog;
    }

    /**
     * Adds a centred dialog to the host with both acceptable and cancellable turned off.
     */
    public static Dialog2 addBlockingDialog(int userData, Listener display, String text)
    {
        Dialog2 dialog = addDialog(userData, display, text);
        dialog.acceptable = false;
        dialog.cancellable = false;
        return dialog;
    }

    /**
     * Adds a LabelWidget holding the text to the host at (x, y) with the given size and autoSize
     * on, then shows it.
     */
    public static LabelWidget addScrollbar(int userData, Listener display, int x, int y, int width, int height, String text)
    {
        LabelWidget scrollbar = new LabelWidget();
        scrollbar.setText(text);
        scrollbar.setPosition(x, y);
        scrollbar.width = width;
        scrollbar.height = height;
        scrollbar.autoSize = true;
        scrollbar.userData = userData;
        display.add(scrollbar);
        scrollbar.show();
        return scrollbar;
    }

    /**
     * Adds an empty BaseScreen with the given column count at (x, y) and shows it; addSizedMenu
     * then overrides its width and height.
     */
    public static BaseScreen addMenu(int userData, Listener display, int columns, int x, int y)
    {
        BaseScreen menu = new BaseScreen(null, columns, Theme.padding, null, null);
        menu.alwaysPaint = true;
        menu.userData = userData;
        menu.setPosition(x, y);
        display.add(menu);
        menu.show();
        return menu;
    }

    public static BaseScreen addSizedMenu(int userData, Listener display, int columns, int x, int y, int width, int height)
    {
        BaseScreen menu = addMenu(userData, display, columns, x, y);
        menu.width = width;
        menu.height = height;
        return menu;
    }

    /**
     * Builds a BaseScreen from the labels, passing their count and the column count, adds it to
     * the host at (x, y) and shows it.
     */
    public static BaseScreen addList(int userData, Listener display, String[] labels, int x, int y, int columns, int style)
    {
        BaseScreen menu = new BaseScreen(labels, labels.length, Theme.padding, columns, 0);
        menu.alwaysPaint = true;
        menu.userData = userData;
        menu.setPosition(x, y);
        display.add(menu);
        menu.show();
        return menu;
    }

    public static TextLabel addMenuItem(int userData, ListPanel menu, String label)
    {
        TextLabel c = new TextLabel(label);
        c.alwaysPaint = true;
        c.userData = userData;
        menu.addItem(c);
        c.show();
        return c;
    }

    public static TextLabel addButton(int userData, Listener display, String label, int x, int y)
    {
        TextLabel c = new TextLabel(label);
        c.alwaysPaint = true;
        c.userData = userData;
        c.posX = x; c.posY = y;
        display.add(c);
        c.show();
        return c;
    }

    /**
     * Builds the line naming which modes are known: names[0] is appended for knownA and names[1]
     * for knownB. The prefix is names[2] when scum is true and names[3] otherwise, and the text
     * turns red when scum is false.
     */
    public static TextLabel createKnownLabel(boolean knownA, boolean knownB, boolean scum)
    {
        String[] names = UiStringTable.getStrings(29)[1];

        int lwidth = GraphicsUtil.scaleToFont(28, Theme.defaultFont);
        String known = "";
        if(knownA) known += names[0];
        if(knownB) known += names[1];
        String Name = names[2];
        if(!scum) Name = names[3];
        String label = Name + names[4] + known;

        TextLabel comp = new TextLabel(label, lwidth, 12);
        if(!scum)
            comp.setTextColor(0xFFCF1623);
        
        return comp;
    }

    /**
     * Builds the info panel for a consumable: a level line, the known-modes line and up to three
     * description lines. The level line turns red when the item's level is above the player's
     * levelLimit. The description lines turn red when the player's job cannot use the item.
     */
    public static BoxPanel createCardInfo(ConsumableItem type)
    {
        String[] s = UiStringTable.getStrings(29)[0];
        int skill = type.level;
        boolean scum = skill <= Player.current.levelLimit;
        boolean ishit = type.isUsableBy(Player.current.jobId);
        
        String Name = s[0];
        String name = s[1];
        int lwidth = GraphicsUtil.scaleToFont(28, Theme.defaultFont);
        String Known = (scum) ? Name : name;
        String Label = Known + s[4] + MessageUtils.getText(466) + skill + Theme.separatorChar;

        TextLabel comp2 = new TextLabel(Label, lwidth, 12);
        if(!scum)
            comp2.setTextColor(0xFFCF1623);

        // The third flag is true when characterType 0 meets an allowed mode zero, or characterType
        // 1 meets an allowed mode one. So the known line turns red when the player's own mode is
        // not allowed.
        Element2 comp1 = createKnownLabel(type.allowsModeZero(), type.allowsModeOne(), (Player.current.characterType == 0 && type.allowsModeZero()) || (Player.current.characterType == 1 && type.allowsModeOne()));

        String Desc = (ishit) ? Name : name;

        // padlen is the measured width of the first line's prefix, and it is used as a count of
        // spaces, so each later line starts with that many spaces.
        int padlen = GraphicsUtil.measureString(Desc);
        padlen += GraphicsUtil.measureString(s[3]);

        String padrude = "";
        for(int i = 0; i < padlen; i++)
            padrude = padrude + " ";

        String[] desc = ItemDescriber.describeItem(type);

        int i = 0;
        String[] linetable = new String[3];
        for(int j = 0; j < 3; j++)
        {
            if(j == 0)
                linetable[j] = Desc + s[3];

            for(int k = 0; k < 9 && i < desc.length; k++, i++)
            {
                if(k == 0 && j > 0)
                    linetable[j] = padrude;

                linetable[j] += desc[i];
            }
        }

        TextLabel[] comps = new TextLabel[3];
        for(int j = 0; j < comps.length; j++)
        {
            // Lines left null get no label, so the last slots of the message array can hold null.
            if(linetable[j] != null)
            {
                comps[j] = new TextLabel(linetable[j], lwidth, 12);
                if(!ishit)
                    comps[j].setTextColor(0xFFCF1623);
            }
        }

        Object[] message = new Object[] {comp2, comp1, comps[0], comps[1], comps[2]};
        int[] tagindex = new int[] {1,1,1,1};
        BoxPanel msg = new BoxPanel(message, tagindex, 1, 0);

        return msg;
    }

    /**
     * Same layout as createCardInfo, except that the level line uses s[2] and the known-modes
     * flags come from bits 0 and 1 of the item's flags.
     */
    public static BoxPanel createItemInfo(Item type)
    {
        String[] s = UiStringTable.getStrings(29)[0];
        int skill = type.level;
        boolean scum = skill <= Player.current.levelLimit;
        boolean ishit = type.isUsableBy(Player.current.jobId);

        String Name = s[0];
        String name = s[1];
        int lwidth = GraphicsUtil.scaleToFont(28, Theme.defaultFont);
        String Known = (scum) ? Name : name;
        String Label = Known + s[2] + MessageUtils.getText(466) + skill + Theme.separatorChar;
        TextLabel comp2 = new TextLabel(Label, lwidth, 12);
        if(!scum)
            comp2.setTextColor(0xFFCF1623);

        int flags = type.flags;
        // The third flag tests the flags bit at the player's characterType. For example,
        // characterType 1 with flags 0b01 gives false, and the known line turns red.
        Element2 comp1 = createKnownLabel((flags >> 0 & 1) != 0, (flags >> 1 & 1) != 0, (flags >> Player.current.characterType & 1) != 0);

        String Desc = (ishit) ? Name : name;

        int padlen = GraphicsUtil.measureString(Desc);
        padlen += GraphicsUtil.measureString(s[3]);

        String padrude = "";
        for(int i = 0; i < padlen; i++)
            padrude = padrude + " ";

        String[] desc = ItemDescriber.describeItem(type);

        int i = 0;
        String[] linetable = new String[3];
        for(int j = 0; j < 3; j++)
        {
            if(j == 0)
                linetable[j] = Desc + s[3];

            for(int k = 0; k < 9 && i < desc.length; k++, i++)
            {
                if(k == 0 && j > 0)
                    linetable[j] = padrude;

                linetable[j] += desc[i];
            }
        }

        TextLabel[] comps = new TextLabel[3];
        for(int j = 0; j < comps.length; j++)
        {
            if(linetable[j] != null)
            {
                comps[j] = new TextLabel(linetable[j], lwidth, 12);
                if(!ishit)
                    comps[j].setTextColor(0xFFCF1623);
            }
        }

        Object[] message = new Object[] {comp2, comp1, comps[0], comps[1], comps[2]};
        int[] tagindex = new int[] {1,1,1,1};
        BoxPanel msg = new BoxPanel(message, tagindex, 1, 0);

        return msg;
    }

    /**
     * Shows a dialog with the lines from sub-tables 5 and 6, the second in red, through
     * TextPrompt.instance.
     */
    public static void showNoticeDialog()
    {
        TextLabel comp1 = new TextLabel(UiStringTable.getStrings(29)[5]);
        TextLabel comp2 = new TextLabel(UiStringTable.getStrings(29)[6]);
        comp1.alignment = 96;
        comp2.alignment = 96;
        comp2.setTextColor(0xFFCF1623);
        Object[] message = new Object[] {comp1, comp2};
        int[] tagindex = new int[] {8};
        Dialog2.showDialog(0, new BoxPanel(message, tagindex, 1, 1), TextPrompt.instance);
    }

    /**
     * Removes the last child of the host and shows the new last child, if any.
     */
    public static void removeLast(Listener display)
    {
        // The host must have at least one child, because the tail index is the child count minus
        // one.
        Element2 tail = display.getChild(display.getComponentCount() - 1);
        display.removeChildAll(tail);
        
        if(display.getComponentCount() > 0)
            display.getChild(display.getComponentCount() - 1).show();
    }

    /**
     * Adds a default dialog holding the message to the host, centred on the screen by the size it
     * has after setText. For example, a 200-wide dialog on a 240-wide screen lands at x = 20.
     */
    public static Dialog2 addDialog(int userData, Listener display, String message)
    {
        Dialog2 dialog = new Dialog2();
        dialog.alwaysPaint = true;
        dialog.setText(message);
        dialog.setPosition(Display2.getWidth()/2 - dialog.width/2,
            Display2.getHeight()/2 - dialog.height/2);
        ((Element2) dialog).userData = userData;
        display.add(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Same as addDialog, but built as Dialog2 type 2, the type WarpMenu uses for its confirmation.
     */
    public static Dialog2 addChoiceDialog(int userData, Listener display, String message)
    {
        Dialog2 dialog = new Dialog2(2);
        dialog.alwaysPaint = true;
        dialog.setText(message);
        dialog.setPosition(Display2.getWidth()/2 - dialog.width/2,
            Display2.getHeight()/2 - dialog.height/2);
        ((Element2) dialog).userData = userData;
        display.add(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Depth-first search that returns the host itself when its userData matches. Otherwise each
     * child is checked, and a child that is a Listener is searched into before the next child is
     * tried. Returns null when nothing matches.
     */
    public static Element2 findComponentOrNull(Listener host, int userData)
    {
        Element2 c = host;
        if(host.userData != userData)
        {
            for(int i = 0; i < host.getComponentCount(); i++)
            {
                c = host.getChild(i);
                if(c.userData == userData)
                    return c;

                if(c instanceof Listener)
                {
                    c = findComponentOrNull((Listener) c, userData);
                    if(c != null) return c;
                }
            }

            c = null;
        }

        return c;
    }

    /**
     * Like findComponentOrNull, but throws a RuntimeException naming the id when nothing matches.
     */
    public static Element2 findComponent(Listener host, int userData)
    {
        Element2 c = findComponentOrNull(host, userData);
        if(c == null)
            throw new RuntimeException("NoSuchCompId:" + userData);
        return c;
    }

    public static Element2 getSelectedComponent(ListPanel menu)
    {
        // The dialogs ask on the select's own frame, before the list takes that key: its cursor row
        return (Element2) menu.getFocusedItem();
    }

    /**
     * Linear search of idlist: a match returns the name at the same position, and an unknown id
     * returns the sub-table 4 fallback text followed by the id number.
     */
    private static String lookupName(int id, int[] idlist, String[] names)
    {
        int i;
        for(i = 0; i < idlist.length; i++)
            if(idlist[i] == id)
                break;

        i = i >= idlist.length ? -1 : i;
        return i >= 0 ? names[i] : UiStringTable.getStrings(29)[4][0] + id;
    }


}
