/*
 * Holds keyed animation data for a skeleton and turns it into per-bone matrices. computeBones
 * walks the bones in order, chains each with its parent or the scene transform and its bind pose,
 * and then lets applyBone add the animated part. Per-entry flags choose the mode: 1 adds nothing,
 * 0 multiplies by a fixed 16-float matrix, and any other value builds a matrix from vectors
 * interpolated at time t. All keyed values live in boneMatrices and are found through the index
 * tables.
 */
package unnamed;

public class Skeleton2 extends SizedNode {
	public int[][] posIndexA;
	public int[][] posIndexB;
	public int[][] rotIndexA;
	public int[][] rotIndexB;
	float[] boneMatrices;
	int boneCount;
	Matrix4[] boneBuffer;
	int count;
	Matrix4[] bones;
	short[] boneIndices;
	public int jointTotal;
	public int[] parentIndices;
	public byte[][] flags;
	public int[][] frameA;
	public int[][] frameB;
	public int[][] countB;
	public int[][] scaleIndexA;
	public int[][] scaleCount;
	
		
	/**
	 * In applyBone the first table index is bone and the second is index; computeBones passes its
	 * slot as bone and the bone number as index.
	 */
	public void applyBone(Matrix4 transform, int bone, float t, int index) {
		if (flags[bone][index] == 1)
		{
			return;
		} 
		else if (flags[bone][index] == 0)
		{
			int start = frameA[bone][index];
			// The fixed matrix is the 16 floats of boneMatrices starting at frameA.
			GameApp2.instance.input.multiply(transform.elements, boneMatrices[start], boneMatrices[start + 1], boneMatrices[start + 2], boneMatrices[start + 3], boneMatrices[start + 4], boneMatrices[start + 5], boneMatrices[start + 6], boneMatrices[start + 7], boneMatrices[start + 8], boneMatrices[start + 9], boneMatrices[start + 10], boneMatrices[start + 11], boneMatrices[start + 12], boneMatrices[start + 13], boneMatrices[start + 14], boneMatrices[start + 15]);
			return;
		} 
		else 
		{
			// Components 1 to 3 of each interpolated 4-vector are used as x, y and z; component 0
			// is not read here.
			float[] locVector = RenderUtil.interpolate(scratchTmp, 4, boneMatrices, posIndexA[bone][index], posIndexB[bone][index], t);
			float[] originVector;
			if (countB[bone][index] > 0) 
			{
				originVector = RenderUtil.interpolate(scratchOffset, 4, boneMatrices, frameB[bone][index], countB[bone][index], t);
			} 
			else
			{
				// With no origin keys the translation column is zero.
				originVector = scratchOffset;
				originVector[0] = 0;
				originVector[1] = 0;
				originVector[2] = 0;
				originVector[3] = 0;
			}
			float[] scaleVector;
			if (scaleCount[bone][index] > 0)
			{
				scaleVector = RenderUtil.interpolate(scratchScale, 4, boneMatrices, scaleIndexA[bone][index], scaleCount[bone][index], t);
			} 
			else
			{
				scaleVector = null;
			}
			float rotation;
			if (rotIndexB[bone][index] > 0)
			{
				// Only element 1 of the two-wide result is used as the roll angle.
				rotation = RenderUtil.interpolate(scratchRot, 2, boneMatrices, rotIndexA[bone][index], rotIndexB[bone][index], t)[1];
			} 
			else
			{
				rotation = 0;
			}
			float length = MathUtil.sqrt(locVector[1] * locVector[1] + locVector[2] * locVector[2] + locVector[3] * locVector[3]);
			float planarLength = MathUtil.sqrt(locVector[1] * locVector[1] + locVector[2] * locVector[2]);
			// When the direction vector is all zero nothing is multiplied, so origin, scale and
			// roll are skipped too.
			if (length > 0) 
			{
				// Rotation about the axis perpendicular to the direction vector in the xy plane
				float axisX = -locVector[2] / planarLength;
				float axisY = locVector[1] / planarLength;
				// If planarLength is 0, axisX and axisY above are 0/0, which is NaN in float; the
				// angle is then forced to 0 so the identity block below replaces the NaN entries.
				float angle = planarLength != 0 ? MathUtil.acosDeg(locVector[3] / length) : 0;
				// Builds the rotation about the unit axis (axisX, axisY, 0) by the axis-angle
				// formula.
				float c = MathUtil.cos(angle);
				float s = MathUtil.sin(angle);
				float c00 = c + (1 - c) * (axisX * axisX);
				float c01 = (1 - c) * (axisX * axisY);
				float c02 = s * axisY;
				float c10 = (1 - c) * (axisX * axisY);
				float c11 = c + (1 - c) * (axisY * axisY);
				float c12 = -s * axisX;
				float c20 = -s * axisY;
				float c21 = s * axisX;
				float c22 = c;
				if (angle == 0) 
				{
					c00 = 1;
					c01 = 0;
					c02 = 0;
					c10 = 0;
					c11 = 1;
					c12 = 0;
					c20 = 0;
					c21 = 0;
					c22 = 1;
				}
				// The four branches build R times a roll about z times diag(scale), with
				// originVector as the translation column; the roll mixes columns 0 and 1, and the
				// scale multiplies columns 0 to 2 by components 1 to 3.
				if (scaleVector != null && rotation != 0f) 
				{
					float c2 = MathUtil.cos(rotation);
					float s2 = MathUtil.sin(rotation);
					GameApp2.instance.input.multiply(transform.elements,
							(c00 * c2 + c01 * s2) * scaleVector[1], (c01 * c2 + -s2 * c00) * scaleVector[2], c02 * scaleVector[3], originVector[1],
							(c10 * c2 + c11 * s2) * scaleVector[1], (c11 * c2 + -s2 * c10) * scaleVector[2], c12 * scaleVector[3], originVector[2],
							(c20 * c2 + c21 * s2) * scaleVector[1], (c21 * c2 + -s2 * c20) * scaleVector[2], c22 * scaleVector[3], originVector[3],
							0, 0, 0, 1);
				}
				else if (rotation != 0f)
				{
					float c2 = MathUtil.cos(rotation);
					float s2 = MathUtil.sin(rotation);
					GameApp2.instance.input.multiply(transform.elements,
							c00 * c2 + c01 * s2, c01 * c2 + -s2 * c00, c02, originVector[1],
							c10 * c2 + c11 * s2, c11 * c2 + -s2 * c10, c12, originVector[2],
							c20 * c2 + c21 * s2, c21 * c2 + -s2 * c20, c22, originVector[3],
							0, 0, 0, 1);
				}
				else if (scaleVector != null)
				{
					// Scale only: each column of R is scaled by its component.
					c00 = c00 * scaleVector[1];
					c01 = c01 * scaleVector[2];
					c02 = c02 * scaleVector[3];
					c10 = c10 * scaleVector[1];
					c11 = c11 * scaleVector[2];
					c12 = c12 * scaleVector[3];
					c20 = c20 * scaleVector[1];
					c21 = c21 * scaleVector[2];
					c22 = c22 * scaleVector[3];
					GameApp2.instance.input.multiply(transform.elements, c00, c01, c02, originVector[1], c10, c11, c12, originVector[2], c20, c21, c22, originVector[3], 0, 0, 0, 1);
				} else {
					// No scale and no roll: R with the translation alone.
					GameApp2.instance.input.multiply(transform.elements, c00, c01, c02, originVector[1], c10, c11, c12, originVector[2], c20, c21, c22, originVector[3], 0, 0, 0, 1);					
				}
			}
		}
	}
	
	/**
	 * Walks bones as Skeleton.rebuild does, but the root takes the scene transform unscaled, and
	 * applyBone adds the animated part before the result is stored. Parents must have lower
	 * indices to be read from this pass.
	 */
	public void computeBones(Matrix4 scheneTranform, int boneCount, float[] boneBuffer, int[] parentIndex, float[] bindPose, int slot, float t) {
		Matrix4 branchTransform = new Matrix4();
		// compute the bone transforms
		for (int boneIndex = 0; boneIndex < boneCount; boneIndex++) 
		{
			int currentBoneOffset = boneIndex * 16;
			if (parentIndex[boneIndex] >= 0) 
			{
				branchTransform.loadFrom(boneBuffer, parentIndex[boneIndex] * 16);		
			}
			else
			{	
				branchTransform.copyFrom(scheneTranform);
			}
			GameApp2.instance.input.multiply(branchTransform.elements, bindPose[currentBoneOffset], bindPose[currentBoneOffset + 1], bindPose[currentBoneOffset + 2], bindPose[currentBoneOffset + 3], bindPose[currentBoneOffset + 4], bindPose[currentBoneOffset + 5], bindPose[currentBoneOffset + 6], bindPose[currentBoneOffset + 7], bindPose[currentBoneOffset + 8], bindPose[currentBoneOffset + 9], bindPose[currentBoneOffset + 10], bindPose[currentBoneOffset + 11], bindPose[currentBoneOffset + 12], bindPose[currentBoneOffset + 13], bindPose[currentBoneOffset + 14], bindPose[currentBoneOffset + 15]);
			this.applyBone(branchTransform, slot, t, boneIndex);
			branchTransform.storeTo(boneBuffer, currentBoneOffset);
		}
	}
	
	@Override
	public void release() {
		super.release();
	}
	
	@Override
	public int measureWidth(int i) {
		// Parent index scaled by 65536, so 3 gives 196608 and -1 gives -65536.
		return parentIndices[i] * 65536;
	}
	
	float[] scratch8 = new float[8];
	
	/**
	 * applyBone passes these to RenderUtil.interpolate and zeroes scratchOffset itself when there
	 * are no origin keys; they are reused by every call on the instance.
	 */
	float[] scratchScale = new float[4];
	
	float[] scratchOffset = new float[4];
	
	float[] scratchRot = new float[4];
	
	float[] scratchTmp = new float[4];
	
	Matrix4 tmpMatrix = new Matrix4();
	
	@Override
	public int getPointCount() {
		// Returns jointTotal, which is set outside the shown code, not boneCount or count.
		return jointTotal;
	}
	
}
