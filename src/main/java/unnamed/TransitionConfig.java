/*
 * Builds a 200 by 88 ticket from a stretchable TicketBase, a TicketTitle shifted 14 units in y,
 * and two rich-text labels around its middle. create must run first, because it makes the pieces
 * that render, setSize and setAlpha use. setSize resizes only the base, and alpha reaches every
 * piece.
 */
package unnamed;

public class TransitionConfig extends TexturedWidget {
  private TicketBase topPiece;
  private TicketTitle bottomPiece;
  private TextWidget[] labels;

  public TransitionConfig() {
    this.topPiece = null;
    this.bottomPiece = null;
  }

  @Override
  protected void render(Renderer renderer) {
    Transform position = this.getTransform();
    Vector2 size = this.getSize();
    // The labels centre 10 units left of the middle, one at +20 and one at -14 in y from the
    // centre.
    float centerX = size.x * 0.5F - 10.0F;
    float centerY = size.y * 0.5F;
    this.topPiece.setPosition(position.x, position.y, 0.0F);
    this.topPiece.render(renderer);
    this.bottomPiece.setPosition(position.x, position.y - 14.0F, 0.0F);
    this.bottomPiece.render(renderer);
    TextWidget firstLabel = this.labels[0];
    firstLabel.setPosition(position.x + centerX, position.y + centerY + 20.0F);
    firstLabel.render(renderer);
    TextWidget secondLabel = this.labels[1];
    secondLabel.setPosition(centerX + position.x, position.y + centerY - 14.0F);
    secondLabel.render(renderer);
  }

  @Override
  public void create() {
    this.topPiece = new TicketBase();
    this.topPiece.create();
    this.bottomPiece = new TicketTitle();
    this.bottomPiece.create();
    this.labels = new TextWidget[2];

    for (int index = 0; index < this.labels.length; ++index) {
      TextWidget label = new RichTextWidget();
      label.setAlignX(1);
      label.setAlignY(2);
      this.labels[index] = label;
    }

    // This runs after topPiece exists, because this setSize forwards the size to it.
    this.setSize(200.0F, 88.0F);
  }

  @Override
  public void destroy() {
    // Each piece is checked for null, so a second destroy skips what the first already released.
    if (this.labels != null) {
      for(int index = 0; index < this.labels.length; ++index) {
        this.labels[index].destroy();
        this.labels[index] = null;
      }

      this.labels = null;
    }

    if (this.bottomPiece != null) {
      this.bottomPiece.destroy();
      this.bottomPiece = null;
    }

    if (this.topPiece != null) {
      this.topPiece.destroy();
      this.topPiece = null;
    }

    super.destroy();
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    // Only the base stretches; TicketTitle and the labels keep their own sizes.
    this.topPiece.setSize(width, height);
  }

  /**
   * Moves the ticket, labels included, to the position the slide has reached.
   */
  public void applyText(Transform position) {
    this.setPosition(position.x, position.y, position.z);
  }

  public void setFirstText(String text) {
    this.labels[0].setText(text);
  }

  public void setSecondText(String text) {
    this.labels[1].setText(text);
  }

  @Override
  public void setAlpha(int alpha) {
    super.setAlpha(alpha);
    this.topPiece.setAlpha(alpha);
    this.bottomPiece.setAlpha(alpha);

    for(int index = 0; index < this.labels.length; ++index) {
      this.labels[index].setAlpha(alpha);
    }

  }
}
