/*
 * Wraps the bytes of an iBeacon ID in a BeaconIdData after checking that there are exactly 20 of
 * them, and exposes its UUID, major and minor through that object. Equality and hash codes come
 * from the wrapped data alone.
 */
package unnamed;

import java.util.UUID;

public class IBeaconId {
    private final BeaconIdData beaconId;

    public IBeaconId(byte[] bytes) {
        this.beaconId = new BeaconIdData(requireValidBytes(bytes));
    }

    private static byte[] requireValidBytes(byte[] bytes) {
        // Any other length fails this check before BeaconIdData is built; a null array throws when
        // its length is read.
        Preconditions.checkArgument(bytes.length == 20, "iBeacon ID must be a UUID, a major, and a minor (20 total bytes).");
        return bytes;
    }

    public short getMajor() {
        return this.beaconId.getMajor();
    }

    public short getMinor() {
        return this.beaconId.getMinor();
    }

    public UUID getProximityUuid() {
        return this.beaconId.getProximityUuid();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IBeaconId)) {
            return false;
        }
        IBeaconId other = (IBeaconId) obj;
        return Objects.equal(this.beaconId, other.beaconId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.beaconId);
    }

    @Override
    public String toString() {
        return "IBeaconId{proximityUuid=" + getProximityUuid() + ", major=" + getMajor() + ", minor=" + getMinor() + '}';
    }
}
