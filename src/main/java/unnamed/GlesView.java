/*
 * Manages the EGL display, config, context and window surface behind a SurfaceView and creates the
 * renderer that draws into it. GL work follows bind, which waits under surfaceLock until the
 * surface exists and the window is visible, creates whatever EGL object is missing, makes the
 * context current and records the caller as glThread; release detaches it and unbind presents the
 * frame. SurfaceCallback sets surfaceReady and contextDirty as the system surface comes and goes,
 * and updateContext then rebuilds the EGL surface on the owning thread.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nortedex.dojamodoki.graphics.NativeGlesGraphics;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GlesView extends SurfaceView implements GlSurface {

    private GL10 gl;

    boolean surfaceReady;
    /**
     * Guards the surface flags and EGL handles, and is the monitor waiters block on until
     * SurfaceCallback or a visibility change calls notifyAll.
     */
    Object surfaceLock = new Object();
    boolean visible;
    public boolean contextDirty;


    static EGL10 egl = (EGL10) EGLContext.getEGL();
    EGLContext eglContext = null;
    EGLConfig eglConfig = null;
    EGLDisplay eglDisplay = null;
    EGLSurface eglSurface = null;
    Thread glThread;
    Graphics graphics;

    public GlesView(Activity context) {
        super(context);
        visible = true;
        getHolder().addCallback(new SurfaceCallback(this));
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
    }

    /**
     * Callers hold surfaceLock, as wait requires. The one-second timeout re-checks the flags even
     * without a notify, and interrupts are ignored.
     */
    private void waitForSurface() {
        while (!surfaceReady || !visible) try {
            surfaceLock.wait(1000);
        } catch (InterruptedException e) {
        }
    }
    
    private void initEgl(){
        // Only missing objects are created, so after the surface is lost the existing display and
        // context are reused.
        if(eglContext == null || eglSurface == null || eglDisplay == null){
            waitForSurface();
            if (eglDisplay == null) {
                eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                if (eglDisplay == EGL10.EGL_NO_DISPLAY)
                    throw new RuntimeException(LocalizedMessages.getText(2)
                        + egl.eglGetError());
                int[] version = new int[2];
                if (!egl.eglInitialize(eglDisplay, version))
                    throw new RuntimeException(LocalizedMessages.getText(4) + egl.eglGetError());
                // Requests a depth buffer of at least 16 bits and keeps only the first config EGL
                // offers.
                int[] configSpec = {EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};

                EGLConfig[] configs = new EGLConfig[1];
                int[] configCounter = new int[1];
                if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, configCounter))
                    throw new RuntimeException(LocalizedMessages.getText(5) + egl.eglGetError());
                eglConfig = configs[0];
            }
            if (eglContext == null) {
                eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, null);
                if (eglContext == EGL10.EGL_NO_CONTEXT)
                    throw new RuntimeException(LocalizedMessages.getText(6)
                        + egl.eglGetError());
            }
            // The window surface is made only while surfaceReady; otherwise eglSurface stays null
            // and bind skips eglMakeCurrent.
            if (eglSurface == null && surfaceReady) {
                eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, getHolder(), null);
                if (eglSurface == EGL10.EGL_NO_SURFACE)
                    throw new RuntimeException(LocalizedMessages.getText(7)
                        + egl.eglGetError());
            }
        }
    }
    

    @Override
    public void glFinish() {
        synchronized (surfaceLock) {
        	waitForSurface();
            // glFinish is issued only by the thread holding the context and only while an EGL
            // surface exists.
            if (Thread.currentThread() == glThread && eglDisplay != null && eglSurface != null)
                gl.glFinish();
        }
    }

    public Graphics getGraphics() {
        synchronized (surfaceLock) {
            // Built once; later calls return the same renderer.
            if (graphics == null) {
                    System.out.println("AndroidGLESCanvas.getGraphics()");
                    bind();
                    gl = (GL10) eglContext.getGL();
                    // Multithreaded gives ThreadGuardedGraphics, or NativeRenderer when strict,
                    // and the context is released afterwards since an EGL context can be current
                    // on one thread at a time; single-threaded gives DojaGraphics or
                    // NativeGlesGraphics and keeps the context current.
                    if(AppHost.getInstance().multiThreaded){
                    	if(!GameApp2.instance.strict)
                    		graphics = new ThreadGuardedGraphics(this);
                    	else 
                    		graphics = new NativeRenderer(this);
                    	gl.glViewport(0, 0, getWidth(), getHeight());
                    	release();
                    } else {
                    	if(GameApp2.instance.strict)
                    		graphics = new NativeGlesGraphics(this);
                    	else 
                    		graphics = new DojaGraphics(this);
                    	gl.glViewport(0, 0, getWidth(), getHeight());
                    }
                }
            return graphics;
        }
    }

    public void updateContext() {
        if (AppHost.recoverContext) {
            // With recovery on, while the window has focus but the surface is invalid, this polls
            // every 100 ms; time starts at 3000 so a VisibilityRefresher is posted at once and
            // again every 30 polls, about 3 s.
            for (int time = 3000; AppHost.activity.hasWindowFocus() && !getHolder().getSurface().isValid(); time += 100) {
                if (time >= 3000) {
                    System.out.println("AndroidGelsView.updateContext()request");
                    AppHost.runOnUiThread(new VisibilityRefresher(this));
                    time = 0;
                }
                try {
                    synchronized (surfaceLock) {
                        surfaceLock.wait(100);
                    }
                } catch (InterruptedException e) {
                }
            }
        }
        // Rebuilds only on the owning thread: the old EGL surface is destroyed, bind creates one
        // on the current holder, and the new buffers are cleared.
        if (contextDirty && isValid2()) {
            System.out.println("AndroidGelsView.updateContext()");
            contextDirty = false;
            release();
            destroyEglSurface();
            bind();
            gl.glDepthMask(true);
            gl.glStencilMask(1);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT
                | GL10.GL_STENCIL_BUFFER_BIT);

        }
    }

    @Override
    public boolean isValid2() {
        synchronized (surfaceLock) {
            return Thread.currentThread() == glThread;
        }
    }

    @Override
    public void bind() {
        synchronized (surfaceLock) {
            // With no system surface the context is detached before waiting, so no destroyed
            // surface stays current.
            if (!surfaceReady && eglDisplay != null)
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            waitForSurface();
            initEgl();
            if (eglSurface != null && !egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext))
                throw new RuntimeException(LocalizedMessages.getText(8) + egl.eglGetError());
            glThread = Thread.currentThread();
        }
    }
    @Override
    public void unbind() {
        synchronized (surfaceLock) {
        	waitForSurface();
            // Swaps only from the owning thread with a live surface, then waits for GL and native
            // rendering to finish.
            if (Thread.currentThread() == glThread && eglDisplay != null && eglSurface != null && surfaceReady) {

                egl.eglSwapBuffers(eglDisplay, eglSurface);
                egl.eglWaitGL();
                egl.eglWaitNative(EGL10.EGL_CORE_NATIVE_ENGINE, null);
            }
        }
    }

    public GL10 getGL() {
        synchronized (surfaceLock) {
            bind();
            return gl;
        }
    }



    public void destroyEglSurface() {
        synchronized (surfaceLock) {
        	waitForSurface();
            if (eglDisplay != null && eglSurface != null)
                egl.eglDestroySurface(eglDisplay, eglSurface);
            // Cleared even when nothing was destroyed, so the next bind creates a fresh window
            // surface.
            eglSurface = null;
        }
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        System.out.println("AndroidGelsView.onWindowVisibilityChanged()" + visibility);
        if(AppHost.recoverContext) {
            synchronized (surfaceLock) {
                // With recovery on, hiding returns early without informing the base class, and
                // showing wakes threads blocked in waitForSurface.
                visible = visibility != INVISIBLE && visibility != GONE;
                if (!visible)
                    return;
                surfaceLock.notifyAll();
            }

            // A visible window without a valid surface is first reported to the base class as
            // INVISIBLE, then as the real visibility.
            if (visibility == VISIBLE && !getHolder().getSurface().isValid())
                super.onWindowVisibilityChanged(INVISIBLE);
        }
        super.onWindowVisibilityChanged(visibility);
    }



    @Override
    public void release() {
        synchronized (surfaceLock) {
            if (!surfaceReady && eglDisplay != null)
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            waitForSurface();
            if (eglDisplay != null
                && !egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT)) {
                // a failed release is ignored
            }
            // Only the owning thread clears glThread, so a release from another thread leaves
            // isValid2 true for the owner.
            if(glThread == Thread.currentThread())
            	glThread  = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        System.out.println("AndroidGelsView.setVisibility()" + visibility);
        super.setVisibility(visibility);
    }

    /**
     * A touch reaches the current screen as a pointer event (kind 64): the cursor moves to the
     * touch in display units, and the value packs the pointer id (bits 8-15) and the action (bits
     * 0-7), as PointerSlot.dispatchTouch reads them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Screen screen = AppHost.getCanvas().graphics;
        // Zero-size views are skipped, which avoids dividing by zero in the scaling below.
        if (screen != null && getWidth() > 0 && getHeight() > 0) {
            int index = event.getActionIndex();
            // E.g. a touch at x 540 on a 1080-wide view with a 240-wide display sets cursor x 120.
            CursorFacade.setPosition((int) (event.getX(index) * Display2.getWidth() / getWidth()),
                    (int) (event.getY(index) * Display2.getHeight() / getHeight()));
            screen.onSize(64, (event.getPointerId(index) & 255) << 8 | event.getActionMasked());
        }
        return true;
    }
}
