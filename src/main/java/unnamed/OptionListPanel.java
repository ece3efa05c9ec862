/*
 * Shows the members of a Rules model as a paged list with one text label per row, and that label
 * comes from the member's name. The constructor builds a one-column header and opens the dialog.
 * show() sets the item count and fills page 0. A cmd 10 event raised by this panel itself refills
 * from the current index, and createPageItem supplies the row for index i.
 */
package unnamed;

class OptionListPanel extends PagedDialog implements ComponentListener {
  Rules model;

  public OptionListPanel( Rules model) {
    this.model= model;

    CornerFrame theme= new CornerFrame( 16,0 );
    theme.setInsets( 19,4,12,16 );
    TextLabel textLabel= new TextLabel( MessageUtils.getText(333), 72,12 );
    textLabel.alignment= 96;
    super.initWith( 10,210, theme, new BoxPanel( new Object[] { textLabel }, null ), 0 );
    addListener(this);
    openWithSize( 14,26 );
  }

  @Override
  public void onChildEvent( Element2 event, int cmd, int param1 ) {
    if( event == this && cmd == 10 ) {
      fillPage( getCurrentIndex(), model.memberCount, null );
    }
  }

  @Override
  protected BoxPanel createPageItem( int i ) {
    TextLabel textLabel= new TextLabel( model.names[i], 72,12 );
    BoxPanel boxPanel= new BoxPanel( new Object[] { textLabel }, null );
    // The row carries the member's id, not its list index, so a selection can be mapped back to
    // the member.
    boxPanel.data= new Integer(model.ids[i]);
    return boxPanel;
  }

  @Override
  public void show() {
    visible= true;
    // itemCount is written directly only when DeviceInfo.isSupported() is true, while setItemCount
    // is called in every case.
    if( DeviceInfo.isSupported() )
      itemCount= model.memberCount;
    setItemCount( model.memberCount );

    fillPage( 0, model.memberCount, null );
    setTitle( MessageUtils.getText(462) );
    setSubtitle( MessageUtils.getText(461) + model.memberCount );
    super.show();
  }
}
