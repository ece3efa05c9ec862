package unnamed;

import java.util.Collections;
import java.util.Vector;

public class DrawItem {
	public Model mesh;
	public int submeshIndex;
	
	public float depth;
	
	boolean alpha;

	/**
	 * Walks the scene tree depth first, adding one item per submesh of every Model found, then
	 * prints triangle counts for this group only.
	 */
	static void collectDrawItems(Vector drawList, Group scene) {
		int subCount = 0;
		int dcCount = 0;
		int dcCountA = 0;
		for (int ci = 0; ci < scene.children.length; ++ci) {
			if (scene.children[ci] instanceof Group) {
				// The recursive call keeps its own counters, so each nested group prints its own
				// summary line.
				collectDrawItems(drawList, (Group) scene.children[ci]);
			} else if (scene.children[ci] instanceof Model) {
				Model model = (Model) scene.children[ci];
				for (int sidx = 0; sidx < model.submeshCount; ++sidx) {
					Appearance2 submesh = model.appearances[sidx];

					DrawItem item = new DrawItem();
					item.alpha = false;
					item.mesh = model;
					item.submeshIndex = sidx;

					// A submesh counts as blended when it has no material or the material tracks vertex
					// colors, but only while the lowest vertex color alpha is below 0xff.
					boolean doAlpha = (submesh.material == null || submesh.material.vertexColorTracking)
							&& (model.vertexData.skinData.minAlpha < 0xff);
					item.alpha |= doAlpha;
					// Blend modes 0x41 to 0x43 also force the item into the alpha pass.
					item.alpha |= submesh.compositingMode.blendMode == 0x41
							|| submesh.compositingMode.blendMode == 0x42
							|| submesh.compositingMode.blendMode == 0x43;

					boolean use3D = false;
					for (int slot = 0; slot < submesh.textures.length; ++slot) {
						// Any slot texture of format 0x64 marks the item as alpha; a slot with a
						// null texture throws here.
						use3D |= submesh.textures[slot].texture.format == 0x64;
					}
					item.alpha |= use3D;

					drawList.add(item);

					++subCount;
					// Triangle count is remaining indices divided by three, e.g. 300 indices give
					// 100 triangles.
					dcCount += model.indexBuffers[sidx].indices.remaining() / 3;
					// The alpha triangle total leaves out items marked alpha only by blend
					// mode.
					if (doAlpha || use3D) {
						dcCountA += model.indexBuffers[sidx].indices.remaining() / 3;
					}
				}
			}
		}
		
		System.out.printf("submesh_count=%4s,alpha_tri_num=%4s,tri_num=%4s,\n", subCount, dcCountA, dcCount);
	}

	/**
	 * Order is layer, then opaque before alpha, then alpha back to front by depth, then opaque
	 * grouped by vertex data and submesh identity hash, then nearest first.
	 */
	static boolean isBefore(DrawItem i1, DrawItem i2) {
		Appearance2 s1 = i1.mesh.appearances[i1.submeshIndex];
		Appearance2 s2 = i2.mesh.appearances[i2.submeshIndex];

		if (s1.layer < s2.layer)
			return true;
		if (s1.layer > s2.layer)
			return false;

		if (i1.alpha == false && i2.alpha)
			return true;
		if (i1.alpha && i2.alpha == false)
			return false;

		if (i1.alpha) {
			// Larger depth draws first, so blended geometry is drawn far to near.
			if (i1.depth > i2.depth)
				return true;
			return false;
		}

		// Identity hashes only group equal objects together; their order carries no meaning.
		if (i1.mesh.vertexData.hashCode() < i2.mesh.vertexData.hashCode())
			return true;
		if (i1.mesh.vertexData.hashCode() > i2.mesh.vertexData.hashCode())
			return false;

		if (s1.hashCode() < s2.hashCode())
			return true;
		if (s1.hashCode() > s2.hashCode())
			return false;

		if (i1.depth < i2.depth)
			return true;
		return false;
	}
	
	public static void sortDrawItems(Vector items) {
		Collections.sort(items, new DrawItemComparator());
	}
}
