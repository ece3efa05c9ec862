/*
 * Fluent builder for a StreetViewPanoramaOrientation: setters return this for chaining, and build
 * passes tilt before bearing to the constructor. Both fields are public and default to 0.
 */
package unnamed;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public final class StreetViewOrientationBuilder {
    public float bearing;
    public float tilt;

    public StreetViewPanoramaOrientation build() {
        return new StreetViewPanoramaOrientation(this.tilt, this.bearing);
    }

    public StreetViewOrientationBuilder setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public StreetViewOrientationBuilder setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }
}
