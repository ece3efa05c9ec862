/*
 * Decodes a bit-packed mesh format into MeshData and turns it into a MeshBuffer of GL-ready
 * arrays, and separately reads a byte-oriented motion format into a Skeleton2. buildMesh calls
 * parseModel, which unpacks header counts, run-length coded vertex coordinates, per-face
 * materials, vertex indices and UVs, and a bone hierarchy whose transforms are composed with their
 * parents. buildMesh then copies vertices that carry more than one UV, turns quads into two
 * triangles, moves vertices by their bone, and groups consecutive faces of equal material into
 * index strips. readMotion reads per-bone, per-channel key lists through readBoneChannels and
 * readChannel, which append every value to one float array through a shared write cursor.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ShortBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class WireModelLoader {
	/**
	 * Faces are walked group by group, triangles before quads, so the output triangle order,
	 * faceMaterials and the later strip slices all follow that same order. With a null gl the
	 * buffer is filled but createBuffers is not called.
	 */
	public static RenderNode buildMesh(GL10 gl, byte[] data, String name, float scale) {
		MeshData mesh = parseModel(data, name);
		int vertexCount = mesh.vertexOffsets.length;
		// room for vertices duplicated because of differing UVs
		int capacity = 64 + 4 * vertexCount;
		float[] positions = new float[capacity * 3];
		short[] texCoords = new short[2 * capacity];
		// useCounts tells whether a vertex slot already has UVs assigned; copies appended past
		// vertexCount start at zero.
		int[] useCounts = new int[capacity];
		byte[] boneIndices = new byte[capacity];

		for (int i = 0; i < vertexCount; ++i) {
			Vector3 vertex = unpackVertex(mesh.vertexOffsets[i]);
			// indexCounts holds the bone group of each vertex as filled by parseModel, so
			// boneIndices maps a vertex to its bone, and copies inherit it.
			boneIndices[i] = (byte) mesh.indexCounts[i];
			positions[3 * i + 0] = vertex.getX();
			positions[3 * i + 1] = vertex.getY();
			positions[3 * i + 2] = vertex.getZ();
		}

		// Each triangle takes one slot and each quad two, since quads become two triangles;
		// indices holds three shorts per slot.
		byte[] faceMaterials = new byte[mesh.usedCount + 2 * mesh.getPendingCount()];
		short[] indices = new short[3 * faceMaterials.length];
		int outFace = 0;
		int triangleEnd = 0;
		// The parsed face arrays hold the triangles of all groups first and the quads from
		// usedCount on, so two cursors advance through the two regions as the groups are walked.
		int quadEnd = mesh.usedCount;

		for (int group = 0; group < mesh.bones.length; ++group) {
			for (int corners = 3; corners <= 4; ++corners) {
				int start = (corners == 3) ? triangleEnd : quadEnd;
				// vertexIndex holds a group's triangle count and weightValue its quad count, as
				// set in parseModel.
				int end = start + (corners == 3 ? mesh.bones[group].vertexIndex : mesh.bones[group].weightValue);
				if (corners == 3) {
					triangleEnd = end;
				} else {
					quadEnd = end;
				}

				for (int face = start; face < end; ++face) {
					for (int corner = 0; corner < corners; ++corner) {
						// Corner c's vertex index is the 16-bit field at bit 16c; its u and v are
						// the bytes at bits 16c and 16c+8.
						short vertex = (short) GlUtil.extractBits(mesh.weightOffsets[face], 16 * corner, 16);
						short u = (short) GlUtil.extractBits(mesh.weightIds[face], 16 * corner + 0, 8);
						short v = (short) GlUtil.extractBits(mesh.weightIds[face], 16 * corner + 8, 8);
						// a vertex already used with other UVs gets a copy
						if (useCounts[vertex] > 0 && (u != texCoords[2 * vertex + 0] || v != texCoords[2 * vertex + 1])) {
							// Copies go at vertexCount, so once every capacity slot is taken a
							// further copy throws.
							if (vertexCount >= capacity) {
								throw new Error("同一頂点に対するUVが想定以上に多すぎエラー");
							}

							// The copy keeps the position and bone of the original and starts with
							// no uses, so the UVs written next belong to it alone.
							short copy = (short) vertexCount;
							useCounts[copy] = 0;
							positions[3 * copy + 0] = positions[3 * vertex + 0];
							positions[3 * copy + 1] = positions[3 * vertex + 1];
							positions[3 * copy + 2] = positions[3 * vertex + 2];
							boneIndices[copy] = boneIndices[vertex];
							++vertexCount;
							vertex = copy;
						}

						texCoords[2 * vertex + 0] = u;
						texCoords[2 * vertex + 1] = v;
						++useCounts[vertex];
						// a quad is written as two triangles
						if (corners == 4) {
							if (corner < 3) {
								// For quad a,b,c,d the first triangle gets a,b,c in order and the
								// second is filled back to front, corner 1 to slot 2, corner 2 to
								// slot 1 and corner 3 to slot 0, giving d,c,b.
								indices[3 * (outFace + 0) + corner] = vertex;
							}

							if (corner >= 1) {
								indices[3 * (outFace + 1) + 2 - (corner - 1)] = vertex;
							}
						} else {
							indices[3 * outFace + corner] = vertex;
						}
					}

					// Both triangles of a quad take the quad's material byte.
					faceMaterials[outFace] = mesh.rawBytes[face];
					if (corners == 4) {
						faceMaterials[outFace + 1] = mesh.rawBytes[face];
						outFace += 2;
					} else {
						++outFace;
					}
				}
			}
		}

		// Each vertex, copies included, is moved by the composed transform of its bone group; the
		// unmoved positions are kept separately in vertexBuffer.
		Vector3 point = new Vector3();
		float[] transformed = new float[3 * vertexCount];

		for (int i = 0; i < vertexCount; ++i) {
			point.set(positions[3 * i + 0], positions[3 * i + 1],
					positions[3 * i + 2]);
			mesh.boneGroups[boneIndices[i]].transform.transformPoint(point, point);
			transformed[i * 3 + 0] = point.getX();
			transformed[i * 3 + 1] = point.getY();
			transformed[i * 3 + 2] = point.getZ();
		}

		// Every vertex gets weight 1.0, matching one bone per vertex.
		float[] weights = new float[vertexCount];
		Arrays.fill(weights, 1.0F);
		MeshBuffer buffer = new MeshBuffer();
		buffer.hasColor = mesh.hasColor;
		buffer.color = mesh.color;
		// Example: a scale of 512 gives a tint of 0.5.
		buffer.tint = scale / 1024.0F;
		buffer.skinVertexCount = vertexCount;
		buffer.byteBuffer = GlUtil.toByteBuffer(boneIndices, 0, vertexCount);
		buffer.texCoordBuffer = GlUtil.toFloatBuffer(weights, 0, vertexCount);
		buffer.shortVertexBuffer = GlUtil.toShortBuffer(texCoords, 0, 2 * vertexCount);
		buffer.colorBuffer = GlUtil.toFloatBuffer(transformed, 0, 3 * vertexCount);
		buffer.vertexBuffer = GlUtil.toFloatBuffer(positions, 0, 3 * vertexCount);
		buffer.indexBuffer = GlUtil.toShortBuffer(indices);
		// intData keeps each bone's parent index and floatData 16 floats per bone built from its
		// 12 raw matrix shorts, so bone i starts at offset 16i.
		buffer.boneCount = mesh.boneGroups.length;
		buffer.intData = new int[buffer.boneCount];
		buffer.floatData = new float[16 * buffer.boneCount];

		for (int i = 0; i < buffer.boneCount; ++i) {
			buffer.intData[i] = mesh.boneGroups[i].parentIndex;
			GlUtil.toMatrix(mesh.boneGroups[i].rawMatrix).storeTo(buffer.floatData, 16 * i);
		}

		// count runs of faces with the same material
		int stripCount = 0;
		int face = 0;

		for (int group = 0; group < mesh.bones.length; ++group) {
			// end is this group's last output face: its triangles plus two per quad, offset by the
			// faces of earlier groups. Example: groups with 2 triangles and 1 quad, then 0
			// triangles and 3 quads, give ends 4 and 10.
			int end = mesh.bones[group].vertexIndex + face + mesh.bones[group].weightValue * 2;

			if (face != end) {
				while (face < end) {
					byte material = faceMaterials[face];
					int run = 0;

					// A run stops at a material change or at the group end, so runs never span
					// groups. Materials A,A,B,A in one group give three runs.
					for (int i = 0; i + face < end && faceMaterials[i + face] == material; ++i) {
						++run;
					}

					face += run;
					++stripCount;
				}
			}
		}

		// This pass repeats the same walk and records, for each run, its group, its material and
		// the slice GlUtil.sliceBuffer returns for three indices per face from that run's first
		// face.
		int faceCursor = 0;
		buffer.stripCount = 0;
		buffer.rawBytes = new byte[stripCount];
		buffer.indexBuffers = new ShortBuffer[stripCount];
		buffer.colorBytes = new byte[stripCount];
		int strip = 0;

		for (int group = 0; group < mesh.bones.length; ++group) {
			int groupFaces = mesh.bones[group].vertexIndex + mesh.bones[group].weightValue * 2;

			if (groupFaces != 0) {
				int done = 0;

				while (done < groupFaces) {
					byte material = faceMaterials[faceCursor];
					int run = 0;

					for (int i = 0; i + done < groupFaces && faceMaterials[i + faceCursor] == material; ++i) {
						++run;
					}

					if (strip >= stripCount) {
						throw new RuntimeException("マテリアルの違う面が多すぎます");
					}

					buffer.colorBytes[strip] = (byte) group;
					buffer.rawBytes[strip] = material;
					buffer.indexBuffers[strip] = GlUtil.sliceBuffer(buffer.indexBuffer, 3 * faceCursor, 3 * run);
					++strip;
					done += run;
					faceCursor += run;
				}
			}
		}

		buffer.stripCount = strip;
		int index = 0;

		// strips whose material has bits 1-2 set are moved to the end
		for (int checked = 0; checked < buffer.stripCount; ++checked) {
			if (GlUtil.getBits(buffer.rawBytes[index], 1, 2) != 0) {
				byte material = buffer.rawBytes[index];
				ShortBuffer indexBuffer = buffer.indexBuffers[index];
				byte group = buffer.colorBytes[index];
				System.arraycopy(buffer.rawBytes, index + 1, buffer.rawBytes, index, -index + buffer.stripCount - 1);
				System.arraycopy(buffer.indexBuffers, index + 1, buffer.indexBuffers, index, -index + buffer.stripCount - 1);
				System.arraycopy(buffer.colorBytes, index + 1, buffer.colorBytes, index, -index + buffer.stripCount - 1);
				buffer.rawBytes[-1 + buffer.stripCount] = material;
				buffer.indexBuffers[-1 + buffer.stripCount] = indexBuffer;
				buffer.colorBytes[-1 + buffer.stripCount] = group;
				// index steps back because the next strip slid into this slot; with the loop
				// bounded by stripCount, each original strip is examined once. Moved strips keep
				// their relative order: A*,B*,C becomes C,A,B.
				--index;
			}

			++index;
		}

		if (mesh.flags <= GlesGraphics.GL_MAX_PALETTE_MATRICES_OES && GlesGraphics.GL_MAX_PALETTE_MATRICES_OES < mesh.flags) {
			buffer.scratchBytes = new byte[mesh.boneGroups.length];

			for (int i = 0; i < mesh.boneGroups.length; ++i) {
				if (mesh.boneGroups[i].vertexCount > 0) {
					buffer.scratchBytes[i] = (byte) i;
				} else {
					buffer.scratchBytes[i] = -1;
				}
			}

			for (int i = 0; i < buffer.skinVertexCount; ++i) {
				buffer.byteBuffer.put(i, buffer.scratchBytes[buffer.byteBuffer.get(i)]);
			}
		}

		// Without a GL context createBuffers is skipped and only the arrays and buffers above are
		// set.
		if (gl != null) {
			buffer.createBuffers(gl);
		}

		return buffer;
	}

	/**
	 * Reads one channel of one bone. Kind 1 has no data. Kind 0 is a 3x4 matrix with a fixed
	 * bottom row. Kinds 2 to 6 are key lists whose offsets and lengths index model.boneMatrices, and any
	 * kind above 6 throws.
	 */
	static void readChannel(Skeleton2 model, int bone, int channel, DataReader in) throws IOException {
		byte kind = in.readByte();
		// flags records the kind for each bone and channel; kind 1 stops here with nothing more
		// read.
		model.flags[bone][channel] = kind;
		if (kind != 1) {
			if (kind == 0) {
				// model.boneCount is the write cursor into boneMatrices shared by every channel
				// and bone; each block records where it starts before advancing it.
				model.frameA[bone][channel] = model.boneCount;

				for (int row = 0; row < 3; ++row) {
					// The 3x3 part is 4.12 fixed point, so 4096 reads as 1.0, and the fourth value
					// of each row is a plain translation.
					model.boneMatrices[model.boneCount + 0] = in.readShort() / 4096.0F;
					model.boneMatrices[model.boneCount + 1] = in.readShort() / 4096.0F;
					model.boneMatrices[model.boneCount + 2] = in.readShort() / 4096.0F;
					model.boneMatrices[model.boneCount + 3] = in.readShort();
					model.boneCount += 4;
				}

				// The fixed bottom row 0,0,0,1 completes a 4x4 matrix, 16 floats in all.
				model.boneMatrices[model.boneCount + 0] = 0.0F;
				model.boneMatrices[model.boneCount + 1] = 0.0F;
				model.boneMatrices[model.boneCount + 2] = 0.0F;
				model.boneMatrices[model.boneCount + 3] = 1.0F;
				model.boneCount += 4;
			} else {
				if (kind > 6) {
					throw new RuntimeException("inv_code:" + kind);
				}

				if (kind == 2 || kind == 6) {
					// Position keys, in kinds 2 and 6, are frame,x,y,z with the coordinates left
					// unscaled; posIndexB holds the length in floats, 4 per key, not the key
					// count.
					int count = in.readUnsignedShort();
					model.posIndexA[bone][channel] = model.boneCount;
					model.posIndexB[bone][channel] = count * 4;

					for (int i = 0; i < count; ++i) {
						int frame = in.readUnsignedShort();
						short x = in.readShort();
						short y = in.readShort();
						short z = in.readShort();
						model.boneMatrices[model.boneCount + 0] = frame;
						model.boneMatrices[model.boneCount + 1] = x;
						model.boneMatrices[model.boneCount + 2] = y;
						model.boneMatrices[model.boneCount + 3] = z;
						model.boneCount += 4;
					}
				} else if (kind == 3) {
					// Kind 3 holds one constant position, stored as a single key at frame 0 in the
					// same layout as a key list.
					float x = in.readShort();
					float y = in.readShort();
					float z = in.readShort();
					model.posIndexA[bone][channel] = model.boneCount;
					model.posIndexB[bone][channel] = 4;
					model.boneMatrices[model.boneCount + 0] = 0.0F;
					model.boneMatrices[model.boneCount + 1] = x;
					model.boneMatrices[model.boneCount + 2] = y;
					model.boneMatrices[model.boneCount + 3] = z;
					model.boneCount += 4;
				}

				if (kind == 2) {
					// Only kind 2 carries scale keys, scaled by 1/4096 so 4096 is 1.0.
					int count = in.readUnsignedShort();
					model.scaleIndexA[bone][channel] = model.boneCount;
					model.scaleCount[bone][channel] = count * 4;

					for (int i = 0; i < count; ++i) {
						int frame = in.readUnsignedShort();
						short x = in.readShort();
						short y = in.readShort();
						short z = in.readShort();
						model.boneMatrices[model.boneCount + 0] = frame;
						model.boneMatrices[model.boneCount + 1] = x / 4096.0F;
						model.boneMatrices[model.boneCount + 2] = y / 4096.0F;
						model.boneMatrices[model.boneCount + 3] = z / 4096.0F;
						model.boneCount += 4;
					}
				}

				// Every kind from 2 to 6 has a rotation key list, stored like the scale keys.
				int rotationCount = in.readUnsignedShort();
				model.frameB[bone][channel] = model.boneCount;
				model.countB[bone][channel] = rotationCount * 4;

				for (int i = 0; i < rotationCount; ++i) {
					int frame = in.readUnsignedShort();
					short x = in.readShort();
					short y = in.readShort();
					short z = in.readShort();
					model.boneMatrices[model.boneCount + 0] = frame;
					model.boneMatrices[model.boneCount + 1] = x / 4096.0F;
					model.boneMatrices[model.boneCount + 2] = y / 4096.0F;
					model.boneMatrices[model.boneCount + 3] = z / 4096.0F;
					model.boneCount += 4;
				}

				if (kind == 2 || kind == 4 || kind == 6) {
					int angleCount = in.readUnsignedShort();
					model.rotIndexA[bone][channel] = model.boneCount;
					model.rotIndexB[bone][channel] = angleCount * 2;

					for (int i = 0; i < angleCount; ++i) {
						int frame = in.readUnsignedShort();
						// The short is a fraction of a full turn over 4096, truncated to whole
						// degrees by integer division: 1024 gives 90, 100 gives 8.
						int degrees = 360 * in.readShort() / 4096;
						model.boneMatrices[model.boneCount + 0] = frame;
						model.boneMatrices[model.boneCount + 1] = degrees;
						model.boneCount += 2;
					}
				}

				// Kind 3 stores one angle as a frame-0 key; kind 5 gets neither, so it ends with
				// rotation keys only.
				if (kind == 3) {
					int degrees = 360 * in.readShort() / 4096;
					model.rotIndexA[bone][channel] = model.boneCount;
					model.rotIndexB[bone][channel] = 2;
					model.boneMatrices[model.boneCount + 0] = 0.0F;
					model.boneMatrices[model.boneCount + 1] = degrees;
					model.boneCount += 2;
				}
			}
		}
	}

	/**
	 * Reads one bone record: a 16-bit value kept in parentIndices[bone], then channelCount
	 * channels in order, then an eight-byte trailer that must be a 1 followed by seven zeros, or a
	 * RuntimeException stops the read.
	 */
	private static void readBoneChannels(Skeleton2 model, int bone, DataReader in, int channelCount) throws IOException {
		int count = in.readUnsignedShort();
		model.parentIndices[bone] = count;

		int i;
		for (i = 0; i < channelCount; ++i) {
			readChannel(model, bone, i, in);
		}

		if (in.readByte() != 1) {
			throw new RuntimeException("not 1");
		} else {
			for (i = 0; i < 7; ++i) {
				if (in.readByte() != 0) {
					throw new RuntimeException("not 0");
				}
			}

		}
	}

	/**
	 * Fields must be read in exactly this order, since the data is one continuous bit stream whose
	 * later widths come from earlier fields. Besides the header check it throws on an out-of-range
	 * vertex index, a bone group past the vertex list or a parent not earlier than its child; a
	 * length mismatch at the end is only printed.
	 */
	static final MeshData parseModel(byte[] data, String name) {
		MeshData mesh = new MeshData();
		BitReader reader = new BitReader(data);

		if (reader == null) {
			mesh = null;
		} else {
			reader.bytePos += 5;
			boolean hasExtraBlock;
			// The byte after the first five selects whether the discarded per-vertex block below
			// is present.
			if (2 == BitReader.readBits(reader, 8)) {
				hasExtraBlock = true;
			} else {
				hasExtraBlock = false;
			}

			reader.bytePos += 2;
			int vertexTotal = BitReader.readBits(reader, 16);
			int triangleCount = BitReader.readBits(reader, 16);
			// faceTotal and solidFaceTotal count triangles plus quads, since the quad count is
			// read and added to the triangle count.
			int faceTotal = BitReader.readBits(reader, 16) + triangleCount;
			int boneGroupCount = BitReader.readBits(reader, 16);
			int solidTriangleCount = BitReader.readBits(reader, 16);
			int solidFaceTotal = BitReader.readBits(reader, 16) + solidTriangleCount;
			int materialGroupCount = BitReader.readBits(reader, 16);
			BitReader.readBits(reader, 16);
			int solidColor = BitReader.readBits(reader, 16);
			// Per-material groups and a solid color cannot both be present.
			if (materialGroupCount > 0 && solidColor > 0) {
				throw new RuntimeException("solidCol err");
			}

			reader.bytePos += 4;
			int i;

			if (materialGroupCount > 0) {
				// mesh.vertexCount holds the face total here and usedCount the triangle count; the
				// per-face arrays below are sized by the face total.
				mesh.usedCount = triangleCount;
				mesh.vertexCount = faceTotal;
				mesh.bones = new BoneWeight[materialGroupCount];

				for (i = 0; i < mesh.bones.length; ++i) {
					mesh.bones[i] = new BoneWeight();
					mesh.bones[i].vertexIndex = BitReader.readBits(reader, 16);
					mesh.bones[i].weightValue = BitReader.readBits(reader, 16);
				}
			} else {
				// Without material groups all faces form one group built from the solid counts,
				// and hasColor is set.
				mesh.hasColor = true;
				mesh.usedCount = solidTriangleCount;
				mesh.vertexCount = solidFaceTotal;
				mesh.bones = new BoneWeight[1];

				for (i = 0; i < mesh.bones.length; ++i) {
					mesh.bones[i] = new BoneWeight();
					mesh.bones[i].vertexIndex = solidTriangleCount;
					mesh.bones[i].weightValue = solidFaceTotal - solidTriangleCount;
				}
			}

			int vertex = 0;
			mesh.vertexOffsets = new long[vertexTotal];

			// vertices come in runs that share one coordinate bit width
			while (vertex < vertexTotal) {
				// Each run header is 6 bits of length minus one, so 1 to 64 vertices, and 2 bits
				// selecting 8, 10, 13 or 16 bits per coordinate.
				int runLength = BitReader.readBits(reader, 6) + 1;
				int sizeCode = BitReader.readBits(reader, 2);
				int extraBits;

				if (1 == sizeCode) {
					extraBits = 2;
				} else if (2 == sizeCode) {
					extraBits = 5;
				} else if (3 == sizeCode) {
					extraBits = 8;
				} else {
					extraBits = 0;
				}

				int coordinateBits = 8 + extraBits;

				int runEnd;

				for (runEnd = runLength + vertex; vertex < runEnd; ++vertex) {
					// Each signed coordinate is masked to 16 bits and packed x,y,z at bits 0, 16
					// and 32. Example: -3 read in 10 bits is stored as 0xFFFD and unpackVertex
					// turns it back into -3.
					mesh.vertexOffsets[vertex] |= (long) (0xFFFF & BitReader.readSignedBits(reader, coordinateBits)) << 0;
					mesh.vertexOffsets[vertex] |= (long) (0xFFFF & BitReader.readSignedBits(reader, coordinateBits)) << 16;
					mesh.vertexOffsets[vertex] |= (long) (0xFFFF & BitReader.readSignedBits(reader, coordinateBits)) << 32;
				}
			}

			if (hasExtraBlock) {
				// The block starts on a byte boundary, so a partly read byte is skipped.
				if (reader.bitPos != 0) {
					++reader.bytePos;
					reader.bitPos = 0;
				}

				int skipped = 0;

				// per-vertex entries that are read and discarded
				while (true) {
					if (skipped >= vertexTotal) {
						break;
					}

					// An entry whose first 7 bits equal 64 has 3 more bits and any other has 8, so
					// entries are 10 or 15 bits long.
					if (64 == BitReader.readBits(reader, 7)) {
						BitReader.readBits(reader, 3);
					} else {
						BitReader.readBits(reader, 8);
					}

					++skipped;
				}
			}

			if (reader.bitPos != 0) {
				++reader.bytePos;
				reader.bitPos = 0;
			}


			// These four 8-bit values set the bit widths of each face's material, vertex index, UV
			// and color fields.
			int materialBits = BitReader.readBits(reader, 8);
			int vertexBits = BitReader.readBits(reader, 8);
			int uvBits = BitReader.readBits(reader, 8);
			int colorBits = BitReader.readBits(reader, 8);
			mesh.rawBytes = new byte[mesh.vertexCount];
			mesh.weightOffsets = new long[mesh.vertexCount];
			mesh.weightIds = new long[mesh.vertexCount];

			// When solidColor is non-zero a 32-bit color follows the widths.
			if (solidColor != 0) {
				mesh.color = BitReader.readBits(reader, 32);
			}

			int face = 0;
			int corners = 3;

			// triangles first, then quads
			while (corners <= 4) {
				int end;
				if (corners == 3) {
					end = mesh.usedCount;
				} else {
					end = mesh.vertexCount;
				}

				int uvCount;

				// In solid color mode faces carry no UVs; otherwise each corner has a u and a v.
				if (solidColor != 0) {
					uvCount = 0;
				} else {
					uvCount = corners * 2;
				}

				while (face < end) {
					int material = BitReader.readBits(reader, materialBits);
					mesh.rawBytes[face] = (byte) material;

					int j;

					for (j = 0; j < corners; ++j) {
						long vertexIndex = BitReader.readBits(reader, vertexBits);
						if (vertexIndex < 0 || vertexIndex >= vertexTotal) {
							throw new RuntimeException("vertex index err:" + vertexIndex);
						}
						// Corner j's index lands at bit 16j, so up to four corners fit in one
						// long.
						mesh.weightOffsets[face] |= vertexIndex << 16 * j;
					}

					for (j = 0; j < uvCount; ++j) {
						long uv = BitReader.readBits(reader, uvBits);
						// UV value j lands at bit 8j, so corner c's u and v sit at bits 16c and
						// 16c+8, where buildMesh reads them.
						mesh.weightIds[face] |= uv << 8 * j;
					}

					if (solidColor != 0) {
						// In solid color mode the material is shifted left one bit and the face
						// color bits are ORed into the low bits of weightIds.
						mesh.rawBytes[face] = (byte) (mesh.rawBytes[face] << 1);
						long faceColor = BitReader.readBits(reader, colorBits);
						mesh.weightIds[face] |= faceColor;
					}

					++face;
				}

				++corners;
			}

			if (reader.bitPos != 0) {
				++reader.bytePos;
				reader.bitPos = 0;
			}

			int vertexStart = 0;
			mesh.boneGroups = new Bone[boneGroupCount];
			mesh.indexCounts = new int[mesh.vertexOffsets.length];
			mesh.indexOffsets = new int[mesh.vertexOffsets.length];
			mesh.flags = 0;

			int group;

			for (group = 0; group < boneGroupCount; ++group) {
				mesh.boneGroups[group] = new Bone();
				// Bone groups own consecutive vertex ranges in file order, each starting where the
				// previous one ended.
				mesh.boneGroups[group].firstVertex = vertexStart;
				mesh.boneGroups[group].vertexCount = BitReader.readBits(reader, 16);
				if (vertexStart + mesh.boneGroups[group].vertexCount > mesh.vertexOffsets.length) {
					throw new RuntimeException("bone vertex err");
				}
				mesh.boneGroups[group].parentIndex = BitReader.readSignedBits(reader, 16);
				// A parent must come before its child, with a negative index meaning no parent, so
				// every parent's transform is already composed when a child needs it.
				if (mesh.boneGroups[group].parentIndex >= group) {
					throw new RuntimeException("parent err:" + mesh.boneGroups[group].parentIndex);
				}
				// flags counts the bone groups that own at least one vertex.
				mesh.flags += (mesh.boneGroups[group].vertexCount > 0) ? 1 : 0;

				int j;
				short value;

				for (j = 0; j < 12; ++j) {
					value = (short) BitReader.readBits(reader, 16);
					mesh.boneGroups[group].rawMatrix[j] = value;
					// the fourth column holds plain translations, the rest is 4.12 fixed point
					float element = value / (j % 4 == 3 ? 1.0F : 4096.0F);
					mesh.boneGroups[group].transform.setElement(j, element);
				}

				if (mesh.boneGroups[group].parentIndex >= 0) {
					Bone parent = mesh.boneGroups[mesh.boneGroups[group].parentIndex];
					Matrix4 local = mesh.boneGroups[group].transform;
					// Since the parent's transform already includes its own ancestors, one
					// multiply per bone yields the whole chain; rawMatrix keeps the local values
					// for buildMesh.
					mesh.boneGroups[group].transform = new Matrix4(parent.transform);
					mesh.boneGroups[group].transform.multiply(local);
				}

				for (j = 0; j < mesh.boneGroups[group].vertexCount; ++j) {
					// indexCounts maps each vertex to its bone group and indexOffsets to that
					// group's first vertex.
					mesh.indexCounts[mesh.boneGroups[group].firstVertex + j] = group;
					mesh.indexOffsets[mesh.boneGroups[group].firstVertex + j] = mesh.boneGroups[group].firstVertex;
				}

				vertexStart += mesh.boneGroups[group].vertexCount;
			}

			// A 20-byte trailer is skipped; a size mismatch is printed, not thrown, so the mesh is
			// still returned.
			reader.bytePos += 20;
			if (reader.bytePos != reader.data.length) {
				System.out.println("mbac_eof_err:" + reader.bytePos + "/" + reader.data.length);
			}

		}
		return mesh;
	}

	/**
	 * Casting each 16-bit field to short sign-extends it, undoing the masking in parseModel.
	 */
	static Vector3 unpackVertex(long packed) {
		return new Vector3((short) (int) (packed >>> 0), (short) (int) (packed >>> 16),
				(short) (int) (packed >>> 32));
	}

	/**
	 * Reads a header of counts, then one record per bone with partCount channels each, then a
	 * 20-byte trailer that must end the data. Any exception is caught: the failing offset is
	 * printed in hex with the stack trace and the partly filled model is still returned, so
	 * callers get no error signal.
	 */
	public static Skeleton2 readMotion(byte[] data) {
		int available = -1;
		int[] angleLengthDims = new int[2];
		int[] angleOffsetDims = new int[2];
		int[] rotationLengthDims = new int[2];
		int[] rotationOffsetDims = new int[2];
		int[] scaleLengthDims = new int[2];
		int[] scaleOffsetDims = new int[2];
		int[] positionLengthDims = new int[2];
		int[] positionOffsetDims = new int[2];
		int[] channelKindDims = new int[2];
		int[] baseOffsetDims = new int[2];
		DataReader in = new DataReader(new ByteArrayInputStream(data));
		Skeleton2 model = new Skeleton2();

		try {
			available = in.available();
			in.skip(4L);
			int boneCount = in.readUnsignedShort();
			int partCount = in.readUnsignedShort();
			int baseMatrixCount = in.readUnsignedShort();
			in.readUnsignedShort();
			in.readUnsignedShort();
			int shortKeyCount = in.readUnsignedShort();
			in.readUnsignedShort();
			in.readUnsignedShort();
			in.readUnsignedShort();
			in.readUnsignedShort();
			int extraValueCount = in.readInt();
			// extraValueCount sizes boneMatrices, so a negative value or one larger than the whole
			// input is rejected before the allocation.
			if (extraValueCount < 0 || extraValueCount > available) {
				throw new EOFException("value count");
			}
			model.count = boneCount;
			int[] channelCounts = new int[boneCount];
			baseOffsetDims[0] = boneCount;
			baseOffsetDims[1] = partCount;
			model.parentIndices = channelCounts;
			channelKindDims[0] = boneCount;
			channelKindDims[1] = partCount;
			// Each dims pair of boneCount and partCount makes Array.newInstance return a boneCount
			// by partCount array, one entry per bone and channel.
			model.frameA = (int[][]) Array.newInstance(Integer.TYPE, baseOffsetDims);
			positionOffsetDims[0] = boneCount;
			positionOffsetDims[1] = partCount;
			model.flags = (byte[][]) Array.newInstance(Byte.TYPE, channelKindDims);
			positionLengthDims[0] = boneCount;
			positionLengthDims[1] = partCount;
			model.posIndexA = (int[][]) Array.newInstance(Integer.TYPE, positionOffsetDims);
			scaleOffsetDims[0] = boneCount;
			scaleOffsetDims[1] = partCount;
			model.posIndexB = (int[][]) Array.newInstance(Integer.TYPE, positionLengthDims);
			scaleLengthDims[0] = boneCount;
			scaleLengthDims[1] = partCount;
			model.scaleIndexA = (int[][]) Array.newInstance(Integer.TYPE, scaleOffsetDims);
			rotationOffsetDims[0] = boneCount;
			rotationOffsetDims[1] = partCount;
			model.scaleCount = (int[][]) Array.newInstance(Integer.TYPE, scaleLengthDims);
			rotationLengthDims[0] = boneCount;
			rotationLengthDims[1] = partCount;
			model.frameB = (int[][]) Array.newInstance(Integer.TYPE, rotationOffsetDims);
			angleOffsetDims[0] = boneCount;
			angleOffsetDims[1] = partCount;
			model.countB = (int[][]) Array.newInstance(Integer.TYPE, rotationLengthDims);
			angleLengthDims[0] = boneCount;
			angleLengthDims[1] = partCount;
			model.rotIndexA = (int[][]) Array.newInstance(Integer.TYPE, angleOffsetDims);
			model.rotIndexB = (int[][]) Array.newInstance(Integer.TYPE, angleLengthDims);
			// boneMatrices holds every value readChannel appends; its size comes from the header
			// counts, and model.boneCount, reset to 0 next, is its write cursor.
			model.boneMatrices = new float[shortKeyCount * 6 + extraValueCount + baseMatrixCount * 16];
			model.boneCount = 0;
			model.jointTotal = partCount;
			model.boneIndices = new short[partCount];
			model.bones = new Matrix4[partCount];
			model.boneBuffer = new Matrix4[model.jointTotal];

			for (int i = 0; i < partCount; ++i) {
				// Each part slot starts with index -1 and new matrices.
				model.boneIndices[i] = -1;
				model.bones[i] = new Matrix4();
				model.boneBuffer[i] = new Matrix4();
			}

			for (int bone = 0; bone < boneCount; ++bone) {
				readBoneChannels(model, bone, in, partCount);
			}

			in.skip(20L);
			// Any byte left after the trailer makes read return a non-negative value and is
			// treated as a format error.
			if (in.read() >= 0) {
				throw new EOFException("early end");
			}
		} catch (Exception e) {
			try {
				// available minus what remains is the offset reached when the failure happened.
				int position = available - in.available();
				System.out.println("pos = " + Integer.toHexString(position));
				e.printStackTrace();
			} catch (Exception ignored) {

			}
		}

		return model;
	}
}
