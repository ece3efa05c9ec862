/*
 * Wraps a BitmapImage so that CanvasPainter draws straight into that image's Bitmap through a
 * Canvas built on it. Each drawing override first calls view.invalidate() and then either hands
 * the call to the inherited canvas code or writes pixels into the bitmap with setPixel or
 * setPixels. Reads skip the canvas and take pixels from the same bitmap, so they see everything
 * drawn so far.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapRenderer extends CanvasPainter {
	
	BitmapImage view;
	Bitmap bitmap;
	/**
	 * The Canvas passed to super wraps view.bitmap, the same object stored in bitmap, so inherited
	 * drawing and the direct pixel reads and writes below all act on one set of pixels.
	 */
	BitmapRenderer(BitmapImage view)
	{
		super(new Canvas(view.bitmap));
		this.view = view;
		this.bitmap = view.bitmap;
		setFont(Font.createDefaultFont());
	}
	
	@Override
	public void drawImageScaled(Bitmap2 bm, int srcX, int srcY, int inX, int inY, int width, int height, int sw, int sh) {
		// Marks the view for redraw and then lets the inherited canvas code draw; the drawing
		// overrides that follow use the same pattern.
		view.invalidate();
		super.drawImageScaled(bm, srcX, srcY, inX, inY, width, height, sw, sh);
	}

	@Override
	public void drawBitmapPixels(Bitmap2 source, int[] rgbData, int offset, int scanlength, int x, int y) {
		view.invalidate();
    	super.drawBitmapPixels(source, rgbData, offset, scanlength, x, y);
	}

	@Override
	public void drawChars(char[] str, int offset, int length, int fx, int fy) {
		view.invalidate();
		super.drawChars(str, offset, length, fx, fy);
	}

	@Override
	public void drawPolyline(int[] x_points, int[] y_points, int nPoints) {
		view.invalidate();
		super.drawPolyline(x_points, y_points, nPoints);
		
	}

	@Override
	public int[] readPixels(int x, int y, int width, int height, int buffer[], int offset) {
		int pixels[];
		if (buffer == null)
		    pixels = new int[width * height];
		else
		    pixels = buffer;
		
		bitmap.getPixels(pixels, offset, width, x, y, width, height);
		return pixels;
	}
	

    @Override
    public int readPixel(int x, int y) 
    {
    	return bitmap.getPixel(x, y);
    }
    
	
	@Override
	public void drawPoint(int x, int y)
	{
		view.invalidate();
		// Uses setPixel instead of the canvas, so of the paint only its colour is applied.
		bitmap.setPixel(x, y, paint.getColor());
	}
	
	
	
	@Override
	public  void drawPolygon(int[] x_points, int[] y_points, int nPoints) {
		view.invalidate();
		super.drawPolygon(x_points, y_points, nPoints);
		
	}
	@Override
	public  void drawThickPolyline(int[] x_points, int[] y_points, int nPoints, int nCurve) {
		view.invalidate();
		super.drawThickPolyline(x_points, y_points, nPoints, nCurve);
	}

	@Override
	public int[] readRegion(int x, int y, int width, int height, int[] buffer, int offset) {
		int[] is;
		if (buffer != null) {
		    is = buffer;
		} else {
		    is = new int[width * height];
		}
		bitmap.getPixels(is, offset, width, x, y, width, height);
        return is;
	}

	
	
	@Override
	public void writeRegion(int x, int y, int width, int height, int[] pixels, int offset) {
		view.invalidate();
		bitmap.setPixels(pixels, offset, width, x, y, width, height);
	}

	@Override
	public void fillPolygon(int[] x_points, int[] y_points, int nPoints, int nCurve) {
		view.invalidate();
		super.fillPolygon(x_points, y_points, nPoints, nCurve);
	}

	@Override
	public void drawPixels(int x, int y, int width, int height, int[] pixels, int offset) {
		view.invalidate();
		// Force full opacity on every pixel from the offset on before writing
		int alpha = 0xFF000000;
		// The loop runs to the end of the array, not only over width*height entries, and it
		// changes the caller's array in place; for example 0x00123456 becomes 0xFF123456.
		for (int index = offset; index < pixels.length; index++) {
			pixels[index] = alpha | pixels[index];
		}
		bitmap.setPixels(pixels, offset, width, x, y, width, height);	
	}
	
	

	
	@Override
	public void drawString(String str, int x, int y) {
		view.invalidate();
		super.drawString(str, x, y);
	}
	
	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		view.invalidate();
		super.fillArc(x, y, width, height, startAngle, arcAngle);
	}
	
	@Override
	public void drawRect(int x, int y, int width, int height) {
		view.invalidate();
		super.drawRect(x, y, width, height);
	}
	
	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		view.invalidate();
		super.drawLine(x1, y1, x2, y2);
	}
	
	@Override
	public int getPixel(int x, int y) {
		return bitmap.getPixel(x, y);
	}
	
	
	@Override
	public void fillRect(int x, int y, int width, int height) {
		view.invalidate();
		super.fillRect(x, y, width, height);
	}
	
	@Override
	public void setPixel(int x, int y, int col) {
		view.invalidate();
	    bitmap.setPixel(x, y, col);
	}



	

	
}
