package unnamed;

import com.nortedex.dojamodoki.graphics.NativeGlesActionTable;
import com.nortedex.dojamodoki.graphics.NativeGlesGraphics;

public class NativeSkeleton extends Skeleton {
    public NativeSkeleton(int count, float[] keyframeTimes, int[] dws) {
        super(count, keyframeTimes, dws);
    }

    /**
     * Bone matrices are computed natively; frame is 16.16 fixed point, e.g. 98304 gives 1.5.
     */
    @Override
    protected void updateMatrices() {
        NativeGlesGraphics.CalcAllBoneMatrix(boneCount, hierarchy, intData, floatData, ((NativeGlesActionTable) actionTable).nativeHandle, actionId, frame / 65536.0F, rootTransform.elements);
    }
}
