/*
 * Creates native-backed meshes, figures, textures, action tables and skeletons from raw bytes
 * through native loaders. loadDataSet builds a GroupNode from either a single mesh handle or a
 * list of serialized scene objects. It then links the figure in that list to its texture and
 * action table.
 */
package com.nortedex.dojamodoki.graphics;

import unnamed.GroupBase;
import unnamed.GroupNode;
import unnamed.LeafNode;
import unnamed.NativeSkeleton;
import unnamed.RenderNode;
import unnamed.SceneNode;
import unnamed.SizedNode;
import unnamed.Texture3;

public class NativeGlesLoader {
	static native int[] GetNativeActFrames(final long nativeAct);

	static native float[] GetNativeFigureAllBoneLocalMatrixDumps(final long nativeFigure);

	static native int[] GetNativeFigureAllBoneParentIndexs(final long nativeFigure);

	public static native Object LoadD4dData(final byte[] data);

	public static native long LoadNativeAct(final byte[] data);

	public static native long LoadNativeFigure(final byte[] data);

	public static native long LoadNativeTex(
			final int w, final int h, final byte[] data);

	public static NativeSkeleton buildBoneData(final NativeGlesFigure figure) {
		final float[] dump = NativeGlesLoader.GetNativeFigureAllBoneLocalMatrixDumps(figure.nativeHandle);
		final int[] parent = NativeGlesLoader.GetNativeFigureAllBoneParentIndexs(figure.nativeHandle);
		// The bone count is taken from the parent-index array length.
		return new NativeSkeleton(parent.length, dump, parent);
	}

	public static GroupBase loadDataSet(final byte[] data) {
		SceneNode child = null;
		SizedNode meshGroup = null;
		RenderNode figure = null;
		LeafNode texture = null;

		final GroupNode result = new GroupNode();
		// the native loader returns either a single mesh handle or a list of serialized objects
		final Object native_meshes = NativeGlesLoader.LoadD4dData(data);
		if (native_meshes instanceof Long) {
			child = new NativeGlesGroupMesh(((Long) native_meshes).longValue());
			result.addChild(child);
		} else {
			// Any result that is neither a Long nor a byte[][] throws ClassCastException here.
			final byte[][] entries = (byte[][]) native_meshes;
			for (final byte[] entry : entries) {
				final SceneNode sceneObject = SceneNode.fromBytes(entry);
				result.addChild(sceneObject);
				// One decoded object can match several of these checks. Later entries of a kind
				// overwrite earlier ones, so only the last figure, mesh group and texture are
				// kept.
				if(sceneObject instanceof RenderNode) {
					figure = (RenderNode) sceneObject;
				}
				if(sceneObject instanceof SizedNode) {
					meshGroup = (SizedNode)sceneObject;
				}
				if(sceneObject instanceof LeafNode) {
					texture = (LeafNode)sceneObject;
				}
			}

			if (figure != null) {
				if (texture != null) {
					// The figure's texture list becomes just this one texture.
					figure.add(texture);
				}
				if (meshGroup != null) {
					// The figure starts at action index 0.
					figure.attach(meshGroup, 0);
				}
			}
		}

		return result;
	}

	public static NativeGlesTexture loadTexture(final byte[] data) {
		// Texture3 decodes the image; array() needs a pixel buffer backed by an accessible array.
		final Texture3 textureObject = new Texture3(null, data, false);
		final NativeGlesTexture texture = new NativeGlesTexture();
		texture.nativeHandle = NativeGlesLoader.LoadNativeTex(textureObject.width,
				textureObject.height, textureObject.pixelBuffer.array());
		return texture;
	}

	public static NativeGlesActionTable loadActionTable(final byte[] data) {
		final NativeGlesActionTable table = new NativeGlesActionTable();
		table.nativeHandle = NativeGlesLoader.LoadNativeAct(data);
		// Frame data is read from the freshly loaded handle.
		table.frames = NativeGlesLoader.GetNativeActFrames(table.nativeHandle);
		table.frameCount = table.frames.length;
		return table;
	}
}
