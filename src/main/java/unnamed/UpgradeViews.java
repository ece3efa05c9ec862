/*
 * Mode 1 widget set of an UpgradeWindow, filled by its buildViews.
 */
package unnamed;

class UpgradeViews {
   public Dialog2 dialog;
   public BarValueRow[] cells;
   public TwoChoiceWidget[] buttons;
   public IconTextPanel header;
   final UpgradeWindow owner;

   UpgradeViews(UpgradeWindow owner) {
      this.owner = owner;
   }
}
