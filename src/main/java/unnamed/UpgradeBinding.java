/*
 * Mode 0 state of UpgradeWindow: only a reference to its owner.
 */
package unnamed;

class UpgradeBinding {
   final UpgradeWindow owner;

   UpgradeBinding(UpgradeWindow owner) {
      this.owner = owner;
   }
}
