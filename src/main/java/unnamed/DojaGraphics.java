/*
 * Renders into a GlesView on one thread with OpenGL ES: beginDrawing binds and clears color, depth
 * and stencil, endDrawing releases the context and destroys the EGL surface, and lock first lets
 * the view rebuild a lost surface. Fonts become scaled paints cached per Font.
 */
package unnamed;

import android.graphics.Paint;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL11;

public class DojaGraphics extends GlesGraphics {


	HashMap paintCache;

    public DojaGraphics(GlesView sv) {
        super(sv.getGL(), sv);
        paintCache = new HashMap();
        applyFont(Font.createDefaultFont());
    }
    
    @Override
    public void applyFont(Font font){
    	// Each Font is scaled once; later calls reuse its PaintBuffer.
    	if (paintCache.containsKey(font)){
    		this.font = (PaintBuffer) paintCache.get(font);
    	} else {
    		this.font = new PaintBuffer(0, font.getHeight());
    		Paint mine = ((PaintBuffer) this.font).paint;
    		Paint other = ((PaintBuffer)font).paint;
    		// E.g. size 12, scale 1, a surface 960 wide and a display 240 wide give 48.
    		mine.setTextSize(other.getTextSize() * GameApp2.instance.getScale() * drawable.getWidth() / Display2.getWidth()  );
    		mine.setAntiAlias(true);
    		mine.setSubpixelText(true);
    		mine.setTypeface(other.getTypeface());
    		paintCache.put(font, (PaintBuffer) this.font);
    	}
    }
    

    @Override
    protected void uploadImage(Bitmap2 bitmap, int x, int y, int width, int height) {
        // The whole bitmap goes to (x, y) of the bound texture; the sizes only skip empty regions.
        if (width > 0 && height > 0)
            GLUtils.texSubImage2D(GL11.GL_TEXTURE_2D, 0, x, y, ((BitmapImage) bitmap).bitmap);
    }
    
    @Override
    public void lock(){
    	((GlesView)drawable).updateContext();
    	super.lock();
    }


    @Override
    public void beginDrawing() {
        System.out.println("AndroidDojaGrafics.beginDrawing()");
        drawable.bind();
        // Write masks are enabled first because glClear only touches buffers whose masks allow
        // writes.
        gl.glDepthMask(true);
        gl.glStencilMask(1);
        gl.glClear(GLES11.GL_COLOR_BUFFER_BIT | GLES11.GL_DEPTH_BUFFER_BIT
            | GLES11.GL_STENCIL_BUFFER_BIT);
    }

    @Override
    public void endDrawing() {
        System.out.println("AndroidDojaGrafics.endDrawing()");
        drawable.release();
        ((GlesView) drawable).destroyEglSurface();
    }
    


	static EGL10 egl = (EGL10) EGLContext.getEGL();

	@Override
	protected void unlock(){
		super.unlock();
	}

}
