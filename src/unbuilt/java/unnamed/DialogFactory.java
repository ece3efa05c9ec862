package unnamed;

public class DialogFactory
{
    public static final Insets DEFAULT_STYLE = new Insets(true);

    /**
     * Builds the equipment detail panel. It returns null for a null target or a non-equipment
     * type. The first column lists one line per filled slot, an optional second column lists the
     * extras, and bright-category items also get a size column stacked with the slots.
     */
    public static Dialog2 createDetailPanel(ItemRequest target)
    {
        Dialog2 dlg = null;
        if(target == null || !target.type.isEquipment())
            return dlg;
        
        String[] s = StringTable.getStrings(29)[3];
        ItemData type = (ItemData) target.type;
        int koukaNum = target.extraIndex;
        
        int[] forceTypes;
        String[] forceNames;
        
        // The name tables are loaded only when at least one slot is filled, and the loop below
        // runs only then, so lookupName never receives null tables.
        if(koukaNum > 0)
        {
            Object[] koukas = CardFilter.loadKoukaTypes();
            forceTypes = (int[]) koukas[0];
            forceNames = (String[]) koukas[1];
        } else {
            forceTypes = null;
            forceNames = null;
        }

        // One heading plus one line per slot, and slots beyond extraIndex keep an empty label. For
        // example, 3 slots with extraIndex 1 give the heading, one filled line and two blanks.
        String[] labels = new String[type.getSlotCount() + 1];
        for(int i = 0; i < labels.length; i++)
            labels[i] = "";
        labels[0] = s[0];
        
        for(int i = 0; i < koukaNum; i++)
        {
            labels[i + 1] = "\u3000" + lookupName(target.slotsA[i], forceTypes, forceNames) + " +" + target.slotsB[i];
        }

        int o = 0;
        Component kouka = new MenuButton(labels);
        kouka.width = 120;
        
        Component extra = null;

        // The first non-zero extra triggers a single panel that lists all five extras, zeros
        // included. If all five are zero, extra stays null.
        for(int i = 0; i < 5; i++)
        {
            if(target.getExtra(i) == 0)
                continue;

            labels = new String[6];
            labels[0] = s[4];
            for(int j = 0; j < 5; j++)
                labels[j+1] = "\u3000" + s[j+5] + " +" + target.getExtra(j);
            extra = new MenuButton(labels);
            extra.width = 96;
            break;
        }

        Object[] data;
        if(type.category == CardFilter.colorTextBright)
        {
            labels = new String[] {
                s[1],
                s[10] + target.startSize,
                s[3] + target.endSize,
            };
            
            Component sizes = new MenuButton(labels);
            MessageData ml = new MessageData(
                new Object[] { sizes, kouka },
                null, 1, 0);
            data = new Object[] {ml, extra};
        } else {
            data = new Object[] {kouka, extra};
        }

        dlg = new Dialog2(0);
        dlg.setStyle(DEFAULT_STYLE);
        dlg.setAlpha(255);
        dlg.cancellable = true;
        dlg.setMessage(new MessageData(data, null, 0, 0));
        dlg.setType(0);
        dlg.setWidth(Display2.getWidth());
        // o is always 0, so with the load context enabled the dialog takes the full display
        // height; otherwise 80 is subtracted.
        dlg.setHeight(Display2.getHeight() - (!Config2.instance.getGameLoadContext().isEnabled() ?  80 : o));
        return dlg;
    }

    /**
     * Returns null unless the target's type is an ItemData in the bright category.
     */
    public static Dialog2 createCoordinateLabel(ItemRequest target)
    {
        Dialog2 dlg = null;
        String[] s = StringTable.getStrings(29)[2];
        if(target != null && target.type instanceof ItemData &&
                ((ItemData) target.type).category == CardFilter.colorTextBright)
        {
            dlg = new Dialog2(0);
            dlg.setStyle(DEFAULT_STYLE);
            dlg.setAlpha(255);
            dlg.cancellable = true;

            String line = s[0] + ArrayUtil.tagXX + s[1] + ArrayUtil.tagXX + s[2];
            String[] lines = new String[] {s[3], line};
            // The pairs follow the order of the two tags in line: start size first, then end size.
            lines = ArrayUtil.replaceAll(lines, new String[] {
                "XX", String.valueOf(target.startSize),
                "XX", String.valueOf(target.endSize),
            });
            dlg.setMessageLines(lines);
        }
        return dlg;
    }

    /**
     * Content that is neither a Component nor a String[] is cast to String, so any other type
     * throws ClassCastException; null reaches setText as null.
     */
    public static Dialog2 createDialog(int id, int userData, Object content, ActionListener listener)
    {
        Dialog2 dialog = new Dialog2(id);
        if(listener != null)
            dialog.addListener(listener);
        dialog.setAlpha(255);
        dialog.setStyle(DEFAULT_STYLE);
        if(content instanceof Component)
            dialog.setMessage((Component) content);
        else if(content instanceof String[])
            dialog.setMessageLines((String[]) content);
        else
            dialog.setText((String) content);
        dialog.callbackId = userData;
        dialog.cancellable = false;
        return dialog;
    }

    public static Dialog2 createHostedDialog(int userData, int callbackId, Object text, PanelHost display, ActionListener defaultListener)
    {
        // Arguments pass through in createDialog's order, so userData becomes the dialog id and
        // callbackId becomes its callbackId.
        Dialog2 dialog = createDialog(userData, callbackId, text, defaultListener);
        // Without a host, the dialog reports to the combat main panel.
        if(display != null)
            dialog.setListener(display);
        else
            dialog.setListener(Combat.instance.mainPanel);
        return dialog;
    }

    public static Dialog2 addBlockingDialog(int userData, PanelHost display, String text)
    {
        Dialog2 dialog = addDialog(userData, display, text);
        // Both flags are set after addDialog has already added and shown the dialog.
        dialog.acceptable = false;
        dialog.cancellable = false;
        return dialog;
    }

    public static Scrollbar addScrollbar(int userData, PanelHost display, int x, int y, int width, int height, String text)
    {
        Scrollbar scrollbar = new Scrollbar();
        scrollbar.setText(text);
        scrollbar.left = x;
        scrollbar.top = y;
        scrollbar.width = width;
        scrollbar.height = height;
        scrollbar.sized = true;
        scrollbar.userData = userData;
        display.add(scrollbar);
        scrollbar.show();
        return scrollbar;
    }

    public static BaseScreen addMenu(int userData, PanelHost display, int columns, int x, int y)
    {
        BaseScreen menu = new BaseScreen(null, columns, Fonts.padding, null, null);
        menu.alwaysPaint = true;
        menu.userData = userData;
        menu.left = x;
        menu.top = y;
        display.add(menu);
        menu.show();
        return menu;
    }

    public static BaseScreen addSizedMenu(int userData, PanelHost display, int columns, int x, int y, int width, int height)
    {
        BaseScreen menu = addMenu(userData, display, columns, x, y);
        menu.width = width;
        menu.height = height;
        return menu;
    }

    /**
     * labels must be non-null, since its length sets the item count. style is not read here.
     */
    public static ListScreen addList(int userData, PanelHost display, String[] labels, int x, int y, int columns, int style)
    {
        ListScreen menu = new ListScreen(labels, labels.length, Fonts.padding, columns, 0);
        menu.alwaysPaint = true;
        menu.userData = userData;
        menu.left = x;
        menu.top = y;
        display.add(menu);
        menu.show();
        return menu;
    }

    public static MenuButton addMenuItem(int userData, BaseScreen menu, String label)
    {
        MenuButton c = new MenuButton(label);
        c.alwaysPaint = true;
        c.userData = userData;
        menu.addItem(c);
        c.show();
        return c;
    }

    public static MenuButton addButton(int userData, PanelHost display, String label, int x, int y)
    {
        MenuButton c = new MenuButton(label);
        c.alwaysPaint = true;
        c.userData = userData;
        c.posX = x; c.posY = y;
        display.add(c);
        c.show();
        return c;
    }

    /**
     * lwidth is the width of 28 characters in the default font. When scum is false, the alternate
     * name is used and the text turns red.
     */
    public static MenuButton createKnownLabel(boolean knownA, boolean knownB, boolean scum)
    {
        String[] names = StringTable.getStrings(29)[1];

        int lwidth = DisplayUtil.widthOfChars(28, Fonts.defaultFont);
        String known = "";
        if(knownA) known += names[0];
        if(knownB) known += names[1];
        String Name = names[2];
        if(!scum) Name = names[3];
        String label = Name + names[4] + known;

        Component comp = new MenuButton(label, lwidth, 12);
        if(!scum)
            comp.setTextColor(0xFFCF1623);
        
        return (MenuButton) comp;
    }

    /**
     * Builds five rows: the level label, the known label and up to three description rows. The
     * level label turns red when the level exceeds levelLimit, and the description rows turn red
     * when the current job cannot use the card.
     */
    public static MessageData createCardInfo(CardEntry type)
    {
        String[] s = StringTable.getStrings(29)[0];
        int skill = type.level;
        boolean scum = skill <= GameContext.current.levelLimit;
        boolean ishit = type.isUsableBy(GameContext.current.jobId);
        
        String Name = s[0];
        String name = s[1];
        int lwidth = DisplayUtil.widthOfChars(28, Fonts.defaultFont);
        String Known = (scum) ? Name : name;
        String Label = Known + s[4] + TextTable.getText(466) + skill + Fonts.separatorChar;

        Component comp2 = new MenuButton(Label, lwidth, 12);
        if(!scum)
            comp2.setTextColor(0xFFCF1623);

        // The known label's flag is true only for character type 0 knowing A or character type 1
        // knowing B.
        Component comp1 = createKnownLabel(type.isKnownA(), type.isKnownB(), (GameContext.current.characterType == 0 && type.isKnownA()) || (GameContext.current.characterType == 1 && type.isKnownB()));

        String Desc = (ishit) ? Name : name;

        // padrude gets one space per unit of the heading's measured width, so continuation rows
        // start after the heading.
        int padlen = DisplayUtil.stringWidth(Desc);
        padlen += DisplayUtil.stringWidth(s[3]);

        String padrude = "";
        for(int i = 0; i < padlen; i++)
            padrude = padrude + " ";

        String[] desc = ItemDescriber.describeCard(type);

        int i = 0;
        String[] linetable = new String[3];
        // Packs desc nine entries per row into at most three rows, and entries past 27 are
        // dropped. For example, 12 entries give rows of 9 and 3; row 2 stays null, so comps[2] is
        // null. Row 0 always holds the heading, even when desc is empty.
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

        Component[] comps = new Component[3];
        for(int j = 0; j < comps.length; j++)
        {
            if(linetable[j] != null)
            {
                comps[j] = new MenuButton(linetable[j], lwidth, 12);
                if(!ishit)
                    comps[j].setTextColor(0xFFCF1623);
            }
        }

        Object[] message = new Object[] {comp2, comp1, comps[0], comps[1], comps[2]};
        int[] tagindex = new int[] {1,1,1,1};
        MessageData msg = new MessageData(message, tagindex, 1, 0);

        return msg;
    }

    /**
     * Same layout as createCardInfo, but the known flags are read from type.flags.
     */
    public static MessageData createItemInfo(ItemData type)
    {
        String[] s = StringTable.getStrings(29)[0];
        int skill = type.level;
        boolean scum = skill <= GameContext.current.levelLimit;
        boolean ishit = type.isUsableBy(GameContext.current.jobId);

        String Name = s[0];
        String name = s[1];
        int lwidth = DisplayUtil.widthOfChars(28, Fonts.defaultFont);
        String Known = (scum) ? Name : name;
        String Label = Known + s[2] + TextTable.getText(466) + skill + Fonts.separatorChar;
        Component comp2 = new MenuButton(Label, lwidth, 12);
        if(!scum)
            comp2.setTextColor(0xFFCF1623);

        int flags = type.flags;
        // Bit 0 is known A and bit 1 is known B; the bit at position characterType decides scum.
        // For example, flags 2 with characterType 1 gives false, true, true.
        Component comp1 = createKnownLabel((flags >> 0 & 1) != 0, (flags >> 1 & 1) != 0, (flags >> GameContext.current.characterType & 1) != 0);

        String Desc = (ishit) ? Name : name;

        int padlen = DisplayUtil.stringWidth(Desc);
        padlen += DisplayUtil.stringWidth(s[3]);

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

        Component[] comps = new Component[3];
        for(int j = 0; j < comps.length; j++)
        {
            if(linetable[j] != null)
            {
                comps[j] = new MenuButton(linetable[j], lwidth, 12);
                if(!ishit)
                    comps[j].setTextColor(0xFFCF1623);
            }
        }

        Object[] message = new Object[] {comp2, comp1, comps[0], comps[1], comps[2]};
        int[] tagindex = new int[] {1,1,1,1};
        MessageData msg = new MessageData(message, tagindex, 1, 0);

        return msg;
    }

    public static void showNoticeDialog()
    {
        Component comp1 = new MenuButton(StringTable.getStrings(29)[5]);
        Component comp2 = new MenuButton(StringTable.getStrings(29)[6]);
        comp1.alignment = 96;
        comp2.alignment = 96;
        comp2.setTextColor(0xFFCF1623);
        Object[] message = new Object[] {comp1, comp2};
        int[] tagindex = new int[] {8};
        Dialog2.showDialog(0, new MessageData(message, tagindex, 1, 1), TextPrompt.instance);
    }

    /**
     * Removes the last child of the host and shows the new last child, if any.
     */
    public static void removeLast(PanelHost display)
    {
        // The host must have at least one child; with none, the index is -1.
        Component tail = display.getChild(display.getComponentCount() - 1);
        display.removeChildAll(tail);
        
        if(display.getComponentCount() > 0)
            display.getChild(display.getComponentCount() - 1).show();
    }

    /**
     * Centers on the display using the dialog size after setText. For a 240-wide display and a
     * 100-wide dialog, left is 70.
     */
    public static Dialog2 addDialog(int userData, PanelHost display, String message)
    {
        Dialog2 dialog = new Dialog2();
        dialog.alwaysPaint = true;
        dialog.setText(message);
        dialog.left = Display2.getWidth()/2 - dialog.width/2;
        dialog.top = Display2.getHeight()/2 - dialog.height/2;
        dialog.userData = userData;
        display.add(dialog);
        dialog.show();
        return dialog;
    }

    public static Dialog2 addChoiceDialog(int userData, PanelHost display, String message)
    {
        // Same as addDialog, but constructed with Dialog2(2) instead of the default constructor.
        Dialog2 dialog = new Dialog2(2);
        dialog.alwaysPaint = true;
        dialog.setText(message);
        dialog.left = Display2.getWidth()/2 - dialog.width/2;
        dialog.top = Display2.getHeight()/2 - dialog.height/2;
        dialog.userData = userData;
        display.add(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Depth-first search that checks the host first, then each child followed by its subtree
     * before the next child. With duplicate ids, the first hit in that order wins. Returns null
     * when nothing matches.
     */
    public static Component findComponentOrNull(PanelHost host, int userData)
    {
        Component c = host;
        if(host.userData != userData)
        {
            for(int i = 0; i < host.getComponentCount(); i++)
            {
                c = host.getChild(i);
                if(c.userData == userData)
                    return c;

                if(c instanceof PanelHost)
                {
                    c = findComponentOrNull((PanelHost) c, userData);
                    if(c != null) return c;
                }
            }

            c = null;
        }

        return c;
    }

    public static Component findComponent(PanelHost host, int userData)
    {
        Component c = findComponentOrNull(host, userData);
        // Unlike findComponentOrNull, a missing id here is an error.
        if(c == null)
            throw new RuntimeException("NoSuchCompId:" + userData);
        return c;
    }

    public static Component getSelectedComponent(BaseScreen menu)
    {
        return (Component) menu.getSelectedItem();
    }

    /**
     * idlist and names are parallel arrays, and the first matching id wins. An unknown id yields
     * the fallback label followed by the number.
     */
    private static String lookupName(int id, int[] idlist, String[] names)
    {
        int i;
        for(i = 0; i < idlist.length; i++)
            if(idlist[i] == id)
                break;

        i = i >= idlist.length ? -1 : i;
        return i >= 0 ? names[i] : StringTable.getStrings(29)[4][0] + id;
    }


}
