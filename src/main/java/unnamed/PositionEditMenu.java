/*
 * Edits X, Y and Z of a position taken from the primary view through number prompts. The fourth
 * row copies the position onto the current player and opens the full zone list. Each prompt
 * defaults to the view's own coordinate, not to the value already entered.
 */
package unnamed;

public class PositionEditMenu extends BaseMenu2 {

  Actor target;
  Vector3 position;
  public PositionEditMenu() {
    super(2);
    cancelKey=21;
    String[] s = new String[] {"X=", "Y=", "Z=" , MessageUtils.getText(563)};
    pushMenu(new MenuList(s));
    
   target = GameThread.instance.getPrimaryView();
   position =new Vector3(target.position); 
   MenuList ml = menus[depth-1];
      ml.items[0].name ="X = " + position.getX();
      ml.items[1].name ="Y = " + position.getY();
      ml.items[2].name ="Z = " + position.getZ();
      ml.items[3].name =MessageUtils.getText(563);
  }

  @Override
  public void handleInput(GameThread gt, InputState ks) {
    // Copies cancel key 21 onto the top list on each call, so pushed lists use it as well.
    menus[depth - 1].cancelKey = cancelKey;
    adjustValue(gt, ks);
  }

  void adjustValue(GameThread gt, InputState ks) {
    if (depth == 1 && ks.isRepeatReady()) {
      MenuList ml = menus[depth - 1];
      TextPrompt tp = TextPrompt.instance;
      int i = ml.selectedIndex;
      if (i == 0)
          position.setX( tp.readFloat(target.position.getX()));
      if (i == 1)
          position.setY( tp.readFloat(target.position.getY()));
      if (i == 2)
          position.setZ( tp.readFloat(target.position.getZ()));
      if(i == 3)
      {
        pushMenu (new ZoneListMenu(0));
        // The edited position is written to Player.current rather than to target.
        Player.current.position.copyFrom(position);
      }
      ml.items[0].name ="X = " + position.getX();
      ml.items[1].name ="Y = " + position.getY();
      ml.items[2].name ="Z = " + position.getZ();
      ml.items[3].name = MessageUtils.getText(563);
      ml.updateWidth();
    } else {
      // Any key other than a first-level confirm, and every key once the zone list is open, goes
      // to the base handler.
      super.handleInput(gt, ks);
    }
  }
}
