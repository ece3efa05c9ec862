/*
 * Wrapped text box sized by the given width and height and drawn with a decorator, keeping a
 * reference to its CharaMakeMenu owner while painting no content.
 */
package unnamed;

class BlankScroll extends WrappedTextBox
   {
   final CharaMakeMenu owner;
   
   public BlankScroll(final CharaMakeMenu owner,
      final int width, final int height, 
      final BaseDecorator decorator) 
      {
      super(width, height, decorator);
      this.owner = owner;
      }
   
   @Override
   protected void paintContent(Graphics g) {}
   }
