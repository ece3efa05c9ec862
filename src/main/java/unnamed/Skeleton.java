/*
 * Keeps a bone hierarchy as one 4x4 matrix per bone in boneMatrices, plus a node attached to each
 * bone slot. attach, applyMatrix and onFrame only store input and set dirty; getChildAt rebuilds
 * lazily before returning a node. A rebuild either hands the work to the attached skin or chains
 * each parent's matrix with the bone's rest matrix. Afterwards it pushes each bone's result into
 * the node attached to that bone.
 */
package unnamed;

public class Skeleton extends RenderPass {
	
	protected Positionable[] subNodes;
	protected final Matrix4 transform;
	protected int count;
	protected float[] boneMatrices;
	protected int[] parentIndices;
	protected float[] restMatrices;
	protected int slot;
	protected int phase;
	protected boolean dirty;
	protected SizedNode skin;
	protected Positionable child;
	
	/**
	 * bindPose needs count*16 floats. Both arrays are cloned, so later changes by the caller do
	 * not reach this skeleton.
	 */
	public Skeleton(int count, float[] bindPose, int[] parentIndices) {
		super();
		this.transform = new Matrix4();
		this.count = count;
		this.subNodes = new Positionable[count];
		this.boneMatrices = new float[count  * 16];
		this.restMatrices = bindPose.clone();
		this.parentIndices = parentIndices.clone();		
	}
	
	public Skeleton(MeshBuffer buffer) 
	{
		this(buffer.boneCount, buffer.floatData, buffer.intData);
	}

	@Override
	public void attach(SizedNode node, int slot) {
		// applySkin casts this node to Skeleton2, so a skin of any other type throws
		// ClassCastException on the next rebuild.
		this.skin = node;
		this.slot = slot;
		this.dirty = true;
	}
	
	@Override
	public void attach(Positionable node, int slot)
	{
		// slot must be below count, the length of subNodes.
		this.subNodes[slot] = node;
		this.dirty = true;
	}
	
	@Override
	public void applyMatrix(Matrix4 transMatrix)
	{
		this.transform.copyFrom(transMatrix);
		if (child != null)
			child.applyMatrix(transMatrix);
		this.dirty = true;
	}
	
	@Override
	public void onFrame(int f) {
		this.phase = f;
		this.dirty = true;
	}
	
	@Override
	public Positionable getChildAt(int index) {
		if (dirty)
			rebuild();
		return this.subNodes[index];
	}
	
	
	@Override
	public int getChildCount() {
		return count;
	}
	
	protected void applySkin() {
		Skeleton2 sk2 = (Skeleton2)skin;
		// phase / 65536 is integer division before widening to float, so phase 98304 gives 1, not
		// 1.5.
		sk2.computeBones(transform, this.count, this.boneMatrices, this.parentIndices, this.restMatrices, this.slot, this.phase / 65536);
	}
	
	void rebuild()
	{
		// Cleared first, so a change made during the rebuild marks the skeleton dirty again.
		this.dirty = false;
		Matrix4 branchTransform = new Matrix4();		
		if (this.skin != null) 
		{
			applySkin();
		}
		else 
		{
			for (int boneIndex = 0; boneIndex < count; boneIndex++) {
				int currentBoneOffset = boneIndex * 16;
				// A bone reads its parent's matrix from this pass only if the parent's index is
				// lower; a higher index gives the previous pass's value. A negative index marks a
				// root.
				if (parentIndices[boneIndex] >= 0) 
				{
					branchTransform.loadFrom(boneMatrices, parentIndices[boneIndex] * 16);		
				}
				else
				{	
					// The root bone is scaled down by 0.015254693
					branchTransform.copyFrom(transform);
					branchTransform.scale(0.015254693f, 0.015254693f, 0.015254693f);
				}
				// Right-multiplies the parent (or scaled root) transform by this bone's rest
				// matrix in place; the result is written back to the bone's slot.
				GameApp2.instance.input.multiply(branchTransform.elements, restMatrices[currentBoneOffset], 
						restMatrices[currentBoneOffset + 1], 
						restMatrices[currentBoneOffset + 2], 
						restMatrices[currentBoneOffset + 3], 
						restMatrices[currentBoneOffset + 4], 
						restMatrices[currentBoneOffset + 5], 
						restMatrices[currentBoneOffset + 6], 
						restMatrices[currentBoneOffset + 7], 
						restMatrices[currentBoneOffset + 8], 
						restMatrices[currentBoneOffset + 9], 
						restMatrices[currentBoneOffset + 10], 
						restMatrices[currentBoneOffset + 11], 
						restMatrices[currentBoneOffset + 12], 
						restMatrices[currentBoneOffset + 13], 
						restMatrices[currentBoneOffset + 14], 
						restMatrices[currentBoneOffset + 15]);				
				branchTransform.storeTo(boneMatrices, currentBoneOffset);
			}	
		}
		// branchTransform is reused here as a temporary for loading each bone's final matrix.
		for (int boneIndex = 0; boneIndex < count; boneIndex++) {
			if (subNodes[boneIndex] != null)
			{
				branchTransform.loadFrom(boneMatrices, boneIndex * 16);
				subNodes[boneIndex].applyMatrix(branchTransform);
			}
		}

	}

}
