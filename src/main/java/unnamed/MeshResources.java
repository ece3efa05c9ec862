/*
 * Scene root group that owns the loaded elements. update animates the tree through render.
 * dumpElement and dumpElements print a readable dump of indices, images, vertex arrays and vertex
 * data. upload and release walk models and groups recursively, creating or deleting GL buffers and
 * textures and storing the GL names in each element's glId. Buffer objects are only created or
 * deleted when GameApp2.instance.vboSupported is set, while textures are always handled. upload
 * must run on the GL thread before drawing.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MeshResources extends Group {
	Animator animator;
	Animation track;

	public Vector pending = new Vector();

	/**
	 * Animates the whole tree for time under transform; RenderD4d calls this before drawing.
	 */
	public void update(Matrix4 transform, int time, float alpha) {
		render(transform, time, alpha);
	}

	/**
	 * The type checks are separate ifs, so an element matching several types prints every matching
	 * section. VertexData recurses into its arrays with a prefix indented by two spaces.
	 */
	public static void dumpElement(PrintStream out, String prefix, Element p) {
		if (p instanceof IndexData) {
			IndexData indices = (IndexData) p;
			out.print(prefix);
			// Prints the first remaining() entries as ints, each followed by a comma, on one line.
			for (int i = 0; i < indices.indices.remaining(); ++i) {
				out.print((int) indices.indices.get(i) + ",");
			}
			out.println();
		}
		if (p instanceof Image2D) {
			Image2D image = (Image2D) p;
			out.println(prefix + "width=" + image.width);
			out.println(prefix + "height=" + image.height);
			out.println(prefix + "format=" + image.format);
		}
		if (p instanceof VertexBufferView) {
			VertexBufferView av = (VertexBufferView) p;
			out.println(prefix + "encoding=" + av.encoding);
			out.println(prefix + "vertexCount=" + av.vertexCount);
			out.println(prefix + "componentCount=" + av.componentCount);
			out.println(prefix + "componentSize=" + av.componentSize);
		}
		if (p instanceof VertexData) {
			VertexData vd = (VertexData) p;
			out.println(prefix + "positionScale=" + vd.positionScale);
			out.println(prefix + "positionBias=" + vd.positionBias[0] + ","
					+ vd.positionBias[1] + "," + vd.positionBias[2] + ",");
			out.println(prefix + "positions:");
			dumpElement(out, prefix + "  ", vd.positions);
			if (vd.normals != null) {
				out.println(prefix + "normals:");
				dumpElement(out, prefix + "  ", vd.normals);
			}
			if (vd.colors != null) {
				out.println(prefix + "colors:");
				dumpElement(out, prefix + "  ", vd.colors);
			}
			// Prints one block per texture coordinate set, from 0 up to texCoordCount.
			for (int texIndex = 0; texIndex < vd.texCoordCount; ++texIndex) {
				out.println(prefix + "texCoords:");
				out.println(prefix + "  texCoordScale="
						+ vd.texCoordScale[texIndex]);
				out.println(prefix + "  texCoordBias="
						+ vd.texCoordBias[texIndex][0] + ","
						+ vd.texCoordBias[texIndex][1] + ","
						+ vd.texCoordBias[texIndex][2] + ",");
				out.println(prefix + "  array:");
				dumpElement(out, prefix + "  ", vd.texCoords[texIndex]);
			}
		}
	}

	/**
	 * Prints a "D4dData" header and then each element's class name and details. VertexBufferView
	 * entries are skipped at the top level, although VertexData still prints them. Null entries
	 * are skipped too; the instanceof test before the null check is false for null, so the order
	 * causes no error.
	 */
	public static void dumpElements(PrintStream out, Element[] e) {
		out.println("D4dData");
		for (int i = 0; i < e.length; ++i) {
			Element botchedElement = e[i];
			if (botchedElement instanceof VertexBufferView) {
				continue;
			}
			if (botchedElement == null) {
				continue;
			}
			out.println("  " + e[i].getClass().getName());
			dumpElement(out, "  " + "  ", e[i]);
		}
	}

	/**
	 * A null element is a no-op, so models without normals or colors pass through. For a model,
	 * the vertex arrays are released first, then each appearance's index buffer at the same index
	 * and its textures. Groups recurse into every child.
	 */
	public static void release(GL10 gl, Element p) {
		if (p == null)
			return;

		if (p instanceof Model) {
			Model mesh = (Model) p;
			release(gl, mesh.vertexData.positions);
			release(gl, mesh.vertexData.colors);
			release(gl, mesh.vertexData.normals);
			for (int i = 0; i < mesh.vertexData.texCoordCount; ++i) {
				release(gl, mesh.vertexData.texCoords[i]);
			}
			// The loop runs over appearances.length and also indexes indexBuffers, so indexBuffers
			// must be at least as long as appearances.
			for (int i = 0; i < mesh.appearances.length; ++i) {
				release(gl, mesh.indexBuffers[i]);
				for (int j = 0; j < mesh.appearances[i].textures.length; j++) {
					release(gl, mesh.appearances[i].textures[j].texture);
				}
			}
		} else if (p instanceof VertexBufferView) {
			// Buffer deletion follows the same vboSupported check that upload uses to create
			// buffers.
			if (GameApp2.instance.vboSupported) {
				VertexBufferView array = (VertexBufferView) p;
                int bufferIds[] = new int[1];
                bufferIds[0] = array.glId;
				((GL11) gl).glDeleteBuffers(1, bufferIds, 0);
			}
		} else if (p instanceof IndexBuffer2) {
			if (GameApp2.instance.vboSupported) {
				IndexBuffer2 ab = (IndexBuffer2) p;
                int bufferIds[] = new int[1];
                bufferIds[0] = ab.glId;
				((GL11) gl).glDeleteBuffers(1, bufferIds, 0);
			}
		} else if (p instanceof Image2D) {
			Image2D image = (Image2D) p;
			// A glId of 0 means the image has no texture, so nothing is deleted.
			if (image.glId != 0) {
                int textures[] = new int[1];
                textures[0] = image.glId;
				((GL11) gl).glDeleteTextures(1, textures, 0);
			}
		} else if (p instanceof Group) {
			Group g = (Group) p;
			for (int i = 0; i < g.children.length; ++i) {
				release(gl, g.children[i]);
			}
		}
	}

	/**
	 * Mirrors release over the same traversal. Each element is only created when its glId is 0, so
	 * calling upload again on an already uploaded tree creates nothing new.
	 */
	public static void upload(GL10 gl, Element p) {
		if (p == null)
			return;

		if (p instanceof Model) {
			Model mesh = (Model) p;
			upload(gl, mesh.vertexData.positions);
			upload(gl, mesh.vertexData.colors);
			upload(gl, mesh.vertexData.normals);
			for (int i = 0; i < mesh.vertexData.texCoordCount; ++i) {
				upload(gl, mesh.vertexData.texCoords[i]);
			}
			for (int i = 0; i < mesh.appearances.length; ++i) {
				upload(gl, mesh.indexBuffers[i]);
				for (int j = 0; j < mesh.appearances[i].textures.length; j++) {
					upload(gl, mesh.appearances[i].textures[j].texture);
				}
			}
		} else if (p instanceof VertexBufferView) {
			if (GameApp2.instance.vboSupported) {
				VertexBufferView array = (VertexBufferView) p;
				if (array.glId == 0)
					array.glId = GlUtil.createBufferObject(gl, GL11.GL_ARRAY_BUFFER, array.buffer);
			}
		} else if (p instanceof IndexBuffer2) {
			if (GameApp2.instance.vboSupported) {
				IndexBuffer2 eab = (IndexBuffer2) p;
				if (eab.glId == 0) {
					eab.glId = GlUtil.createBufferObject(gl, GL11.GL_ELEMENT_ARRAY_BUFFER, eab.indices);
				}
			}
		} else if (p instanceof Image2D) {
			Image2D image = (Image2D) p;
			if (image.glId == 0) {
				// Format 0x63 is uploaded as GL_RGB and every other format as GL_RGBA. Afterwards
				// the Image2D no longer holds pixel data.
				image.glId = GlUtil.createTexture(gl, image.format == 0x63 ? GL10.GL_RGB : GL10.GL_RGBA, image.width, image.height, image.pixels);
				image.pixels = null;
			}
		} else if (p instanceof Group) {
			Group g = (Group) p;
			for (int i = 0; i < g.children.length; ++i) {
				upload(gl, g.children[i]);
			}
		}
	}
	
}
