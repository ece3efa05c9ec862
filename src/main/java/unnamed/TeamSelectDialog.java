/*
 * Removes members from Rules.instance. It shows wait dialog 20 while the model resets, then an
 * OptionListPanel (30) listing the members. Confirming a row opens a one-item action menu (40),
 * then choice dialog 50, where index 0 confirms. On confirm it calls removeMember, and blocking
 * dialog 60 polls the returned IntResult. processInput dispatches on focusChild()'s userData, and
 * the dialog removes itself from its parent once it has no children left.
 */
package unnamed;

/*
 * TeamSelectDialog
 *
 */

public class TeamSelectDialog extends Listener
implements ComponentListener {
  OptionListPanel listPanel;
  Rules memberList= Rules.instance;

  IntResult binder= null;


  public TeamSelectDialog( Listener parent1 ) {
    DialogFactory.addBlockingDialog( 20, this, MessageUtils.getText(331) ).show();
    memberList.reset();
    parent1.add( this );
    show();
    addListener( this );
  }

  @Override
  public void onChildEvent(Element2 source, int cmd, int param1 ) {

    // member list dismissed
    if( source instanceof OptionListPanel && cmd == 5 )
      parent.remove( this );
  }


  /////////////////
  // Main
  /////////////////
  void showMessage( String s ) {
    DialogFactory.addDialog( 1, this, s ).show();
  }

  void showPrompt() {
    DialogFactory.addBlockingDialog( 20, this, MessageUtils.getText(331) ).show();
    memberList.reset();
  }

  @Override
  public void processInput() {

    InputState input= InputState.instance;

    Element2    focus= this.focusChild();
    if( focus != null ) {

      if( focus.userData == 1 &&
          input.isRepeatReady() ) {
        DialogFactory.removeLast( this );
      } else
      if( focus.userData == 20 &&
          memberList.allowed ) {
        DialogFactory.removeLast( this );
        // A nonzero errorCode shows 332 instead of the list, and the code number is appended only
        // when DebugFlags.showFieldInfo is set.
        if( memberList.errorCode != 0) {
          showMessage(MessageUtils.getText(332) + (DebugFlags.showFieldInfo ? memberList.errorCode + "" : ""));
        } else {

          listPanel = new OptionListPanel( memberList );
          listPanel.addListener( this );
          listPanel.userData= 30;
          add( listPanel );

          // Each menu item carries the member id, so the action menu and the choice can pass it on
          // to removeMember.
          for( int idx = 0; idx < memberList.memberCount; idx++ ) {
            DialogFactory.addMenuItem( 0, listPanel,
              CoreUtil.pad( memberList.names[idx], 12, true) ).data= new Integer( memberList.ids[idx] );
          }
          listPanel.show();
        }
      } else
      if( focus.userData == 30 &&
          input.isSneakOrFlag23() ) {
        focus.close();
      } else
      if( focus.userData == 30 &&
          input.isRepeatReady() ) {
        // open the action menu next to the selected member
        Element2 selection = DialogFactory.getSelectedComponent( (ListPanel) focus );
        if( selection != null ) {
          ListPanel menu = DialogFactory.addMenu( 40, this, 0,
            selection.posX + selection.height, selection.posY + selection.height );
          DialogFactory.addMenuItem( 41, menu, MessageUtils.getText(335) );
          menu.recomputeSize();
          menu.data= selection.data;
        }
      } else
      if( focus.userData == 40 &&
          input.isPressedFlag21() ) {
        remove( getChild( this.getComponentCount() - 1 ) );
        listPanel.requestFocus();
      } else
      if( focus.userData == 40 &&
          input.isRepeatReady()) {
        Element2 option = DialogFactory.getSelectedComponent( (ListPanel) focus );
        if( option.userData == 41 ) {
          remove( getChild( getComponentCount() -1 ) );
          DialogFactory.addChoiceDialog( 50, this, MessageUtils.getText(336) ).data= focus.data;
        }
      } else
      if( focus.userData == 50 &&
          input.isRepeatReady() ) {
        boolean answer = ((Dialog2)focus).focusIndex == 0;
        int intOfficerId = ((Integer) ((Dialog2)focus).data).intValue();
        remove( getChild( getComponentCount() -1 ) );
        if( answer ) {
          binder= memberList.removeMember( intOfficerId );
          // A null result shows 360. Otherwise dialog 60 waits for the removal to finish.
          if( binder == null ) {
            showMessage(MessageUtils.getText(360));
          } else
            DialogFactory.addBlockingDialog( 60, this, MessageUtils.getText(337) );
        }
      } else
      if( focus.userData == 60 &&
          binder.isDone() ) {
        DialogFactory.removeLast( this );
        // A value of 0 closes the list and restarts from showPrompt(), which resets the model so
        // the list is rebuilt. Any other value shows 339.
        if( binder.value() == 0 ) {
          if( listPanel != null ) {
            listPanel.hide();
            DialogFactory.removeLast( this );
            listPanel = null;
          }
          showPrompt();
        } else
          showMessage(MessageUtils.getText(339) + (DebugFlags.showFieldInfo ? memberList.errorCode + "" : ""));
        binder= null;
      } else
        super.processInput();
    }

    // Once the last child has been removed, the dialog takes itself off its parent.
    if( getComponentCount() == 0 )
      parent.remove( this );
  }
}
