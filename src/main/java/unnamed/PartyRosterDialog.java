/*
 * Shows the party members as rows of name, icon, number and job name inside a framed, centred
 * panel with column headings and divider lines. The constructor builds the rows, and refreshRows
 * refills them on every paint in the order given by PartySlotOrder.instance.slotOrder, so the view
 * follows changes to PendingStore.instance. layoutChildren passes input to the list and closes the
 * panel on the exit input. onChildEvent handles the answers from confirmPopup.
 */
package unnamed;

public class PartyRosterDialog extends Widget2 implements ComponentListener {
	private Dialog2 confirmPopup;
	private IntResult pendingTask;
	
	/**
	 * Column widths passed to BoxPanel for every row.
	 */
	private int[] columnWidths = new int[] {5, 0, 5};
	private String[][] menuText;
	private Drawable3 rowIcon;
	private ListPanel memberList;
	
	public PartyRosterDialog() {
		addListener(this);
		this.menuText = GraphicsUtil.readSplitFile("ui/txt/party_menu.txt", ResourceSource.getInstance());
		this.width = 236;
		this.height = Theme.defaultFont.getHeight() * 5 + 16;
		// The top byte of the ARGB background colour becomes the alpha, e.g. a top byte of 0x99
		// gives 153.
		this.setAlpha(Theme.getBackgroundColor() >>> 24);
		
		FrameRenderer frameRenderer = new FrameRenderer();
		frameRenderer.setInsets(4, 4, 20, 20);
		this.setLayout(frameRenderer);
		
		this.setPosition((Display2.getWidth() - this.width) / 2, (Display2.getHeight() - this.height) / 2);
		this.setPadding(4, 1, 2, 0);
		
		this.setDuration(300);

		this.alwaysPaint = false;
		
		this.rowIcon = new Drawable3(UiImages.sixthIcon, 0, 0, 13, 8, 0, 0, 13, 8, 13, 16);
		
		// One row per member; refreshRows rebuilds the list if the count later differs.
		BoxPanel[] rows = new BoxPanel[PendingStore.instance.itemCount];

		for(int i=0;i<PendingStore.instance.itemCount;i++) {
			rows[i] = this.createRow();
		}
		
		LabelWidget titleLabel = new LabelWidget();
		titleLabel.setText(MessageUtils.getText(397));
		
		this.memberList = new ListPanel(rows, null);
		this.memberList.insetLeft = 3;
		// The selected row is shown by the highlight bar alone, as in the other lists of row panels.
		this.memberList.cursorStyle = 2;
		this.memberList.setPosition(this.posX + (this.width - this.memberList.getWidth()) / 2, this.posY + 18);
		// Here the title gets the same position as the list. paintContent replaces it on every
		// frame with a new one placed at posY - 12.
		titleLabel.setPosition(this.posX + (this.width - this.memberList.getWidth()) / 2, this.posY + 18);
		this.memberList.setHeader(titleLabel);
		this.memberList.addListener(this);
		this.memberList.setPadding(-1, 0, -1, 0);
		this.memberList.show();
		this.refreshRows();
	}
	
	private BoxPanel createRow() {
		TextLabel nameLabel = new TextLabel("", 60, 12);
		NumberField numberField = new NumberField(3);
		TextLabel rowLabel = new TextLabel("", 96, 12);
		Object[] items = new Object[] {nameLabel, this.rowIcon, numberField, rowLabel};
		return new BoxPanel(items, this.columnWidths);
	}

	private void refreshRows() {
		PendingStore pendingStore = PendingStore.instance;
		BoxPanel row;
		NumberField levelField;
		
		// rebuild the rows when the member count has changed
		if(pendingStore.itemCount != this.memberList.getItemCount()) {
			this.memberList.clearItems();
			for(int i=0;i<PendingStore.instance.itemCount;i++) {
				this.memberList.addItem(this.createRow());
			}
		}

		for(int index=0;index<PendingStore.instance.itemCount;index++) {
			// The row index maps to a store index through slotOrder, so row 0 shows the member at
			// slotOrder[0]. The order is only as current as the last PartySlotOrder.sortSlots
			// call.
			int itemIndex = PartySlotOrder.instance.slotOrder[index];
			
			row = (BoxPanel)this.memberList.getItem(index);
			((TextLabel)row.getObject(0)).setText(pendingStore.itemNames[itemIndex]);
			levelField = ((NumberField)row.getObject(2));
			// The number column shows the member's itemPrices entry, and the last column shows its
			// job name looked up through itemCategories.
			levelField.setValue(pendingStore.itemPrices[itemIndex]);
			((TextLabel)row.getObject(3)).setText(DifficultyTable.instance.jobNames[pendingStore.itemCategories[itemIndex]]);
		}
	}	
	
	@Override
	public void onChildEvent(Element2 element, int code, int data) {
		if(element == this.confirmPopup) {
			if(code == 8) {
				this.confirmPopup.close();
				this.close();
			}else if(code == 1) {
				if(this.confirmPopup.getSelectedIndex() == 0) {
					DataSender.instance.cancelTask();
					this.pendingTask = GameActions.createLevelUpAction();
					this.confirmPopup.close();
					this.close();
				}else {
					if(this.confirmPopup.getSelectedIndex() == 1) {
						this.confirmPopup.close();
						this.close();
					}
				}
			}
		}	
	}

	@Override
	protected void layoutChildren() {
		this.memberList.processInput();

		// Before closing, the panel sends code 4 to its listeners.
		if(InputState.instance.isSneakOrFlag23()) {
			this.notifyListeners(4, 0);
			this.close();
		}
	}		
	
	@Override
	protected void paintContent(Graphics g) {
		this.layoutManager.paintItem(this, g);
		// Names are written back here on every paint before the blanking below, so they return as
		// soon as name tags are visible again.
		this.refreshRows();
		
		LabelWidget titleLabel = new LabelWidget();
		titleLabel.setText(MessageUtils.getText(397));
		
		this.memberList.setPosition(this.posX + (this.width - this.memberList.getWidth()) / 2, this.posY + 18);
		titleLabel.setWidth(this.memberList.getWidth());
		titleLabel.align = 1;
		titleLabel.setPosition(this.posX + (this.width - this.memberList.getWidth()) / 2, this.posY - 12);
		this.memberList.setHeader(titleLabel);

		// names are blanked out when name display is off
		if(!Game.instance.isVisibleNameTags()) {
			for(int i=0;i<this.memberList.getItemCount();i++) {
				BoxPanel box = (BoxPanel)this.memberList.getItem(i);
				TextLabel nameLabel = (TextLabel)box.getObject(0);
				nameLabel.setText("");
			}	
		}
		
		this.memberList.draw(g);

		g.setOrigin(this.posX, this.posY);
		
		String[] labels = new String[]{MessageUtils.getText(398), MessageUtils.getText(466), MessageUtils.getText(399)};
		// Headings start 30 pixels into the list, then step 60 and 36 pixels.
		int labelX = this.memberList.posX - this.posX + this.memberList.insetLeft + 30;
		int labelY = (int) Theme.defaultFont.getBaseline() + 3;
		
		g.setColor(Theme.colorPaleYellow);
		g.drawString(labels[0], labelX, labelY);
		labelX += 60;
		g.drawString(labels[1], labelX, labelY);
		labelX += 36;
		g.drawString(labels[2], labelX, labelY);
		
		int labelBottom = this.height - 4;
		
		g.setColor(Theme.colorGrey);
		g.drawLine(this.insetLeft, 15, this.width - this.insetRight, 15);
		int labelLeft = this.insetLeft + 64;
		g.drawLine(labelLeft, 15, labelLeft, labelBottom);
		labelLeft += 2;
		g.drawLine(labelLeft, 15, labelLeft, labelBottom);
		labelLeft += 32;
		g.drawLine(labelLeft, 15, labelLeft, labelBottom);
		labelLeft += 2;
		g.drawLine(labelLeft, 15, labelLeft, labelBottom);
		
		g.setOrigin(0, 0);
	}



}
