/*
 * Shows PartyData members as a paged four-column list: name, job name looked up in DifficultyTable
 * by class index, level, and description. The constructor builds the matching header row and draws
 * a grey line under it. It then derives how many 24-pixel rows fit in the screen height left below
 * the panel. show() sets itemCount and fills page 0, and a cmd 10 event from this panel refills
 * from the current index with the descriptions passed along.
 */
package unnamed;

class PartyListPanel extends PagedDialog implements ComponentListener {
  PartyData model;

  public PartyListPanel(PartyData model) {
    this.model= model;

    CornerFrame theme= new CornerFrame( 16,0 );
    theme.setInsets( 19,4,12,16 );
    Object headers[] = {
      new TextLabel( MessageUtils.getText(353), 72,12 ),
      new TextLabel( MessageUtils.getText(354), 36,12 ),
      new TextLabel( "  " + MessageUtils.getText(466), 24,12 ),
      new TextLabel( MessageUtils.getText(355), 72,12 ),
    };
    // All four header labels get the same alignment value.
    for( int i = 0; i < headers.length; i++ )
      ((TextLabel)headers[i]).alignment = 96;
    super.initWith( 10,210, theme, new BoxPanel( headers, null ), 0 );
    addListener(this);
    openWithSize( 14,26 );

  header = new LinkLine( 0,0, 210,0, Theme.colorGrey, 1 );
  header.show();

  // space left for the rows below the title panel, once list insets are taken off
  int panelHeight= Display2.getHeight() -
    panel.getHeight() - panel.posY -
    GameThread.instance.getGameLoadContext().getCount() -
    19 -
    4 -
    12 - 16;

    if( Battle.currentBattle.isActive() ) {
      // An active battle takes another 64 pixels from the list area.
      panelHeight-= 64;
    }
    // width is saved before setSize and restored after it, so whatever setSize does to width is
    // undone and only the row count is kept.
    int tempW = width;
    // Each row is 24 pixels high (see createPageItem), so for example 200 pixels of space gives
    // 200 / 24 = 8 rows.
    setSize( panelHeight / 24 );
    width = tempW;
    // This adds back the 16 and 12 inset pixels that were taken off the height above.
    panelHeight+= 16;
    height= panelHeight + 12;

    setHeaderMode( true );
  }

  @Override
  public void onChildEvent( Element2 event, int cmd, int param1 ) {
    if( event == this && cmd == 10 ) {
      fillPage( getCurrentIndex(), model.memberCount, model.descriptions );
    }
  }

  @Override
  protected BoxPanel createPageItem( int index ) {
    String[][] strPrimaryType= UiStringTable.getStrings( 12 );
    String type= DifficultyTable.instance.jobNames[model.classIndex[index]];
    TextLabel comp1= new TextLabel( model.names[index], 72, 12 );
    TextLabel comp2= new TextLabel( type, 36, 12 );
    TextLabel comp3= new TextLabel( String.valueOf( model.levels[index] ), 24, 12 );
    String desc= model.descriptions[index];
    // A null or empty description falls back to entry [3][0] of string table 12, so the fourth
    // column is never blank.
    TextLabel comp4= new TextLabel( (desc == null || desc.equals("")) ? strPrimaryType[3][0] : desc, 72, 12 );
    BoxPanel boxPanel= new BoxPanel( new Object[] { comp1,comp2,comp3,comp4 }, null, 0,1 );
    // This row height must match the 24 used as the divisor in the constructor.
    boxPanel.height= 24;
    boxPanel.data= new Integer( model.ids[index] );
    return boxPanel;
  }

  @Override
  public void show() {
    visible= true;
    itemCount= model.memberCount;
    fillPage( 0, model.memberCount, model.descriptions );
    setTitle( MessageUtils.getText(434) );
    setSubtitle( MessageUtils.getText(461) +  model.memberCount + "/" + RecruitDialog.maxMembers );
    super.show();
  }
}
