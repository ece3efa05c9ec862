/*
 * A Font backed by an Android Paint, from which CanvasPainter.setFont copies size, anti-aliasing
 * and typeface.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintBuffer extends Font {
  Paint paint = new Paint();

  PaintBuffer() {
    this( 1896875008, 12 );
  }

  /**
   * Loads the typeface from the Font.ttf asset anew on each construction, so AppHost.activity must
   * already be set.
   */
  public PaintBuffer( int style, int size ) {
    super( style, size );
    paint.setTextSize( size );
    paint.setAntiAlias( false );
    paint.setSubpixelText( true );
    paint.setStyle( Paint.Style.FILL );

    final Typeface typeface =
        Typeface.createFromAsset( AppHost.activity.getAssets(), "Font.ttf" );
    paint.setTypeface( typeface );
  }

  /**
   * index and offset go to breakText as start and end, which counts the characters, measured
   * forward, that fit in width.
   */
  @Override
  public int charsFitting( String p, int index, int offset, int width ) {
    return paint.breakText( p, index, offset, true, width, null );
  }

  @Override
  public boolean equals( Object f ) {
    if ( !( f instanceof PaintBuffer ) ) {
      return false;
    }
    return super.equals( f );
  }

  /**
   * ascent is negative above the baseline, so negating it gives a positive height.
   */
  @Override
  public float getLeading() {
    return -paint.ascent();
  }

  @Override
  public float getBaseline() {
    return paint.getTextSize();
  }
}
