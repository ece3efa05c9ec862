/*
 * ListenerHolder subclass that keeps the container ViewGroup, Context and
 * StreetViewPanoramaOptions given to its constructor, along with a listener list that starts
 * empty; the final fields are set only here.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

import java.util.ArrayList;
import java.util.List;

public class StreetViewDelegate extends ListenerHolder {
    private final ViewGroup container;
    private final Context mContext;
    private final StreetViewPanoramaOptions options;
    private final List listeners = new ArrayList();

    public StreetViewDelegate(ViewGroup container, Context context, StreetViewPanoramaOptions options) {
        this.container = container;
        this.mContext = context;
        this.options = options;
    }
}
