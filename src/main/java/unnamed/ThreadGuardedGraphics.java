/*
 * Renderer for multithreaded mode that accepts drawing calls from any thread. The constructing
 * thread becomes renderThread; most drawing and pixel calls from another thread that does not
 * already hold the context bind the view's context, run the base implementation and release it
 * again, while calls from renderThread go straight through. On renderThread, lock binds once and
 * unlock releases that binding, so a frame drawn there keeps the context across the whole
 * lock/unlock span.
 */
package unnamed;

import android.graphics.Paint;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL11;

public class ThreadGuardedGraphics extends GlesGraphics {
    
    /**
     * True when no per-call binding is needed, which is always in single-threaded mode.
     */
    boolean unguarded;
    /**
     * GlesView.getGraphics constructs this while its thread has the context bound, so that thread
     * becomes renderThread and its calls are never guarded.
     */
    Thread renderThread;
    /** True while the context bound by lock on the render thread is held. */
    private boolean lockBound;
    
    
    public ThreadGuardedGraphics(GlesView sv) {
        super(sv.getGL(), sv);
        // One private paint that each applyFont overwrites; unlike DojaGraphics there is no
        // per-font cache.
        this.font = new PaintBuffer();
        renderThread = Thread.currentThread();
        // Read once, so the threading mode at construction decides guarding for the object's whole
        // lifetime.
        unguarded = !AppHost.getInstance().multiThreaded;
        applyFont(Font.createDefaultFont());
    }
    

    @Override
    public void applyFont(Font font){
		Paint mine = ((PaintBuffer) this.font).paint;
		Paint other = ((PaintBuffer) font).paint;
		// Scaled by surface-to-display width only, without the app scale: size 12, surface 720,
		// display 240 gives 36.
		mine.setTextSize(other.getTextSize() * drawable.getWidth() / Display2.getWidth() );
		mine.setAntiAlias(true);
		mine.setSubpixelText(true);
      	mine.setTypeface(other.getTypeface());
    }
    
    @Override
    protected void uploadImage(Bitmap2 bitmap, int x, int y, int width, int height) {
        // Uploads the whole wrapped bitmap at (x, y) of the bound texture; empty regions are
        // skipped, and only BitmapImage instances pass the cast.
        if (width > 0 && height > 0)
            GLUtils.texSubImage2D(GL11.GL_TEXTURE_2D, 0, x, y, ((BitmapImage) bitmap).bitmap);
    }
    
    // Calls from a thread other than the render thread bind the GL context around the call.
    @Override
    protected void drawTransformedImage(Bitmap2 bitmap, int mode, float[] coords, int x, int y, int width,
        int height) {
        // Guarding applies only when not unguarded, the caller is not renderThread and it does not
        // already own the context; the last test keeps a thread that bound the context itself from
        // having it released underneath it by this call.
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        // bind blocks until the surface exists and the window is visible, so a guarded call from a
        // background thread waits while the app is hidden.
        if (guarded) drawable.bind();
        super.drawTransformedImage(bitmap, mode, coords, x, y, width, height);
        // release detaches the context from this thread and clears glThread.
        if (guarded) drawable.release();
    }
    @Override
       public void drawNode(GroupBase tex, Matrix4 trans) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.drawNode(tex, trans);
        if (guarded) drawable.release();
    }
    @Override
    public void drawChars(char[] charArray, int offset, int length, int x, int y) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.drawChars(charArray, offset, length, x, y);
        if (guarded) drawable.release();
        }
    @Override
    public int[] readPixels(int x, int y, int width, int height, int[] pixel,
        int scanline) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        // Read while bound; the array is returned only after the context is released.
        int[] retval = super.readPixels(x, y, width, height, pixel, scanline);
        if (guarded) drawable.release();
        return retval;
    }
    @Override
    public int readPixel(int offset, int length) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        int retval = super.readPixel(offset, length);
        if (guarded) drawable.release();
        return retval;
    }
    @Override
    public void translate(int offsetX, int offsetY) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.translate(offsetX, offsetY);
        if (guarded) drawable.release();
        }
    @Override
    public void drawNodeTransformed(GroupBase tex, Matrix4 matrix) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.drawNodeTransformed(tex, matrix);
        if (guarded) drawable.release();
        }
    @Override
    public void drawThickPolyline(int[] xPoints, int[] yPoints, int offset, int count) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.drawThickPolyline(xPoints, yPoints, offset, count);
        if (guarded) drawable.release();
        }
    @Override
    public int[] readRegion(int sx, int sy, int width, int height, int[] pix, int off) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        int[] retval = super.readRegion(sx, sy, width, height, pix, off);
        if (guarded) drawable.release();
        return retval;
    }
    @Override
    public void writeRegion(int dx, int dy, int width, int height, int[] pix, int off) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.writeRegion(dx, dy, width, height, pix, off);
        if (guarded) drawable.release();
        }
   

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int offset, int count) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.fillPolygon(xPoints, yPoints, offset, count);
        if (guarded) drawable.release();
        }
    @Override
    public void drawString(String str, int x, int y) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.drawString(str, x, y);
        if (guarded) drawable.release();
        }
    @Override
    public void copyScreenRegion(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.copyScreenRegion(x, y, width, height, arcWidth, arcHeight);
        if (guarded) drawable.release();
        }
    
    @Override
    public void drawPixels(int x, int y, int width, int height, int[] rgb, int scanline) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.drawPixels(x, y, width, height, rgb, scanline);
        if (guarded) drawable.release();
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int start, int extent) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.fillArc(x, y, width, height, start, extent);
        if (guarded) drawable.release();
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.drawRect(x, y, width, height);
        if (guarded) drawable.release();
    }

    @Override
    public void drawLine(int x, int y, int width, int height) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.drawLine(x, y, width, height);
        if (guarded) drawable.release();
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        super.fillRect(x, y, width, height);
        if (guarded) drawable.release();
    }

    @Override
    public void flushBuffer() {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        // Guarded like the drawing calls, so a flush from another thread runs with the context
        // bound to it.
        super.flushBuffer();
        if (guarded) drawable.release();
    }

    @Override
    public int getPixel(int x, int y) {
        boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
        if (guarded) drawable.bind();
        int r = super.getPixel(x, y);
        if (guarded) drawable.release();
		return r;
	}
    
    @Override
    public void lock() {
    	// On the render thread the context is bound once for the whole lock/unlock span, and
    	// other threads keep per-call guarding. Only depth and stencil are cleared here, so earlier
    	// color contents remain.
    	if(AppHost.getInstance().multiThreaded && Thread.currentThread() == renderThread && !drawable.isValid2()){
    		lockBound = true;
            drawable.bind();
            gl.glDepthMask(true);
            gl.glStencilMask(1);
            gl.glClear(GLES11.GL_DEPTH_BUFFER_BIT | GLES11.GL_STENCIL_BUFFER_BIT);
    	}
    	// The base lock runs after the bind, with the context current.
    	super.lock();
	}

	@Override
	public void setColor(int argb) {
		// Not guarded, unlike the drawing calls; it forwards to the base class on any thread.
		super.setColor(argb);
	}
	
	@Override
	public void setPixel(int x, int y, int pixel) {
		boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
		if (guarded) drawable.bind();
		super.setPixel(x, y, pixel);
		if (guarded) drawable.release();
	}

	@Override
	protected void unlock(){
		// The foreign-thread guard is taken before the base unlock, so that unlock has a current
		// context on any thread.
		boolean guarded = !unguarded && Thread.currentThread() != renderThread && !drawable.isValid2();
		if (guarded) drawable.bind();
		super.unlock();
        // The lock binding is dropped only after the base unlock has finished, and lockBound is
        // reset so a later unlock without a lock does not release again.
        if(AppHost.getInstance().multiThreaded && Thread.currentThread() == renderThread && lockBound){
       		lockBound = false;
        	drawable.release();
        }
		// The foreign-thread binding is released last.
		if (guarded) drawable.release();
	}

}
