/*
 * Label widget built with the given decorator that keeps its CharaMakeMenu owner and paints no
 * content of its own.
 */
package unnamed;

class BlankPanel extends LabelWidget
   {
   final CharaMakeMenu owner;
   
   public BlankPanel(final CharaMakeMenu owner,
      final BaseDecorator decorator) 
      {
      super(decorator);
      this.owner = owner;
      }
   
   @Override
   protected void paintContent(Graphics g) {}
   }
