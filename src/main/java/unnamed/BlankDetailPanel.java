/*
 * Unit status panel tied to a CharaMakeMenu owner, whose content painting is left empty so nothing
 * is drawn.
 */
package unnamed;

class BlankDetailPanel extends UnitStatusPanel
   {
   final CharaMakeMenu owner;
   
   BlankDetailPanel(final CharaMakeMenu owner)
      {
      super();
      this.owner = owner;
      }
   
   @Override
   protected void paintContent(Graphics g) {}
   }
