/*
 * A skeleton whose skinning step is handed to a native routine, which receives the bone arrays,
 * the action table's native handle, slot, phase and transform.
 */
package unnamed;

import com.nortedex.dojamodoki.graphics.NativeGlesActionTable;
import com.nortedex.dojamodoki.graphics.NativeGlesGraphics;

public class NativeSkeleton extends Skeleton {
    public NativeSkeleton(int count, float[] keyframeTimes, int[] dws) {
        super(count, keyframeTimes, dws);
    }

    /**
     * Bone matrices are computed natively; phase is 16.16 fixed point, e.g. 98304 gives 1.5.
     */
    @Override
    protected void applySkin() {
        // skin must be a NativeGlesActionTable here; any other type throws ClassCastException.
        NativeGlesGraphics.CalcAllBoneMatrix(count, boneMatrices, parentIndices, restMatrices, ((NativeGlesActionTable) skin).nativeHandle, slot, phase / 65536.0F, transform.elements);
    }
}
