/*
 * Runs recruit and member-management flows over PartyData.roster as a stack of child dialogs, each
 * tagged by a userData value. Each constructor starts a different flow: a recruit confirmation, a
 * choice prompt (200), a member picker (wait 20, then list 30), or a single result message chosen
 * by code. processInput reads only the last child and moves the flow on from its userData. Waits
 * 20, 1000 and 1100 end once roster.allowed is set. Disband and recruit results are kept in binder
 * and polled by dialogs 60 and 110. When no children remain, the dialog removes itself from its
 * parent.
 */
package unnamed;

/*
 * RecruitDialog
 */

public class RecruitDialog extends Listener
        implements ComponentListener {

  /////////////////
  // Properties
  /////////////////
  public static int maxMembers;

  ///////////////
  // Properties  Public
  ///////////////
  public String selectedName;
  /**
   * The selected fields are filled only when a member is picked in mode 1.
   */
  public int    selectedId;
  public int    selectedLevel;
  /**
   * When false, picking a member whose description is empty shows message 356 and keeps the picker
   * open.
   */
  public boolean allowEmpty= false;

  ///////////////
  // Properties  Protected
  ///////////////
  PartyData roster;
  /**
   * Mode 1 picks a member and closes, and any other mode opens the action menu for the picked
   * member.
   */
  int       mode;
  public boolean   mustHaveMembers ;
  PartyListPanel memberList;

  /**
   * Holds the pending disband or recruit result and is set back to null once its dialog has read
   * it.
   */
  private IntResult binder;


  /////////////////
  // Ctor
  /////////////////
  public RecruitDialog( int index, String name ) {
    roster= PartyData.roster;

    // If the roster is loaded, the confirmation shows at once. Otherwise wait dialog 1000 carries
    // the index and name until processInput sees roster.allowed.
    if( roster.loaded )
      confirmAdd(index, name);
    else {
      Dialog2 dialog= createWaitDialog( 1000 );
      dialog.data= new Object[] { new Integer( index ), name };
      roster.flush();
    }

    show();
  }

  public RecruitDialog( int index, String name, String _x ) {
    roster= PartyData.roster;

    // This choice is answered through handleConfirm when the userData 200 branch runs.
    Dialog2 dialog = DialogFactory.addChoiceDialog( 200,
      this, CoreUtil.replace( MessageUtils.getText(341), "$Player", name ) );
    dialog.layoutLocked= true;
    dialog.data= new Object[] { new Integer( index ), name };
    show();
  }

  public RecruitDialog( Listener listener1, int mode1, boolean mustHaveMembers1 ) {
    mode= mode1;
    roster= PartyData.roster;
    mustHaveMembers= mustHaveMembers1;

    // The picker flow starts at wait dialog 20, and this dialog is added to listener1 only after
    // it is shown.
    showPrompt();
    show();
    listener1.add( this );
  }

  public RecruitDialog( String name, int code) {
    roster= PartyData.roster;

    Dialog2 dialog;

      // Codes 0 to 5 each pick a message, and codes 3 and 4 share text 347. Code 5 inserts no
      // name, and any other code uses 349.
      if( code == 0 )
        dialog= showDialog( CoreUtil.replace( MessageUtils.getText(342), "$Player", name )
        );
       else
      if( code == 1 )
        dialog= showDialog (
          CoreUtil.replace( MessageUtils.getText(343), "$Player", name )
        );
       else
        if( code == 2 )
          dialog= showDialog (
            CoreUtil.replace( MessageUtils.getText(345), "$Player", name )
        );
       else
        if( code == 3 )
          dialog= showDialog (
            CoreUtil.replace( MessageUtils.getText(347), "$Player", name )
          );
       else
      if( code == 4 )
        dialog= showDialog (
          CoreUtil.replace( MessageUtils.getText(347), "$Player", name )
        );
       else
        if( code == 5 )
          dialog= showDialog (
            MessageUtils.getText(348)
          );
      else
        dialog= showDialog (
        CoreUtil.replace( MessageUtils.getText(349), "$Player", name )
    );

    dialog.layoutLocked= true;
    show();
  }

  /////////////////
  // Main
  /////////////////
  private void handleConfirm( Element2 dialog ) {
    DialogFactory.removeLast( this );
    // Only choice 0 proceeds. The index and name are still read from the removed dialog's data.
    int dlgChoice= ((Dialog2)dialog).focusIndex;
    if( dlgChoice == 0 ) {
        int intOfficerId= ((Integer) ((Object[])dialog.data)[0]).intValue();
        String name= (String)((Object[])dialog.data)[1];
        if( roster.loaded ) {
          tryAdd( intOfficerId, name );
        } else {
          Dialog2 dialog1= createWaitDialog( 1100 );
          dialog1.data= new Object[] { new Integer( intOfficerId ), name };
          roster.flush();
        }
    }
  }

  /**
   * Shows a blocking dialog with the given id, flushes the roster, and returns the dialog so the
   * caller can attach data.
   */
  private Dialog2 createWaitDialog( int id ) {
    Dialog2 dialog= DialogFactory.addBlockingDialog( id, this, MessageUtils.getText(350) );
    dialog.show();
    roster.flush();
    return dialog;
  }

  /**
   * Lists each roster member padded to 12 characters with the member id as item data, as child 30.
   */
  private void openMemberPicker()
  {
    memberList = new PartyListPanel( roster );
    memberList.addListener( this );
    memberList.userData= 30;
    add( memberList );

    for( int idx = 0; idx < roster.memberCount; idx++ ) {
      DialogFactory.addMenuItem( 0, memberList,
        CoreUtil.pad( roster.names[idx], 12, true) ).data= new Integer( roster.ids[idx] );
    }
    memberList.show();
  }


  private void confirmAdd( int id, String name ) {
    Dialog2 dialog;
    // A full roster shows plain dialog 300 instead of choice 100, but only when roster.allowed is
    // set.
    if( roster.allowed && roster.memberCount >= maxMembers ) {
      dialog = DialogFactory.addDialog( 300, this,
        CoreUtil.replace( MessageUtils.getText(344), "$Player", name ) );
    } else {
      dialog = DialogFactory.addChoiceDialog( 100, this,
        CoreUtil.replace( MessageUtils.getText(340), "$Player", name ) );
    }
    dialog.layoutLocked= true;
    dialog.data= new Object[] { new Integer( id ), name };
    show();
  }

  private void tryAdd( int id, String name) {
    // A full roster shows 346, and a refused canAdd shows 365. Otherwise no message is shown.
    if( roster.memberCount >= maxMembers ) {
      showDialog( MessageUtils.getText(346));
    } else {
      if( !roster.canAdd( id, name ) ) {
        showDialog(MessageUtils.getText(365));
      }
    }
  }


  /////////////////
  // Main
  /////////////////
  @Override
  public void onChildEvent(Element2 listener, int cmd, int param1 ) {

    // member list dismissed
    if( listener instanceof PartyListPanel && cmd == 5 ) {
      // A PartyListPanel sending cmd 5 takes this whole dialog off its parent.
      parent.remove( this );
    }
  }

  Dialog2 showDialog( String message ) {
    Dialog2 dialog= DialogFactory.addDialog( 1, this, message );
    dialog.show();
    return dialog;
  }


  void showPrompt() {
    createWaitDialog( 20 );
  }

  void markRosterLoaded() {
      roster.loaded= true;
    }

  @Override
  public void processInput() {

    InputState input= InputState.instance;

    // The last child is treated as the focus, not focusChild().
    Element2 focus= getChild( getComponentCount() - 1 );

    if( focus != null ) {

      if( focus.userData == 1 &&
        input.isRepeatReady() ) {
        DialogFactory.removeLast( this );
      } else
      if( focus.userData == 11 &&
          input.isPressedFlag21() ) {
        DialogFactory.removeLast( this );
      } else
      if( focus.userData == 11 &&
          input.isRepeatReady() ) {
        showPrompt();
      } else
      if( focus.userData == 20 &&
          roster.allowed ) {
        markRosterLoaded();
        DialogFactory.removeLast( this );
        if( mustHaveMembers &&
            roster.memberCount == 0 ) {
          showDialog( MessageUtils.getText(351) );
        } else
          openMemberPicker();
      } else
      if( focus.userData == 30 &&
          input.isSneakOrFlag23() ) {
        focus.close();
      } else
      if( focus.userData == 40 &&
          input.isSneakOrFlag23() ) {
        remove( getChild( this.getComponentCount() - 1 ) );
        memberList.requestFocus();
      } else
      if( focus.userData == 40 &&
          input.isRepeatReady()) {
        Element2 option = DialogFactory.getSelectedComponent( (ListPanel) focus );
        if( option.userData == 41 ) {
            remove( getChild( getComponentCount() -1 ) );
            DialogFactory.addChoiceDialog( 50, this, MessageUtils.getText(358) ).data= focus.data;
        }
      } else
      if( focus.userData == 50 &&
        input.isRepeatReady() ) {
        // Choice 0 means confirm. The data is the member id copied from the list row into the
        // action menu and then into this choice.
        boolean answer = ((Dialog2)focus).focusIndex == 0;
        int intOfficerId = ((Integer) ((Dialog2)focus).data).intValue();

        remove( getChild( getComponentCount() -1 ) );
        if( answer ) {
          binder= roster.disband( intOfficerId );
          // A null result closes the member list and shows 360. Otherwise blocking dialog 60 waits
          // for the result.
          if( binder == null ) {
            if( memberList != null ) {
              memberList.hide();
              DialogFactory.removeLast( this );
              memberList = null;
            }
            showDialog(MessageUtils.getText(360));
          } else {
            DialogFactory.addBlockingDialog( 60, this, MessageUtils.getText(359) );
          }
        }
      } else
      if( focus.userData == 60 &&
          binder.isDone() ) {
        DialogFactory.removeLast( this );
        // A value of 0 also removes the next child and restarts from wait 20, so the list is
        // rebuilt, and any other value shows 361.
        if( binder.value() == 0 ) {
          DialogFactory.removeLast( this );
          showPrompt();
        } else
          showDialog(MessageUtils.getText(361));
        binder= null;
      } else
      if( focus.userData == 100 &&
          input.isRepeatReady() )
      {
        boolean answer = ((Dialog2)focus).focusIndex == 0;
        int intOfficerId = ((Integer) ((Object[])focus.data)[0]).intValue();
        String name= (String)((Object[])focus.data)[1];
        DialogFactory.removeLast( this );

        // The choice answer is passed to recruit, and the member is marked pending only when a
        // result object comes back.
        binder= roster.recruit( intOfficerId, name, answer );
        if( binder == null ) {
          showDialog( MessageUtils.getText(363) );
        } else {
          roster.markPending( intOfficerId );
          DialogFactory.addBlockingDialog( 110, this, MessageUtils.getText(362) );
        }

      } else
      if( focus.userData == 110 &&
          binder.isDone() ) {
        DialogFactory.removeLast( this );

        if( binder.value() == 0 ) {
          showDialog( MessageUtils.getText(364) );
        } else {
          showDialog( MessageUtils.getText(365) );
        }
        binder= null;
      } else
      if( focus.userData == 300 &&
        input.isRepeatReady() ) {
        int intOfficerId = ((Integer) ((Object[])focus.data)[0]).intValue();
        String name= (String)((Object[])focus.data)[1];
        DialogFactory.removeLast( this );
        roster.recruit( intOfficerId, name, true );
        binder= null;
        roster.markPending( intOfficerId );
      } else
      if( focus.userData == 1000 &&
          roster.allowed ) {
        markRosterLoaded();
        int intOfficerId = ((Integer) ((Object[])focus.data)[0]).intValue();
        String name= (String)((Object[])focus.data)[1];
        DialogFactory.removeLast( this );
        confirmAdd( intOfficerId, name );
      } else
      if( focus.userData == 1100 &&
          roster.allowed ) {
        markRosterLoaded();
        int intOfficerId = ((Integer) ((Object[])focus.data)[0]).intValue();
        String name= (String)((Object[])focus.data)[1];
        DialogFactory.removeLast( this );
        tryAdd( intOfficerId, name );
      } else
      if( focus.userData == 200 &&
          input.isRepeatReady() ) {
        handleConfirm( focus );
      } else

        super.processInput();


      // This check runs after the chain above, on the same focus, so a userData 30 press still
      // reaches it after super.processInput().
      if( focus.userData == 30 &&    // member list
          input.isRepeatReady() ) {
        Element2 selection = DialogFactory.getSelectedComponent( (ListPanel) focus );
        if( mode == 1 ) {
          // pick a member and close
          if( selection != null ) {
            int intOfficerId = ((Integer)selection.data).intValue();
            // The row's member id is mapped back to its roster index to read the name, grade and
            // description.
            int index= CoreUtil.requireIndexOf( roster.ids, 0, roster.memberCount, intOfficerId );
            if( !allowEmpty && roster.descriptions[index].length() == 0 ) {
              showDialog( MessageUtils.getText(356) );
            } else {
              selectedId= intOfficerId;
              selectedName= roster.names[index];
              selectedLevel= roster.grades[index];
              DialogFactory.removeLast( this );
            }
          }
        } else {
          // open the action menu next to the selected member
          if( selection != null ) {
            // The menu is offset from the row by the row's height, both right and down, and it
            // carries the row's member id.
            ListPanel listPanel = DialogFactory.addMenu( 40, this, 0,
              selection.posX + selection.height, selection.posY + selection.height );
            DialogFactory.addMenuItem( 41, listPanel, MessageUtils.getText(357) );
            listPanel.recomputeSize();
            listPanel.data= selection.data;
          }
        }
      }
    }

    // Once the last child is gone, the dialog detaches itself, provided it still has a parent.
    if( getComponentCount() == 0 && parent != null )
          parent.remove( this );
    }
  }
