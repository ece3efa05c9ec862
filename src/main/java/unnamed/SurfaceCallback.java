/*
 * Feeds SurfaceHolder lifecycle events into a GlesView: creation and destruction both mark the
 * context dirty, drop any EGL window surface and wake threads waiting on surfaceLock, while
 * surfaceReady records whether a system surface exists.
 */
package unnamed;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final GlesView view;

    SurfaceCallback(GlesView glesView) {
        view = glesView;
    }
    
    /**
     * Callers hold surfaceLock; nulling eglSurface makes the next bind recreate it on the holder.
     */
    void destroySurface(){
        if (view.eglSurface != null) {
            GlesView.egl.eglDestroySurface(view.eglDisplay, view.eglSurface);
            view.eglSurface = null;
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        System.out.println("AndroidGLESCanvas.surfaceCreated()");
        holder.setKeepScreenOn(true);
        synchronized (view.surfaceLock) {
            view.surfaceReady = true;
            view.contextDirty = true;
            // The old EGL surface belonged to the previous system surface, so it is dropped before
            // waiters resume.
            destroySurface();
            view.surfaceLock.notifyAll();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	System.out.println("AndroidGelsView.AndroidGelsView(...).new Callback() {...}.surfaceDestroyed()");
        synchronized (view.surfaceLock) {
            view.contextDirty = true;
            view.surfaceReady = false;
            destroySurface();
            view.surfaceLock.notifyAll();
        }
    }

}
