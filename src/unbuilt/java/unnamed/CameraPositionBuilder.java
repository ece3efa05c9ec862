/*
 * Fluent builder for a CameraPosition: each setter stores one value and returns this for chaining,
 * and build passes the stored target, bearing, tilt and zoom to a new CameraPosition. Floats left
 * unset stay 0, and an unset target stays null.
 */
package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionBuilder {
    private LatLng target;
    private float bearing;
    private float tilt;
    private float zoom;

    public CameraPosition build() {
        return new CameraPosition(this.target, this.bearing, this.tilt, this.zoom);
    }

    public CameraPositionBuilder setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public CameraPositionBuilder setTarget(LatLng target) {
        this.target = target;
        return this;
    }

    public CameraPositionBuilder setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public CameraPositionBuilder setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }
}
