/*
 * Reads a packed binary model into a FrameInfo (readModel) and writes a FrameInfo back in the same
 * layout, which SceneNode.fromBytes turns into a RenderNode (writeModel). In between, remapBones
 * rebinds a model's vertices onto another skeleton, and mergeModels concatenates several models
 * that share one bone count. buildBlendedModel chains these steps: load, rebind onto the base
 * skeleton, merge, write. Each vertex lives in timestamps as three 16-bit lanes at bits 0, 16 and
 * 32. The per-vertex arrays cellY and cellX hold the vertex's bone index and that bone's first
 * vertex, and mergeModels relies on both.
 */
package unnamed;

//*****************************************************************************

public abstract class ModelLoader {

	/**
	 * readModel resets this to false on every call.
	 */
	public static boolean parsing = false;

	//*************************************************************
	static int findMatchingBone( Bone[] bones, Matrix4 xfm, int matchIdx ) {
		// Returns the index of the matchIdx-th bone (counting from 1) whose transform matches xfm,
		// skipping null bones. If there are fewer matches than matchIdx, it returns the last
		// match, and if there are none, -1. For example, with matches at 2 and 5, matchIdx 1 gives
		// 2, while matchIdx 3 or 0 gives 5.
		int matchedIdx = -1;
		int nFound = 0, prevFound = -1;
		for( int bIdx = 0; bIdx < bones.length; bIdx++ ) {
			if( bones[bIdx] != null && matchesTransform( bones[bIdx].transform, xfm ) ) {
				nFound++;
				if( nFound == matchIdx ) {
					prevFound = bIdx;
					matchedIdx = bIdx;
				} else {
					prevFound = bIdx;
				}
			}
		}
		if( nFound > 0 && matchedIdx < 0 ) {
			matchedIdx = prevFound;
		}
		return matchedIdx;
	}
	
	//*************************************************************
	public static RenderNode buildBlendedModel( ResourceSource source, String path, String[] blendPaths, Vector3[] offsets, int[] targetBones ) {
		FrameInfo basePose = loadModel( source, path );
		FrameInfo[] parts = new FrameInfo[ blendPaths.length+1 ];
		parts[0]= basePose;
		for( int blendIdx=0; blendIdx<blendPaths.length; blendIdx++ ) {
			FrameInfo part= loadModel( source, blendPaths[blendIdx] );
			parts[blendIdx+1] = part;
			// Each part gets a fresh copy of the base skeleton, so mergeModels sees equal bone
			// counts. rawMatrix arrays are shared with the base, not copied.
			part.nodes = new Bone[ basePose.nodes.length ];
			for( int boneIdx=0; boneIdx<part.nodes.length; boneIdx++ ) {
				Bone srcBone = basePose.nodes[boneIdx];
				Bone blendBone = (part.nodes[boneIdx] = new Bone() );
				blendBone.rawMatrix = srcBone.rawMatrix;
				blendBone.parentIndex = srcBone.parentIndex;
				blendBone.transform.copyFrom( srcBone.transform );
			}
			// A negative target bone means bone 0.
			int targetBone = (targetBones[blendIdx]<0) ? 0 : targetBones[blendIdx];
			
			// All of the part's vertices are bound to the single target bone, starting at vertex
			// 0.
			part.nodes[ targetBone ].firstVertex = 0;
			part.nodes[ targetBone ].vertexCount = part.timestamps.length;
				
			long offX=0, offY=0, offZ=0;
			if( offsets[blendIdx] != null ) {
				float x=offsets[blendIdx].getX(), y=offsets[blendIdx].getY(), z=offsets[blendIdx].getZ();
				// The offset is rotated by the target bone's 3x3 part, with elements 0, 4 and 8
				// weighting x, y and z, and so on. It is then truncated to whole units.
				offX = (long)(part.nodes[ targetBone ].transform.get( 0 ) * x
					+ part.nodes[ targetBone ].transform.get( 4 ) * y
					+ part.nodes[ targetBone ].transform.get( 8 ) * z );
				offY = (long)(part.nodes[ targetBone ].transform.get( 1 ) * x
					+ part.nodes[ targetBone ].transform.get( 5 ) * y
					+ part.nodes[ targetBone ].transform.get( 9 ) * z );
				offZ = (long)(part.nodes[ targetBone ].transform.get( 2 ) * x
					+ part.nodes[ targetBone ].transform.get( 6 ) * y
					+ part.nodes[ targetBone ].transform.get( 10 ) * z );
			}
			
			for( int vertIdx=0; vertIdx<part.timestamps.length; vertIdx++ ) {
				part.cellY[ vertIdx ] = targetBone;
				part.cellX[ vertIdx ] = 0;
				long data=0;
				// Each 16-bit lane gets its own offset, shifted into place and masked back to the
				// lane. For example, an x lane of 0x0010 with offX 5 becomes 0x0015.
				data |= ((part.timestamps[ vertIdx ] + (offX << 0 ))) & 0xffff;
				data |= ((part.timestamps[ vertIdx ] + (offY << 16))) & 0xffff0000L;
				data |= ((part.timestamps[ vertIdx ] + (offZ << 32))) & 0xffff00000000l;
				part.timestamps[ vertIdx ] = data;
			}
		}
		// With no blend paths, mergeModels returns the base model unchanged.
		FrameInfo blendedModel = mergeModels( parts );
		return writeModel( blendedModel, path );
	}
	

	//*************************************************************
	public final static FrameInfo loadModelWithBones( ResourceSource source, String filename, FrameInfo sourceBones, int dupIdx ) {
		byte[] data = IoUtils2.readResource( source, filename );
		// The model is rebound to sourceBones. dupIdx chooses among source bones with identical
		// transforms.
		return remapBones( data, filename, sourceBones, dupIdx );
	}
	
	//*************************************************************
	public final static FrameInfo remapBones( byte[] data, String filename, FrameInfo sourceBones, int dupIdx ) {
		FrameInfo mdl = readModel( data, filename );
		// rebuild vertex/bone associations
		Bone[] oldBones = new Bone[ mdl.nodes.length ];
		// Keeps the model's own bones, since mdl.nodes is replaced at the end.
		System.arraycopy( mdl.nodes, 0, oldBones, 0, oldBones.length );
		Bone[] newBones = new Bone[ sourceBones.nodes.length ];
		for( int boneIdx=0; boneIdx<newBones.length; boneIdx++ ) {
			Bone srcBone = sourceBones.nodes[boneIdx];
			Bone bone = (newBones[boneIdx] = new Bone() );
			// The new skeleton copies the source's transforms, parents and raw matrices, so later
			// edits do not reach sourceBones.
			bone.transform = new Matrix4(srcBone.transform);
			bone.parentIndex = srcBone.parentIndex;
			bone.rawMatrix = new short[ srcBone.rawMatrix.length ];
			System.arraycopy( srcBone.rawMatrix, 0, bone.rawMatrix, 0, srcBone.rawMatrix.length );
		}
		
		for( int boneIdx=0; boneIdx<oldBones.length; boneIdx++ ) {
			Bone oldBone = oldBones[ boneIdx ];
			// Bones without vertices are dropped. A bone with no match throws with a localized
			// message that includes the file name and bone index.
			if( oldBone.vertexCount == 0 ) continue;
			int matchIdx = findMatchingBone( sourceBones.nodes, oldBone.transform, dupIdx );
			if( matchIdx < 0 ) {
				throw new RuntimeException( CoreUtil.replaceAll( MessageUtils.getText(189), new String[]{"",filename,"", "" + boneIdx} ));
			}
			Bone newBone = newBones[ matchIdx ];
			if( oldBone.firstVertex <= -1 ) { throw new RuntimeException( "inv vert sort" ); }
			newBone.vertexCount = oldBone.vertexCount;
			newBone.firstVertex = oldBone.firstVertex;
			// Points each moved vertex at its new bone, so that cellY and cellX stay consistent
			// for mergeModels.
			for( int vIdx=0; vIdx<newBone.vertexCount; vIdx++ ) {
				mdl.cellY[ newBone.firstVertex + vIdx ] = matchIdx;
				mdl.cellX[ newBone.firstVertex + vIdx ] = newBone.firstVertex;
			}
		}
		mdl.nodes = newBones;
		return mdl;
	}
	
	
	//*************************************************************
	public static RenderNode writeModel( FrameInfo data, String path ) {
		// Output is built in a fixed 16384-byte array, so a larger model makes a write throw
		// ArrayIndexOutOfBoundsException.
		final int nData = 16384;
		
		BitBuffer bitData = new BitBuffer( nData );
		// "MB" and three bytes, as loadImage and the readers (which skip five bytes) expect.
		byte[] newData = new byte[] { 'M', 'B', 0, 0, 0 };
		bitData.writeBytes( newData );
		// readModel reads this type byte, where 0 means there is no per-vertex block. It then
		// skips the two bytes that follow.
		bitData.writeByte( 0 );
		bitData.writeBytes( new byte[2] );
		
		bitData.writeShort( data.timestamps.length );
		
		// The field order matches readModel's header: nTris, two size pairs, bone count, part
		// count, an ignored field, a color flag, then four skipped bytes. A modified model puts
		// its sizes in the second pair, writes 0 as the part count and parts.length as the color
		// flag, so readModel takes its single-part path and reads the color.
		if( data.modified ) {
			bitData.writeShort( 0 );
			bitData.writeShort( 0 );
			bitData.writeShort( data.nodes.length );
			bitData.writeShort( data.sizeY );
			bitData.writeShort( data.sizeX - data.sizeY );
			bitData.writeShort( 0 );
			bitData.writeShort( 1 );
			bitData.writeShort( data.parts.length );
			
			bitData.writeShort( data.sizeY );
			bitData.writeShort( data.sizeX - data.sizeY );
		}
		else {
			bitData.writeShort( data.sizeY );
			bitData.writeShort( data.sizeX - data.sizeY );
			bitData.writeShort( data.nodes.length );
			bitData.writeShort( 0 );
			bitData.writeShort( 0 );
			bitData.writeShort( data.parts.length );
			bitData.writeShort( 1 );
			bitData.writeShort( 0 );
			bitData.writeShort( 0 );
			bitData.writeShort( 0 );
		
			// Only the unmodified path writes the explicit part list, which readModel reads as
			// start/count pairs.
			for( int partIdx=0; partIdx<data.parts.length; partIdx++ ) {
				bitData.writeShort( data.parts[partIdx].start );
				bitData.writeShort( data.parts[partIdx].count );
			}
		}
		
		bitData.flushBits();
		
		// Vertices go out in groups of up to 64. Each header byte holds count-1 in its low six
		// bits and 3 in its top two, which readModel maps to 16-bit fields, so each vertex takes
		// six bytes. For example, 70 vertices give header 63|0xc0 with 64 vertices, then 5|0xc0
		// with 6.
		for( int trianIdx=0; trianIdx<data.timestamps.length; trianIdx++ ) {
			if( (trianIdx % 64) == 0 ) {
				int nCountdown = data.timestamps.length - trianIdx;
				if( nCountdown > 64 ) { nCountdown = 64; }
				nCountdown -= 1;
				bitData.writeByte( nCountdown | 0xc0 );
			}
			bitData.writeLong( data.timestamps[ trianIdx ], 6 );
		}
		bitData.flushBits();
		// These are the four bit widths readModel reads next: pixel 8, each vertex index 16, high
		// bytes 8, and the single high value 8, or 0 when unmodified.
		bitData.writeByte( 8 );
		bitData.writeByte( 16 );
		bitData.writeByte( 8 );
		bitData.writeByte( (data.modified) ? 8 : 0 );
		if( data.modified ) {
			bitData.writeInt( data.color );
			int vIdx=0;
			for( ; vIdx < data.sizeY; vIdx++ ) {
				// The pixel is shifted right because readModel shifts it left by one when a color
				// is present. Three-entry items store three 16-bit indices in six bytes, and
				// four-entry items store four in eight.
				bitData.writeByte( data.pixelData[vIdx]>>>1 );	
				bitData.writeLong( data.seedLow[vIdx], 6 );	
				bitData.writeByte( (int)data.seedHigh[vIdx] );	
			}
			for( ; vIdx < data.sizeX; vIdx++ ) {
				bitData.writeByte( data.pixelData[vIdx]>>>1 );	
				bitData.writeLong( data.seedLow[vIdx], 8 );	
				bitData.writeByte( (int)data.seedHigh[vIdx] );	
			}
		}
		else {
			int vIdx=0;
			for( ; vIdx < data.sizeY; vIdx++ ) {
				// Unmodified items store seedHigh as mt*2 bytes, matching readModel's nMap.
				bitData.writeByte( data.pixelData[vIdx] );
				bitData.writeLong( data.seedLow[vIdx], 6 );	
				bitData.writeLong( data.seedHigh[vIdx], 6 );	
			}
			for( ; vIdx < data.sizeX; vIdx++ ) {
				bitData.writeByte( data.pixelData[vIdx] );
				bitData.writeLong( data.seedLow[vIdx], 8 );	
				bitData.writeLong( data.seedHigh[vIdx], 8 );	
			}
		}
		
		bitData.flushBits();
		// readModel derives each bone's firstVertex from the running sum of counts, so vertices
		// must be stored bone by bone in node order.
		for( int nodeIdx=0; nodeIdx<data.nodes.length; nodeIdx++ ) {
			Bone bone = data.nodes[ nodeIdx ];
			bitData.writeShort( bone.vertexCount );
			bitData.writeShort( bone.parentIndex );
			for( int i=0; i<12; i++ ) {
				bitData.writeShort( bone.rawMatrix[i] );
			}
		}
		bitData.flushBits();

		// readModel skips these 20 trailing bytes.
		bitData.writeBytes( new byte[20] );

		// The whole 16384-byte array is passed, including the unused zero tail.
		RenderNode node = (RenderNode)SceneNode.fromBytes( bitData.data );

		if( ResourceStore.loadLog != null ) {
			ResourceStore.loadLog.addElement( new Object[]{ path, node } );
		}
		
		return node;
	}
    
	//*************************************************************
	public static FrameInfo mergeModels( FrameInfo[] frameData ) {
		FrameInfo mergedModel = null;
		// A single model is returned as the same instance, not a copy.
		if( frameData == null || frameData.length == 0 ) { throw new IllegalArgumentException(); }
		if( 1 == frameData.length ) { return frameData[0]; }
		
		mergedModel = new FrameInfo();
		// Flags and color come only from the first model.
		mergedModel.modified = frameData[0].modified;
		mergedModel.color = frameData[0].color;
		{
			int nVert=0;
			int nParts=0;
			for( int dmIdx=0; dmIdx<frameData.length; dmIdx++ ) {
				FrameInfo fmdData= frameData[dmIdx];
				mergedModel.sizeY += fmdData.sizeY;
				mergedModel.sizeX += fmdData.sizeX;
				nParts += fmdData.parts.length;
				nVert += fmdData.timestamps.length;
			}
			mergedModel.parts = new VertexSpan[ nParts ];
			mergedModel.timestamps = new long[ nVert ];
			mergedModel.pixelData = new byte[ mergedModel.sizeX ];
			mergedModel.seedLow = new long[ mergedModel.sizeX ];
			mergedModel.seedHigh = new long[ mergedModel.sizeX ];
			// Bone count and skeleton come from the first model, and every model must have the
			// same count or "inv bone" is thrown.
			mergedModel.nodes = new Bone[ frameData[0].nodes.length ];
			for( int dmIdx=0, rIdx=0; dmIdx<frameData.length; dmIdx++ ) {
				FrameInfo fmdData= frameData[dmIdx];
				if( fmdData.nodes.length != mergedModel.nodes.length ) { throw new RuntimeException( "inv bone" ); }
				for( int lIdx=0; lIdx<fmdData.parts.length; lIdx++ ) {
					VertexSpan lim = new VertexSpan();
					// Part starts and counts are copied verbatim, not shifted by earlier models.
					lim.start = fmdData.parts[lIdx].start;
					lim.count = fmdData.parts[lIdx].count;
					mergedModel.parts[ rIdx++ ] = lim;
				}
			}
			
			// vertMap[model][bone] holds where that model's vertices for that bone begin in the
			// merged array, or -1 if it has none.
			int[][] vertMap = new int[frameData.length][frameData[0].nodes.length];
			int vIdx=0;
			// Vertices are grouped by bone, then by model. For example, if bone 0 has 3 vertices
			// in model 0 and 2 in model 1, they land at 0-2 and 3-4, and bone 1 starts at 5.
			for( int bIdx=0; bIdx<mergedModel.nodes.length; bIdx++ ) {
				Bone baseBone = frameData[0].nodes[bIdx];
				mergedModel.nodes[bIdx] = new Bone();
				mergedModel.nodes[bIdx].parentIndex = baseBone.parentIndex;
				mergedModel.nodes[bIdx].rawMatrix = baseBone.rawMatrix;
				
				for( int dmIdx=0; dmIdx<frameData.length; dmIdx++ ) {
					FrameInfo fmdData= frameData[dmIdx];
					Bone bone = fmdData.nodes[bIdx];
					if( bone.vertexCount == 0 ) {
						vertMap[dmIdx][bIdx] = -1;
						continue;
					}
					vertMap[dmIdx][bIdx] = vIdx;
					
					for( int vIdx2=0; vIdx2<bone.vertexCount; vIdx2++ ) {
						mergedModel.timestamps[ vIdx++ ] = fmdData.timestamps[ bone.firstVertex + vIdx2 ];
					}
					mergedModel.nodes[bIdx].vertexCount += bone.vertexCount;
				}
			}
			// Returns null when the bones' vertex counts do not account for every vertex.
			if( vIdx != mergedModel.timestamps.length ) { return null; }
			
			// first the 3-vertex entries of every model, then the 4-vertex entries
			for( int mt=3, pxIdx=0; mt<=4; mt++ ) {
				for( int dmIdx=0; dmIdx<frameData.length; dmIdx++ ) {
					FrameInfo fmdData= frameData[dmIdx];
					int lowX = 0;
					int hiX = fmdData.sizeX;
					// Entries below sizeY use three vertex indices, and those from sizeY to sizeX
					// use four.
					if( mt == 3 ) { lowX = 0; hiX = fmdData.sizeY; }
					else { lowX = fmdData.sizeY; hiX = fmdData.sizeX; }
					for( int x=lowX; x<hiX; x++ ) {
						mergedModel.pixelData[pxIdx] = fmdData.pixelData[x];
						mergedModel.seedHigh[pxIdx] = fmdData.seedHigh[x];
						for( int bIdx=0; bIdx<mt; bIdx++ ) {
							// Each 16-bit index is translated through its bone. For example,
							// source vertex 7 in a bone starting at 5 has local offset 2, and if
							// that bone's merged start is 20, it becomes 22. It returns null if
							// the bone has no merged vertices.
							int srcVx = (int)(fmdData.seedLow[x]>>(bIdx*16)) & 0xFFFF;
							int srcBone = fmdData.cellY[srcVx];
							int srcLoc = srcVx - fmdData.cellX[srcVx];
							int dstVx = vertMap[dmIdx][srcBone];
							if( dstVx < 0 ) { return null; }
							mergedModel.seedLow[pxIdx] |= ((long)(srcLoc + dstVx))<<(bIdx*16);
						}
						pxIdx++;
					}
				}
			}
		}
		
		return mergedModel;
	}

	//*************************************************************
	static boolean matchesTransform( Matrix4 xfmA, Matrix4 xfmB ) {
		for( int mIdx=0; mIdx<16; mIdx++ ) {
			// Entries 3, 7, 11 and 15 are compared unscaled, and the others in units of 1/4096. A
			// truncated difference above 1 fails, so 0.5 and 0.50024 (2048 vs 2049) still match.
			float v = (mIdx % 4 == 3) ? 1 : 4096;
			int m0 = (int)(xfmA.get( mIdx ) * v);
			int m1 = (int)(xfmB.get( mIdx ) * v);
			if( Math.abs(m0-m1) > 1 ) { return false; }
		}
		return true;
	}

    
	//*************************************************************
	public final static FrameInfo readModel( byte[] data, String modelName ) {
		parsing = false;
		FrameInfo loadedModel;
		loadedModel = new FrameInfo();

		BitBuffer mdl = new BitBuffer( data );
		if( mdl == null ) { loadedModel = null; }
		else {
			boolean bSolid = false;
			
			mdl.bytePos += 5;
			
			int nIndirect=0;
			nIndirect = mdl.readBits( 8 );
			// Every type value yields one part per stored part entry. Only type 2 sets bSolid.
			if( nIndirect == 0 ) { nIndirect = 1; }
			else if( nIndirect == 2 ) { nIndirect = 1; bSolid = true; }
			else { nIndirect = 1; bSolid = false; }
			mdl.bytePos += 2;
			
			int nTris = 0;
			nTris = mdl.readBits( 16 );
			int minSize = 0, maxSize = 0;
			minSize = maxSize = mdl.readBits( 16 );
			// Each size pair is stored as a start and a length. maxSize becomes the end, sizeX,
			// with the three-entry items below sizeY.
			maxSize += mdl.readBits( 16 );
			
			int nBones = 0;
			nBones = mdl.readBits( 16 );
			int minSize2 = 0, maxSize2 = 0;
			minSize2 = maxSize2 = mdl.readBits( 16 );
			maxSize2 += mdl.readBits( 16 );
			// nIndirect becomes the stored part count. A nonzero part count together with a
			// nonzero color flag is rejected.
			nIndirect *= mdl.readBits( 16 );
			mdl.readBits( 16 );
			int nCol = mdl.readBits( 16 );
			if( nIndirect > 0 && nCol > 0 ) { throw new RuntimeException( "solidCol err" ); }
			mdl.bytePos += 4;
			
			if( nIndirect > 0 ) {
				loadedModel.sizeY = minSize;
				loadedModel.sizeX = maxSize;
				
				loadedModel.parts = new VertexSpan[ nIndirect ];
				for( int rIdx2=0; rIdx2<nIndirect; rIdx2++ ) {
					loadedModel.parts[ rIdx2 ] = new VertexSpan();
					loadedModel.parts[ rIdx2 ].start = mdl.readBits( 16 );
					loadedModel.parts[ rIdx2 ].count = mdl.readBits( 16 );
				}
			}
			else {
				loadedModel.modified = true;
				loadedModel.sizeY = minSize2;
				loadedModel.sizeX = maxSize2;
				
				loadedModel.parts = new VertexSpan[ 1 ];
				for( int rIdx2=0; rIdx2<1; rIdx2++ ) {
					loadedModel.parts[ rIdx2 ] = new VertexSpan();
					// The modified layout gets one part spanning the four-entry range.
					loadedModel.parts[ rIdx2 ].start = minSize2;
					loadedModel.parts[ rIdx2 ].count = maxSize2 - minSize2;
				}
			}
			
			loadedModel.timestamps = new long[ nTris ];
			// read the body
			for( int tIdx=0; tIdx < nTris; ) {
				// Group header: the low six bits give count-1, and the next two choose the field
				// width. Codes 0, 1, 2 and 3 give 8, 10, 13 and 16 bits.
				int nSpacing = mdl.readBits( 6 ) + 1;
				int nBits = mdl.readBits( 2 );
				nBits = (1 == nBits) ? 2 : (2 == nBits) ? 5 : (3 == nBits) ? 8 : 0;
				nBits += 8;
				for( int qIdx=tIdx + nSpacing; tIdx < qIdx; tIdx++ ) {
					// Fields are sign-extended and then masked, so -3 at 10 bits is stored as lane
					// value 0xFFFD.
					loadedModel.timestamps[ tIdx ] |= ((long)(mdl.readSignedBits( nBits ) & 0xFFFF) << (long)(0));
					loadedModel.timestamps[ tIdx ] |= ((long)(mdl.readSignedBits( nBits ) & 0xFFFF) << (long)(16));
					loadedModel.timestamps[ tIdx ] |= ((long)(mdl.readSignedBits( nBits ) & 0xFFFF) << (long)(32));
				}
			}
			if( bSolid ) {
				// The per-vertex block of type 2 starts byte-aligned. It is consumed, and its
				// values are not kept: 7 bits, then 3 more if the value was 64, or else 8.
				if( mdl.bitPos != 0 ) { mdl.bytePos += ((mdl.bitPos + 7) / 8); mdl.bitPos = 0; }
				for( int cIdx=0; cIdx < nTris; cIdx++ ) {
					int col = mdl.readBits( 7 );
					if( 64 == col ) { int extra = mdl.readBits( 3 ); }
					else { int extra = mdl.readBits( 8 ); }
				}
			}
			
			if( mdl.bitPos != 0 ) { mdl.bytePos += ((mdl.bitPos + 7) / 8); mdl.bitPos = 0; }
					
			// These are the bit widths for pixel, each vertex index, each high byte, and the
			// single high value, in writeModel's order.
			int nbLow = mdl.readBits( 8 );
			int nbLowMap = mdl.readBits( 8 );
			int nbHigh = mdl.readBits( 8 );
			int nbHigh2 = mdl.readBits( 8 );
			
			loadedModel.pixelData = new byte[ loadedModel.sizeX ];
			loadedModel.seedLow = new long[ loadedModel.sizeX ];
			loadedModel.seedHigh = new long[ loadedModel.sizeX ];
			
			if( nCol != 0 ) {
				loadedModel.color = mdl.readBits( 32 );
			}
			
			int pxIdx=0;
			// first the 3-vertex entries, then the 4-vertex entries
			for( int mt=3; mt<=4; mt++ ) {
				int lowX = 0;
				int hiX = 0;
				if( mt == 3 ) { hiX = loadedModel.sizeY; }
				else { lowX = loadedModel.sizeY; hiX = loadedModel.sizeX; }
				// With no color, seedHigh is packed from mt*2 bytes of nbHigh bits. With a color,
				// a single nbHigh2-bit value replaces it.
				int nMap = ((nCol == 0) ? (mt * 2) : 0);
				
				for( int x=lowX; x<hiX; x++ ) {
					loadedModel.pixelData[pxIdx] = (byte)mdl.readBits( nbLow );
					for( int bIdx=0; bIdx<mt; bIdx++ ) {
						long ssLow = mdl.readBits( nbLowMap );
						loadedModel.seedLow[pxIdx] |= (ssLow << (bIdx*16));
					}
					for( int bIdx=0; bIdx<nMap; bIdx++ ) {
						long ssHigh = ((long)mdl.readBits( nbHigh )) << (bIdx*8);
						loadedModel.seedHigh[pxIdx] |= ssHigh;
					}
					if( nCol != 0 ) {
						loadedModel.pixelData[pxIdx] <<= 1;
						long ssHigh = mdl.readBits( nbHigh2 );
						loadedModel.seedHigh[pxIdx] = ssHigh;
					}
					pxIdx++;
				}
			}
			
			if( mdl.bitPos != 0 ) { mdl.bytePos += ((mdl.bitPos + 7) / 8); mdl.bitPos = 0; }
	
			loadedModel.nodes = new Bone[ nBones ];
						
			loadedModel.cellY = new int[ loadedModel.timestamps.length ];
			loadedModel.cellX = new int[ loadedModel.timestamps.length ];
			int vIdx = 0;
			// firstVertex is a running sum of vertex counts. The parent index is signed, and a
			// negative value means a root. A parent must come earlier in the list, because its
			// world transform is read here.
			for( int bIdx=0; bIdx < nBones; bIdx++ ) {
				loadedModel.nodes[bIdx] = new Bone();
				loadedModel.nodes[bIdx].firstVertex = vIdx;
				loadedModel.nodes[bIdx].vertexCount = mdl.readBits( 16 );
				int parentBone = mdl.readSignedBits( 16 );
				loadedModel.nodes[bIdx].parentIndex = parentBone;
				for( int i=0; i<12; i++ ) {
					short raw = (short)mdl.readBits( 16 );
					loadedModel.nodes[bIdx].rawMatrix[i] = raw;
					float v = raw;
					// This is the inverse of matchesTransform's scaling. Raw 2048 becomes 0.5,
					// while translation entries 3, 7 and 11 stay as stored.
					float x = (i % 4 == 3) ? 1 : 4096;
					v /= x;
					loadedModel.nodes[bIdx].transform.setElement( i, v );
				}
				if( loadedModel.nodes[bIdx].parentIndex >= 0 ) {
					Bone bone = loadedModel.nodes[ loadedModel.nodes[bIdx].parentIndex ];
					Matrix4 nt = loadedModel.nodes[bIdx].transform;
					loadedModel.nodes[bIdx].transform = new Matrix4( bone.transform );
					loadedModel.nodes[bIdx].transform.multiply( nt );
				}
				for( int vIdx2=0; vIdx2<loadedModel.nodes[bIdx].vertexCount; vIdx2++ ) {
					// Fills the per-vertex bone index and bone start that remapBones and
					// mergeModels use.
					loadedModel.cellY[ loadedModel.nodes[bIdx].firstVertex + vIdx2 ] = bIdx;
					loadedModel.cellX[ loadedModel.nodes[bIdx].firstVertex + vIdx2 ] = loadedModel.nodes[bIdx].firstVertex;
				}
				vIdx += loadedModel.nodes[bIdx].vertexCount;
			}
			// Skips the 20 trailing bytes that writeModel appends.
			mdl.bytePos += 20;
			
			if( mdl.bytePos != mdl.data.length ) { 
			}
		}
	
		return loadedModel;
	}
	
	//*************************************************************
	public final static FrameInfo loadModel( ResourceSource source, String filename ) {
		byte[] data = IoUtils2.readResource( source, filename );
		// Reads the resource bytes and parses them with the model's own skeleton, without
		// remapping.
		return readModel( data, filename );
	}
	
}
//*****************************************************************************
