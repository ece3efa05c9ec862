/*
 * A popup for one target (id, name, text) that drives a chain of dialogs through onChildEvent.
 * showRootMenu opens three actions: send a chat, a simple menu whose first choice adds the target
 * through Rules, and a confirm menu. The confirm path either collects typed text with a
 * TextRequest (mode 1) or shows targetText, then logs it with EventLog. Each mainDialog's
 * callbackId tells onChildEvent which step fired it. paintContent polls Rules' pending request and
 * the TextRequest each frame and turns their results into the next dialog or a message. keepOpen
 * decides whether a dialog's event 5 closes the whole popup.
 */
package unnamed;

public class Popup extends Widget2 implements ComponentListener
{
    /**
     * Static; each constructor overwrites it with the first row of the menu text, and it labels
     * the root menu.
     */
    private static String[] menuLabels;
    private int targetId;
    private String targetName;
    private String targetText;
    private String inputText;
    private Dialog2 mainDialog;
    private Dialog2 waitDialog;
    private Dialog2 confirmDialog;
    private ListPanel rootMenu;
    /**
     * Rules revision stored when a request succeeds; a later change of revision while valueChanged
     * is set brings up a message.
     */
    public int savedCounter;
    public boolean closeRequested;
    /**
     * When true, event 5 from the current dialog or root menu closes the whole popup.
     */
    private boolean keepOpen;
    private TextRequest inputForm;
    /**
     * 1 selects the typed-text path, whose text is censored before logging; other values show and
     * log targetText.
     */
    private int mode;
    public boolean valueChanged;
    /**
     * Rows of cm_menu.txt; rows 0 to 7 are used as labels and dialog text.
     */
    private String[][] menuText;
    
    public Popup(final int mode) {
        super();
        this.inputForm = null;
        this.mode = mode;
        this.valueChanged = false;
        this.menuText = GraphicsUtil.readSplitFile("ui/txt/cm_menu.txt", ResourceSource.getInstance());
        Popup.menuLabels = this.menuText[0];
        // Its dialogs hold the focus; the popup stays shown, as its paintContent polls the block
        // request and the typed text.
        this.sticky = true;
    }
    
    /**
     * Run before each menu opens: clears both flags and shows the popup if it lacks focus.
     */
    private void resetState() {
        this.closeRequested = false;
        this.keepOpen = false;
        if (!this.hasFocus()) {
            super.show();
        }
    }
    
    public void showSimpleMenu(final int targetId, final String targetName) {
        this.resetState();
        this.targetId = targetId;
        this.targetName = targetName;
        (this.mainDialog = DialogFactory.createHostedDialog(2, 0, this.menuText[1], this, this)).setAlpha(224);
        this.mainDialog.callbackId = 2;
    }
    
    public void showConfirmMenu(final int targetId, final String targetName) {
        this.resetState();
        this.targetId = targetId;
        this.targetName = targetName;
        // Replaces "XX" with the target name in both lines; the first line is prefixed with tagXX.
        final String[] replaceAll = CoreUtil.replaceAll(new String[] { CoreUtil.tagXX + this.menuText[2][0], this.menuText[2][1] }, new String[] { "XX", this.targetName });
        final TextLabel textLabel = new TextLabel(replaceAll);
        textLabel.alignment = 96;
        final TextLabel textLabel2 = new TextLabel(this.menuText[3]);
        textLabel2.alignment = 96;
        textLabel2.setTextColor(-3205597);
        (this.mainDialog = DialogFactory.createHostedDialog(2, 0, new BoxPanel(new Object[] { textLabel, textLabel2 }, new int[] { 8, 8 }, 1, 1), this, this)).setAlpha(224);
        this.mainDialog.callbackId = 3;
        // The confirm dialog shows those two lines plus menuText[4][0]. setListener attaches this
        // popup to it after logging, and its event 5 then sets closeRequested and closes.
        final String[] confirmLabels = new String[replaceAll.length + 1];
        int i;
        for (i = 0; i < replaceAll.length; ++i) {
            confirmLabels[i] = replaceAll[i];
        }
        confirmLabels[i] = this.menuText[4][0];
        (this.confirmDialog = DialogFactory.createDialog(0, 0, confirmLabels, this)).setAlpha(224);
    }
    
    @Override
    public void onChildEvent(final Element2 source, final int event, final int detail) {
        if (source == this.mainDialog) {
            if (this.mainDialog.callbackId == 2) {
                if (event == 1) {
                    // Index 0 adds the target unless Rules reports it blocked; any other index
                    // closes the dialog and popup.
                    if (this.mainDialog.getSelectedIndex() == 0) {
                        if (Rules.instance.isBlocked(this.targetId)) {
                            DialogFactory.createHostedDialog(0, 0, MessageUtils.getText(368), GameScreen2.instance.windowManager, null);
                            this.mainDialog.close();
                            this.close();
                        }
                        else {
                            // The wait dialog stays up while the addMember request runs;
                            // paintContent closes it when the request result or revision change
                            // comes in.
                            this.waitDialog = DialogFactory.addBlockingDialog(60, this, MessageUtils.getText(334));
                            Rules.instance.addMember(this.targetId);
                        }
                    }
                    else {
                        this.mainDialog.close();
                        this.close();
                    }
                }
            }
            else if (this.mainDialog.callbackId == 3) {
                if (event == 1) {
                    if (this.mainDialog.getSelectedIndex() == 0) {
                        // Mode 1 moves to step 4, which offers text entry; other modes move to
                        // step 5 showing targetText wrapped to 168.
                        if (this.mode == 1) {
                            (this.mainDialog = DialogFactory.createHostedDialog(2, 0, this.menuText[6], this, this)).setAlpha(224);
                            this.mainDialog.callbackId = 4;
                        }
                        else {
                            final TextLabel textLabel = new TextLabel(GraphicsUtil.wrapTextDefault(this.targetText, 168));
                            (this.mainDialog = DialogFactory.createHostedDialog(2, 0, new BoxPanel(new Object[] { this.menuText[7][0], textLabel }, new int[] { 8, 8 }, 1, 1), this, this)).setAlpha(224);
                            this.mainDialog.callbackId = 5;
                        }
                    }
                    else {
                        // Declining sets keepOpen, so this dialog's close event 5 then closes the
                        // popup.
                        this.keepOpen = true;
                    }
                }
                if (event == 5 && this.keepOpen) {
                    this.close();
                }
            }
            else if (this.mainDialog.callbackId == 4) {
                if (event == 1) {
                    if (this.mainDialog.getSelectedIndex() == 0) {
                        (this.inputForm = new TextRequest()).startDefault(2, 100);
                    }
                    else {
                        // Any other choice logs an empty text.
                        EventLog.INSTANCE.logSourced(this.targetId, this.mode, "");
                        this.confirmDialog.setListener(this);
                    }
                }
            }
            else if (this.mainDialog.callbackId == 5 && (event == 1 || (event == 5 && this.keepOpen))) {
                if (event == 1) {
                    if (this.mainDialog.getSelectedIndex() == 0) {
                        // Mode 1 logs the censored typed text; other modes log targetText.
                        EventLog.INSTANCE.logSourced(this.targetId, this.mode, (this.mode == 1) ? NameUtil.instance.censor(this.inputText) : this.targetText);
                        this.confirmDialog.setListener(this);
                    }
                    else {
                        this.keepOpen = true;
                    }
                }
                if (event == 5 && this.keepOpen) {
                    this.close();
                }
            }
        }
        if (source == this.confirmDialog && event == 5) {
            this.closeRequested = true;
            this.close();
        }
        if (source == this.rootMenu) {
            if (event == 1) {
                // Choice 0 keeps the popup open for the chat. Choices 1 and 2 open a submenu and
                // clear keepOpen, so the root menu's own close event leaves the popup up. The root
                // menu closes after any selection.
                switch (this.rootMenu.getSelectedIndex()) {
                    case 0: {
                        GameActions.sendChatMessage(this.targetId, this.targetName);
                        this.keepOpen = true;
                        break;
                    }
                    case 1: {
                        this.showSimpleMenu(this.targetId, this.targetName);
                        this.keepOpen = false;
                        break;
                    }
                    case 2: {
                        this.showConfirmMenu(this.targetId, this.targetName);
                        this.keepOpen = false;
                        break;
                    }
                }
                this.rootMenu.close();
            }
            if (event == 5 && this.keepOpen) {
                this.close();
            }
        }
    }
    
    public void showRootMenu(final int targetId, final String targetName, final String targetText) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.targetText = targetText;
        this.resetState();
        (this.rootMenu = new ListPanel(Popup.menuLabels, new CornerFrame())).alwaysPaint = false;
        this.rootMenu.addListener(this);
        // Placed at x = 2 and centered vertically.
        this.rootMenu.setPosition(2, (Display2.getHeight() - this.rootMenu.getHeight()) / 2);
        this.add(this.rootMenu);
        this.keepOpen = true;
        this.rootMenu.show();
    }
    
    @Override
    protected void paintContent(final Graphics graphics) {
        // Result 0 means success: if completeRequest returns true the result is applied, the
        // revision recorded and valueChanged set. Any other result closes everything and shows
        // message 369 for 40, else 368.
        if (Rules.instance.pendingRequest != null && Rules.instance.pendingRequest.isDone()) {
            final int value = Rules.instance.pendingRequest.value();
            if (value == 0) {
                if (Rules.instance.completeRequest()) {
                    Rules.instance.applyResult();
                    this.savedCounter = Rules.instance.revision;
                    this.valueChanged = true;
                }
            }
            else {
                this.waitDialog.close();
                Rules.instance.completeRequest();
                this.closeRequested = true;
                this.close();
                this.mainDialog.close();
                this.close();
                if (value == 40) {
                    DialogFactory.createHostedDialog(0, 0, MessageUtils.getText(369), GameScreen2.instance.windowManager, null);
                }
                else {
                    DialogFactory.createHostedDialog(0, 0, MessageUtils.getText(368), GameScreen2.instance.windowManager, null);
                }
            }
        }
        // savedCounter was set to revision right after applyResult, so this fires only once the
        // revision changes again later.
        if (this.valueChanged && this.savedCounter != Rules.instance.revision) {
            this.waitDialog.close();
            this.closeRequested = true;
            this.close();
            this.valueChanged = false;
            DialogFactory.createHostedDialog(0, 0, MessageUtils.getText(367), GameScreen2.instance.windowManager, null);
        }
        if (this.inputForm != null && this.inputForm.active && this.inputForm.done) {
            this.inputText = this.inputForm.takeText();
            // Typed text is cut to 100 and a null becomes empty before display and logging.
            this.inputText = GraphicsUtil.truncateText(this.inputText, 100);
            if (this.inputText == null) {
                this.inputText = "";
            }
            // The typed text is shown in a step 5 dialog for confirmation; inputForm is cleared so
            // the result is handled once.
            final SelectableList list = new SelectableList(26, 4, Theme.padding);
            list.breakByChar = true;
            list.closeOnTouch = false;
            // Direction -1 opens the list in place, without a slide.
            list.setShowDirection(-1);
            list.addText(this.inputText, Theme.colorWhite);
            list.show();
            final BoxPanel boxPanel = new BoxPanel(new Object[] { this.menuText[5][0], list }, new int[] { 8, 8 }, 1, 1);
            boxPanel.focusable = true;
            (this.mainDialog = DialogFactory.createHostedDialog(2, 0, boxPanel, this, this)).setAlpha(224);
            this.mainDialog.callbackId = 5;
            this.inputForm = null;
        }
    }
}
