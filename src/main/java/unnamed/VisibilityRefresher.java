/*
 * Posted by GlesView.updateContext to hide then show the view, so the SurfaceView drops and
 * requests its surface again.
 */
package unnamed;

import android.view.View;

class VisibilityRefresher implements Runnable {
    final GlesView view;

    VisibilityRefresher(GlesView glesView) {
        view = glesView;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }
}
