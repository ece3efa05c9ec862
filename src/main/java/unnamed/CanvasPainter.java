/*
 * Implements the drawing surface on an Android Canvas, sending images, text, shapes and clip
 * changes to it through one shared Paint. setColor folds the color and the global alpha from
 * paintAt into that Paint, and draw calls set the Paint style before drawing. drawImage and
 * drawImageRegion funnel into drawImageScaled; it and drawImageWithMatrix build a Matrix and run
 * it through applyOrientation when setFlip has chosen a nonzero orientation. The constructor saves
 * the canvas once, and clearClip relies on that saved unclipped state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CanvasPainter extends ColorCanvas {

  /**
   * Flip or rotation code from setFlip: 0 draws images as they are, and 1 to 7 select the
   * transforms in applyOrientation. Any other nonzero value applies none of them but still takes
   * the matrix path.
   */
  int orientation = 0;
  int color = Graphics.rgb( 0, 0, 0 ) ;
  /**
   * Global opacity 0..255 set by paintAt; setColor multiplies the color's own alpha by it.
   */
  int alpha = 255;
  /**
   * Shared by every draw call, so draw calls set its style before use.
   */
  Paint paint = new Paint();
  Canvas canvas;

  CanvasPainter( Canvas g ) {
    canvas = g;
    // The unclipped state, which clearClip goes back to.
    canvas.save();
    // The font must be a PaintBuffer, since setFont casts it.
    setFont( Font.createDefaultFont() );
  }

  /**
   * Pre-concatenates onto m, so these steps act on a point before anything already in m; each case
   * maps the image back into a box at the origin. For 1, x becomes -x and then x + imgW, so x 0
   * lands at imgW and imgW lands at 0. For 5, (x, y) rotates to (-y, x) and shifts to (imgH - y,
   * x), so the box becomes imgH wide and imgW tall. 4 gives (y, imgW - x), 6 swaps to (y, x), and
   * 7 gives (imgH - y, imgW - x).
   */
  protected void applyOrientation( Matrix m, int imgW, int imgH ) {
    if ( orientation == 1 ) {
      m.preTranslate( imgW, 0 );
      m.preScale( -1, 1 );
    }

    if ( orientation == 2 ) {
      m.preTranslate( 0, imgH );
      m.preScale( 1, -1 );
    }

    if ( orientation == 3 ) {
      m.preTranslate( imgW, imgH );
      m.preRotate( 180 );
    }

    // 右回転
    if ( orientation == 5 ) {
      m.preTranslate( imgH, 0 );
      m.preRotate( 90 );
    }

    // 左回転
    if ( orientation == 4 ) {
      m.preTranslate( 0, imgW );
      m.preRotate( -90 );
    }

    if ( orientation == 6 ) {
      m.preScale( -1, 1 );
      m.preRotate( 90 );
    }

    if ( orientation == 7 ) {
      m.preTranslate( imgH, imgW );
      m.preScale( 1, -1 );
      m.preRotate( 90 );
    }
  }

  @Override
  public void setFont( Font f ) {
    // Throws ClassCastException for any Font that is not a PaintBuffer. Only size, anti-aliasing
    // and typeface are copied, so this painter's style and color stay as they are.
    PaintBuffer font = ( PaintBuffer )f;
    paint.setTextSize( font.paint.getTextSize() );
    paint.setAntiAlias( font.paint.isAntiAlias() );
    paint.setTypeface( font.paint.getTypeface() );
  }

  @Override
  public void drawImage( Bitmap2 s, int x, int y ) {
    drawImageScaled( s, x, y, s.getWidth(), s.getHeight(), 0, 0, s.getWidth(), s.getHeight() );
  }


  @Override
  public void drawImageRegion( Bitmap2 s, int x, int y, int srcX, int srcY, int width, int height ) {
    drawImageScaled( s, x, y, width, height, srcX, srcY, width, height );
  }

  /**
   * Draws source region (dx, dy, dw, dh) into destination (x, y, w, h). Without orientation, src
   * and dst Rects let the canvas stretch it: drawImage of a 32x16 image at (10, 5) maps src (0, 0,
   * 32, 16) onto dst (10, 5, 42, 21).
   */
  @Override
  public void drawImageScaled( Bitmap2 s, int x, int y, int w, int h, int dx, int dy, int dw, int dh ) {
    paint.setStyle( Paint.Style.FILL );
    // With orientation, a point is first oriented inside the dw by dh box, then scaled by w/dw and
    // h/dh, then moved to (x, y), because each pre call lands before the earlier ones.
    if ( orientation != 0 ) {
      Matrix m = new Matrix();
      m.preTranslate( x, y );
      m.preScale( ( float )w / ( float )dw, ( float )h / ( float )dh );
      applyOrientation( m, dw, dh );

      Bitmap im = ( ( BitmapImage )s ).bitmap;
      // Drawing with a Matrix uses the whole bitmap, so a partial region is first copied out as
      // its own bitmap.
      if ( dx != 0 || dy != 0 || s.getWidth() != dw || s.getHeight() != dh ) {
        im = Bitmap.createBitmap( im, dx, dy, dw, dh );
      }

      canvas.drawBitmap( im, m, paint );
      return;
    } else {
      android.graphics.Rect src = new android.graphics.Rect(
          dx, dy,
          dx + dw, dy + dh );
      Rect dst = new Rect( x, y,
          x + w, y + h );
      canvas.drawBitmap( ( ( BitmapImage )s ).bitmap, src, dst, paint );
    }
  }

  /**
   * Draws a region of the image transformed by a 2x3 affine matrix in 4096 fixed point.
   */
  @Override
  public void drawImageWithMatrix( Bitmap2 p, int[] v, int dx, int dy, int w, int h ) {


    int v01 = v[0];
    int v10 = v[1];
    int v11 = v[2];
    int v20 = v[3];
    int v21 = v[4];
    float scale = 4096;

    Matrix m = new Matrix();
    // Fills the 3x3 Matrix row by row: v[0..2] form the first row and v[3..5] the second, with
    // v[2] and v[5] as translations, and a fixed last row for an affine map. Each value is divided
    // by 4096, so {4096, 0, 0, 0, 4096, 0} is identity and 8192 in v[0] doubles the width.
    float[] val = new float[] { v01 / scale, v10 / scale, v11 / scale, v20 / scale, v21 / scale,
        v[5] / scale, 0, 0, 1 };
    m.setValues( val );

    if ( orientation != 0 ) {
      // Orientation lands before the given transform, acting in the w by h region's own
      // coordinates.
      applyOrientation( m, w, h );
    }

    paint.setStyle( Paint.Style.FILL );
    Bitmap im = ( ( BitmapImage )p ).bitmap;
    // As in drawImageScaled, a region that is not the whole image is copied out first.
    if ( dx != 0 || dy != 0 || p.getWidth() != w || p.getHeight() != h ) {
      im = Bitmap.createBitmap( ( ( BitmapImage )p ).bitmap, dx, dy, w, h );
    }
    canvas.drawBitmap( im, m, paint );
  }

  @Override
  public void drawChars( char[] chars, int x, int y, int start, int length ) {
    drawString( new String( chars, start, length ), x, y );
  }

  @Override
  public void drawPolyline( int[] xs, int[] ys, int length ) {
    drawThickPolyline( xs, ys, 0, length );
  }

  @Override
  public void drawPolygon( int[] xs, int[] ys, int length ) {
    fillPolygon( xs, ys, 0, length );
  }

  @Override
  public void translate( int x, int y ) {
    // Clearing the matrix first makes the offset absolute: calling translate(5, 5) twice leaves
    // the origin at (5, 5), not (10, 10).
    canvas.setMatrix( null );
    canvas.translate( x, y );
  }

  /**
   * Angles go to drawArc in degrees, and useCenter true makes a filled wedge through the center of
   * the bounding oval.
   */
  @Override
  public void fillArc( int n, int yCoordinate, int width, int height, int startAngle, int arcAngle ) {
    paint.setStyle( Paint.Style.FILL );
    final RectF rectf = new RectF( ( float )n, ( float )yCoordinate, ( float )( n + width )
        , ( float )( yCoordinate + height ) );
    canvas.drawArc( rectf, startAngle, arcAngle, true, paint );
  }

  /**
   * Copies length points, starting at index from, into interleaved x, y floats for drawLines.
   */
  @Override
  public void drawThickPolyline( int[] xs, int[] ys, int from, int length ) {
    float[] lines = new float[length * 2];
    for ( int n = 0; n < length; n++ ) {
      lines[n * 2 + 0] = xs[from + n];
      lines[n * 2 + 1] = ys[from + n];
    }
    paint.setStyle( Paint.Style.STROKE );
    canvas.drawLines( lines, paint );
  }

  /**
   * Builds the same interleaved array as drawThickPolyline but draws with FILL style.
   */
  @Override
  public void fillPolygon( int[] xs, int[] ys, int from, int length ) {
    float[] lines = new float[length * 2];
    for ( int n = 0; n < length; n++ ) {
      lines[n * 2 + 0] = xs[from + n];
      lines[n * 2 + 1] = ys[from + n];
    }
    paint.setStyle( Paint.Style.FILL );
    canvas.drawLines( lines, paint );
  }

  /**
   * Fills in opaque black, then restores the previous color through setColor so the current alpha
   * is reapplied.
   */
  @Override
  public void fillRectAltColor( int xCoordinate, int yCoordinate, int width, int height ) {
    int c = color;
    setColor( Color.BLACK );
    fillRect( xCoordinate, yCoordinate, width, height );
    setColor( c );
  }

  /**
   * Reads the whole source block into a width*height buffer before writing it at (dx, dy), so the
   * read finishes before any pixel is written.
   */
  @Override
  public void copyScreenRegion( int x, int y, int width, int height, int dx, int dy ) {
    final int[] buffer = new int[width * height];
    readPixels( x, y, width, height, buffer, 0 );
    writeRegion( dx, dy, width, height, buffer, 0 );
  }

  /**
   * With useCharLayout, each character is drawn on its own at a fixed advance instead of the
   * font's own widths; otherwise the string goes to drawText in one piece. y is the text baseline.
   */
  @Override
  public void drawString( String t, int x, int y ) {
    paint.setStyle( Paint.Style.FILL );
    if ( GameApp2.useCharLayout ) {
      float size = paint.getTextSize();
      // Half-size step: with text size 16, 'A' moves pX by 8 and U+3042 moves it by 16.
      float width = size / 2f;
      float pX = x;
      float pY = y;
      for ( int i = 0; i < t.length(); i++ ) {
        char c = t.charAt( i );
        // Carriage return only returns to the start column; newline also moves down one text size.
        if ( c == '\r' ) {
          pX = x;
        } else if ( c == '\n' ) {
          pX = x;
          pY += 0 + size;
        } else {
          int value;
          if ( !CharUtils.isWhitespace( c ) ) {
            // A valid pair is combined into one code point and its low half skipped by i++. A lone
            // half of a pair is drawn as '?'.
            if ( CharUtils.isHighSurrogate( c ) ) {
              if ( i + 1 < t.length() &&
                  CharUtils.isLowSurrogate( t.charAt( i + 1 ) ) ) {
                value = CharUtils.decodeSurrogatePair( t, i );
                i++;
              } else {
                value = '?';
              }
            } else if ( CharUtils.isLowSurrogate( c ) ) {
              value = '?';
            } else {
              value = c;
            }
            // Variation selectors are neither drawn nor advanced, since continue skips the pX
            // step.
            if ( CharUtils.isVariationSelector( value ) ) {
              continue;
            }
            canvas.drawText( new String( Character.toChars( value ) ), pX, pY, paint );
          } else {
            // Whitespace is not drawn but still advances: half for ' ', and full for spaces at or
            // above 0x7f outside the half-width range.
            value = c;
          }
          // ASCII and half-width katakana advance by half the font size
          pX += value >= 0x7f && ( value <= 0xff60 || value > 0xff9f ) ? size : width;
        }
      }
    } else {
      canvas.drawText( t, x, y, paint );
    }
  }

  /**
   * Stays in effect for all later image draws until it is changed.
   */
  @Override
  public void setFlip( int orientation ) {
    this.orientation = orientation;
  }

  @Override
  public void release() {
  }

  /**
   * Intersects with the current clip, so it can only shrink it; clearClip widens it again.
   */
  @Override
  public void applyClipRect( int x, int y, int width, int height ) {
    canvas.clipRect( x, y, x + width, y + height );
  }

  @Override
  public void drawLine( int x0, int y0, int x1, int y1 ) {
    paint.setStyle( Paint.Style.STROKE );
    // Equal ends draw a point, so a zero-length line still marks its pixel.
    if ( x0 == x1 && y0 == y1 ) {
      canvas.drawPoint( x0, y0, paint );
    } else {
      canvas.drawLine( x0, y0, x1, y1, paint );
    }
  }

  @Override
  public void drawRect( int x, int y, int width, int height ) {
    paint.setStyle( Paint.Style.STROKE );
    // Width and height become the right and bottom edges: (2, 3, 10, 4) outlines (2, 3) to (12,
    // 7).
    canvas.drawRect( x, y, x + width, y + height, paint );
  }

  @Override
  public void fillRect( int x, int y, int width, int height ) {
    paint.setStyle( Paint.Style.FILL );
    canvas.drawRect( x, y, x + width, y + height, paint );
  }

  /**
   * Same intersecting clip as applyClipRect.
   */
  @Override
  public void setClipRect2( int x, int y, int width, int height ) {
    canvas.clipRect( x, y, x + width, y + height );
  }

  @Override
  public void clearClip() {
    // clipRect only narrows the clip, so the state saved unclipped is restored and saved again;
    // the translation is kept.
    Matrix m = canvas.getMatrix();
    canvas.restore();
    canvas.save();
    canvas.setMatrix( m );
  }

  @Override
  public void lock() {
  }

  /**
   * The color's alpha is scaled by the global alpha: color alpha 255 with paintAt opacity 128
   * gives 255*128/255 = 128.
   */
  @Override
  public void setColor( int c ) {
    color = c;
    paint.setARGB( GlUtil.alpha( color ) * alpha / 0xff, GlUtil.red( color ), GlUtil.green( color ), GlUtil.blue( color ) );
  }

  @Override
  public void setAntiAlias(boolean antialias) {
  }

  /**
   * Only mode 1 uses phase as the opacity; any other first argument restores 255. The current
   * color is reapplied right away.
   */
  @Override
  public void paintAt(int antialias, int phase, int transAlpha) {
    alpha = antialias == 1 ? phase : 255;
    paint.setARGB( GlUtil.alpha( color ) * alpha / 0xff, GlUtil.red( color ), GlUtil.green( color ), GlUtil.blue( color ) );
  }

}
