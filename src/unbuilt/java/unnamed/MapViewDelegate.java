/*
 * ListenerHolder subclass that keeps the container ViewGroup, Context and GoogleMapOptions given
 * to its constructor, plus a listener list that starts empty; the final fields are set only here.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;

import java.util.ArrayList;
import java.util.List;

public class MapViewDelegate extends ListenerHolder {
    private final ViewGroup container;
    private final Context mContext;
    private final GoogleMapOptions options;
    private final List listeners = new ArrayList();

    public MapViewDelegate(ViewGroup container, Context context, GoogleMapOptions options) {
        this.container = container;
        this.mContext = context;
        this.options = options;
    }
}
