/*
 * Parses a binary scene stream into a scene graph. load wraps the bytes in a DataReader and hands
 * it to readFile, which checks the header and then reads sections by type code. An object section
 * fills the shared objects table in stream order, creating each element with readObject and
 * resolving links between elements by table index through readReference, so an element can only
 * point at elements stored before it. A node section instead builds a GroupNode directly and
 * returns it. When object sections fill every slot, the element in the last slot is used as
 * MeshResources, uploaded when a GL is given, and wrapped in a GroupNode.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.m3g.RenderD4d;
import javax.microedition.m3g.RenderD4d.SubmeshSortingCenterRule;
import javax.microedition.m3g.RenderD4d.SubmeshSortingRadiusRule;

/**
 * D4dファイルからオブジェクトとグラフを生成するクラス.
 */
public class D4dLoader {

	//デバッグトレース
	public static boolean debug = false;

	/**解析対象のデータ配列*/
	Element [] objects;

	/**
	 * D4dのバイト配列からGroupBaseを生成します.
	 */
	public static GroupBase load( GL10 gl , byte [] bytes ) throws IOException{
		// The stream is closed in the finally block, so it is released even when parsing throws a
		// RuntimeException.
		ByteArrayInputStream stream = new ByteArrayInputStream( bytes );
		try {
			// Each call uses a new loader, so the objects table from one load is never seen by
			// another.
			return new D4dLoader().readFile( gl , new DataReader( stream ) );
		} finally {
			stream.close();
		}
	}
	
	//--------------------------------------------------------------------------------
	//ファイル基本形式型の解析

	
	/**
	 * ファイル文字列のバイト配列を処理します.
	 */
	GroupBase readFile( GL10 gl , final DataReader reader ) throws IOException {
		
		//初期化
		int version;
		int checkSum;
	
		//ヘッダ検出
		if ( reader.readUnsignedShort()!=('4'<<8 | 'D') ) throw new RuntimeException("NotD4dFile");
		// Reached only when the first unsigned short equals ('4'<<8 | 'D'); any other value throws
		// NotD4dFile. A short version and an int checksum follow.
		version = reader.readShort();
		checkSum = reader.readInt();

		// Slots 0 and 1 are reserved because readReference treats any index of 1 or less as null,
		// so the first object goes into slot 2. For a declared count of 3 the array has length 5
		// and objects fill slots 2, 3 and 4.
		objects = new Element[ reader.readUnsignedShort()+2 ];

		//データを読み込み
		int 番号 = 2;
		// Each pass reads one section code byte. Only code 0 keeps the loop going; code 1 returns
		// from inside the loop and any other code throws.
		while ( 番号<objects.length ) {
			int codeType = reader.readUnsignedByte();
			switch ( codeType ) {
			
				case 0 : { //オブジェクトの並び
					// Skips a leading int, then reads the section's byte length, which counts the
					// type and length fields of every object as well as their bodies.
					reader.readInt();
					int remaining = reader.readInt();
					while ( remaining>0 ) {
						int objectType = reader.readUnsignedByte();
						int objectLength = reader.readInt();
						// Marks the start of the object body with a read limit of objectLength, so
						// reset can return to it after readObject has consumed any amount of the
						// body.
						reader.mark( objectLength );
						Element object = readObject( gl , reader , objectType );
						objects[番号] = object;
						//読み取り量によらず次のオブジェクトへ進む
						reader.reset();
						reader.skipData( objectLength );
						// Each object costs its body plus 5 header bytes: 1 type byte and 4 length
						// bytes. An object with a 20-byte body lowers remaining by 25.
						remaining -= objectLength + 5;
						// The slot number advances once per object, so an object's position in the
						// stream is the index other objects use to refer to it.
						番号++;
					}
					// Consumes the int that trails the object section.
					reader.readInt();
					break;
				}

				// A node section builds its result right away and returns, so the objects table
				// and the MeshResources path below are not used for it.
				case 1 : {
					System.out.println("Loader.readFile()");
					GroupNode group = new GroupNode();
					reader.readUnsignedByte();
					int nodeCount = reader.readInt();
					reader.readInt();
					//
					SizedNode bbox = null;
					LeafNode sphere = null;
					RenderNode mesh = null;
					//
					for ( int i=0; i<nodeCount;i++ ) {
						// Each node starts with a 2-byte payload size, a signed byte and a node
						// type byte, then its payload.
						int nodeSize = reader.readUnsignedShort();
						int byteAlign = reader.readByte();
						int nodeType = reader.readUnsignedByte();
						switch( nodeType ) {
							// Mesh payloads start with 6 bytes that are skipped, and the size is
							// reduced by 6 so tmp holds only the rest. A size of 50 gives a
							// 44-byte array.
							case 0xfe : { //メッシュ
								//先頭6バイトを読み飛ばす.
								reader.skipData( 6 );
								nodeSize -=6;
								byte [] tmp = new byte[nodeSize];
								reader.readFully( tmp );
								mesh = (RenderNode) RenderNode.loadFromBytes( gl , tmp );
								break;
							}
							// The whole payload is parsed by LeafNode.loadFromBytes. If a section
							// holds several nodes of one type, the last one read replaces the
							// earlier ones.
							case 0xfd : {
								byte [] tmp = new byte[nodeSize];
								reader.readFully( tmp );
								sphere = (LeafNode) LeafNode.loadFromBytes( gl , tmp );
								break;
							}
							// Parsed by LeafNode.loadFromBytes as well, and the result is then
							// cast to SizedNode.
							case 0xff : {
								byte [] tmp = new byte[nodeSize];
								reader.readFully( tmp );
								bbox = (SizedNode) LeafNode.loadFromBytes( gl , tmp );
								break;
							}
						}
					}
					// The sphere is added to the mesh and the box is attached at index 0. Then all
					// three are added as children of the group, mesh first.
					mesh.add( sphere );
					mesh.attach(bbox, 0);
					group.addChild( mesh );
					group.addChild( bbox );
					group.addChild( sphere );
					return group;
				}

				// Any section code other than 0 or 1 stops loading with an exception.
				default :
					throw new RuntimeException("CompressedData is unsuported");
			}
		}
		
		// After the loop 番号 equals objects.length, so 番号-1 is the last slot. That object must be a
		// MeshResources or the cast throws ClassCastException. The upload happens only when a GL
		// is given.
		if ( gl!=null ) MeshResources.upload( gl , (MeshResources) objects[番号-1] );

		GroupNode group = new GroupNode();

		// The same MeshResources instance that was uploaded is wrapped and becomes the only child
		// added here.
		group.addChild( new MeshWrapper( (MeshResources) objects[ 番号-1 ] ) );

		//データを表示
		if ( debug ) MeshResources.dumpElements( System.out , objects );

		//結果を返す.
		return group;
	
	}
	
	
	/**
	 * D4dオブジェクトを一つ取り出す.
	 */
	Element readObject( GL10 gl , final DataReader reader , int type ) throws IOException {
		// Works in two passes. The first switch creates an empty element for the type code and the
		// second reads that type's fields in a fixed order, so a field list here must match the
		// stream layout byte for byte.
		Element object;
		switch ( type ) {
			case 0x01 : object = new Interpolator(); break;
			case 0x02 : object = new AnimationTrack(); break;
			case 0x03 : object = new Appearance2(); break;
			case 0x04 : object = new Animation(); break;
			case 0x05 : object = new Animator(); break;
			case 0x06 : object = new CompositingMode(); break;
			case 0x07 : object = new Fog(); break;
			case 0x08 : object = new PolygonMode(); break;
			case 0x09 : object = new Group(); break;
			case 0x0a : object = new Image2D(); break;
			case 0x0b : object = new IndexData(); break;
			case 0x0c : object = new Background(); break;
			case 0x0d : object = new Material(); break;
			case 0x0e : object = new Model(); break;
			// Type 0x0f is rejected before any of its body is read. readFile never resets past it,
			// so loading stops.
			case 0x0f : throw new RuntimeException("MorphingMesh is Unsuprted");
			case 0x10 : object = new SkinnedMesh(); break;
			case 0x11 : object = new SurfaceNode(); break;
			case 0x12 : object = new PrimitiveSlot(); break;
			case 0x13 : object = new KeyframeSequence(); break;
			case 0x14 : object = new VertexBufferView(); break;
			case 0x15 : object = new VertexData(); break;
			case 0x16 : object = new MeshResources(); break;
			// Unknown type codes throw with the code in the message, e.g. InvObjType:23 for 0x17.
			default:
				throw new RuntimeException("InvObjType:"+type);
		}
		
		//各種設定値を読み込む
		switch ( type ) {
			case 0x01 : {
				Interpolator inter = (Interpolator) object;
				// Interpolator body after the header: two floats, two ints, a float and an int of
				// flags.
				readObjectHeader( inter , reader );
				inter.timeScale = reader.readFloat();
				inter.weight = reader.readFloat();
				inter.keyframeCount = reader.readInt();
				inter.interpolation = reader.readInt();
				inter.initialValue = reader.readFloat();
				inter.flags = reader.readInt();
				break;
			}
			case 0x02 : {
				AnimationTrack track = (AnimationTrack) object;
				readObjectHeader( track , reader );
				// Both references must point at slots filled earlier. A slot of another type makes
				// the cast throw, and an index of 0 or 1 gives null.
				track.sequence = (KeyframeSequence) readReference( reader );
				track.interpolator = (Interpolator) readReference( reader );
				track.property = reader.readInt();
				break;
			}
			case 0x03 : {
				Appearance2 appear = (Appearance2) object;
				readObjectHeader( appear , reader );
				// The layer is a signed byte, followed by four references and a counted list of
				// SurfaceNode references. Any entry may be null.
				appear.layer = reader.readByte();
				appear.compositingMode = (CompositingMode) readReference( reader );
				appear.fog = (Fog) readReference( reader );
				appear.polygonMode = (PolygonMode) readReference( reader );
				appear.material = (Material) readReference( reader );
				appear.textures = new SurfaceNode[ reader.readInt() ];
				for ( int i=0; i<appear.textures.length; i++ ) {
					appear.textures[i] = (SurfaceNode) readReference( reader );
				}
				break;
			}
			case 0x04 : {
				Animation anime = (Animation) object;
				readObjectHeader( anime , reader );
				// The blend colour comes first as four unsigned bytes, then the image reference,
				// two blend bytes, four crop ints and two flip flags.
				anime.blendColor = readColor4( reader );
				anime.image = (Image2D) readReference( reader );
				anime.blendSource = reader.readByte();
				anime.blendDestination = reader.readByte();
				anime.cropX = reader.readInt();
				anime.cropY = reader.readInt();
				anime.cropWidth = reader.readInt();
				anime.cropHeight = reader.readInt();
				anime.flipX = reader.readBoolean();
				anime.flipY = reader.readBoolean();
				break;
			}
			case 0x05 : {
				Animator anime = (Animator) object;
				readObjectHeader( anime , reader );
				// Kind 0x30 selects a full 16-float matrix. Every other kind reads two offsets and
				// two scales instead, so the body length depends on this byte.
				anime.kind = reader.readUnsignedByte();
				if (anime.kind == 0x30 ) {
					anime.matrix = readMatrix4( reader );
				} else {
					anime.offsetX = reader.readFloat();
					anime.offsetY = reader.readFloat();
					anime.scaleX = reader.readFloat();
					anime.scaleY = reader.readFloat();
				}
				break;
			}
			case 0x06 : {
				CompositingMode comp = (CompositingMode) object;
				readObjectHeader( comp , reader );
				comp.depthTest = reader.readBoolean();
				comp.colorWrite = reader.readBoolean();
				comp.alphaWrite = reader.readBoolean();
				comp.depthWrite = reader.readBoolean();
				comp.blendMode = reader.readUnsignedByte();
				// The threshold byte is scaled into 0..1: 255 gives 1.0 and 128 gives about 0.502.
				comp.alphaThreshold = reader.readUnsignedByte()/255f;
				comp.depthOffsetFactor = reader.readFloat();
				comp.depthOffsetUnits = reader.readFloat();
				if ( debug ) System.out.printf("d4d_composit mode=%s \n",comp.blendMode);
				break;
			}
			case 0x07 : { //Fog
				Fog fog = (Fog) object;
				readObjectHeader( fog , reader );
				fog.mode = reader.readUnsignedByte();
				// Mode 0x50 is followed by one density float. Any other mode is followed by near
				// and far floats.
				if ( fog.mode == 0x50 ) {
					fog.density = reader.readFloat();
				} else {
					fog.near = reader.readFloat();
					fog.far = reader.readFloat();
				}
				break;
			}
			case 0x08 : { //PolygonMode
				PolygonMode input = (PolygonMode) object;
				readObjectHeader( input , reader );
				input.culling = reader.readUnsignedByte();
				input.shading = reader.readUnsignedByte();
				input.winding = reader.readUnsignedByte();
				input.twoSidedLighting = reader.readBoolean();
				input.localCameraLighting = reader.readBoolean();
				input.perspectiveCorrection = reader.readBoolean();
				break;
			}
			case 0x09 : {
				Group group = (Group) object;
				// Group does not call readObjectHeader directly here. readGroup reaches it through
				// readNode and readTransformable.
				readGroup( group , reader );
				break;
			}
			case 0x0a : {
				Image2D image = (Image2D) object;
				readObjectHeader( image , reader );
				image.format = reader.readUnsignedByte();
				image.mutable = reader.readBoolean();
				image.width = reader.readInt();
				image.height = reader.readInt();
				// Negative sizes are rejected before they feed any array or buffer size.
				if ( image.width<0 || image.height<0 ) throw new RuntimeException("InvImageSize");
				int wid = image.width;
				// Only immutable images carry a palette and pixel array in the stream. A mutable
				// image reads neither, and pixels stays unset.
				if ( !image.mutable ) {
					byte [] palette = readByteArray( reader );
					byte [] pixels = readByteArray( reader );
					// colorType is the number of bytes copied per pixel: format 99 gives 3, format
					// 100 gives 4, and any other format gives 0, which skips decoding.
					int colorType = 
						image.format==99 ? 3
						: image.format==100 ? 4
						: 0;
					if ( colorType>0 ) {
						long pixelCount = (long) image.width * image.height;
						// With a palette each pixel is one index byte, so w*h bytes are needed;
						// without one it is w*h*colorType. For a 4x2 image of format 100 with no
						// palette that is 32 bytes. The long math and the Integer.MAX_VALUE check
						// keep the int product used for the buffer size below from overflowing.
						long needed = palette.length>0 ? pixelCount : pixelCount*colorType;
						if ( pixels.length < needed || pixelCount*colorType > Integer.MAX_VALUE ) {
							throw new RuntimeException("InvImageData");
						}
						// A direct buffer of width*colorType*height bytes is filled row by row,
						// with x inner, so pixel order matches the source's y*width+x layout.
						ByteBuffer buf = ByteBuffer.allocateDirect( image.width * colorType * image.height );
						for ( int y=0; y<image.height; y++ ) {
							for ( int x=0; x<image.width; x++ ) {
								int yx = y*wid+x;
								if ( palette.length>0 ) {
									// The palette index byte is read unsigned and multiplied by
									// colorType. Index 200 with colorType 3 gives offset 600,
									// which needs a palette of at least 603 bytes or the check
									// throws.
									int offset = (pixels[ yx ]&0xff)*colorType;
									if ( offset + colorType > palette.length ) throw new RuntimeException("InvPaletteIndex");
									buf.put( palette , offset , colorType );
								} else {
									// Without a palette, the pixel's own colorType bytes are
									// copied straight from the pixel array.
									buf.put( pixels , yx*colorType , colorType );
								}
							}
						}
						// Rewinds the buffer so readers of image.pixels start at the first pixel.
						buf.position( 0 );
						if ( false ) {
							image.glId = GlUtil.createTexture( null , colorType==3?GL10.GL_RGB:GL10.GL_RGBA, image.width , image.height , buf );
							image.pixels = null;
						} else {
							// The decoded buffer is kept on the image.
							image.pixels = buf;
						}
					}
				}
				if ( debug ) System.out.printf("d4d_image fmt=%s,mut=%s,w=%s,h=%s\n",image.format,image.mutable,image.width,image.height);
				break;
			}
			case 0x0b : { //IndexData
				IndexData index = (IndexData) object;
				readObjectHeader( index , reader );
				// Type codes of 0x80 and above carry an explicit index list. Lower codes describe
				// consecutive indices from a start value.
				int indexType = reader.readUnsignedByte();
				//インデックスデータを収取
				short [] tris = null;
				if ( indexType>=0x80 ) {
					//生ストリップ
					int [] trigs = new int[ reader.readInt() ];
					// The list width follows the type: 0x80 reads 4-byte ints, 0x81 unsigned bytes
					// and 0x82 unsigned shorts.
					if ( indexType == 0x80 ) {
						//４バイト
						for ( int i=0; i<trigs.length; i++ ) {
							trigs[i] = reader.readInt();
						}
					} else if ( indexType == 0x81 ) {
						//1バイト
						for ( int i=0; i<trigs.length; i++ ) {
							trigs[i] = reader.readUnsignedByte();
						}
					} else if ( indexType == 0x82 ) {
						//2バイト
						for ( int i=0; i<trigs.length; i++ ) {
							trigs[i] = reader.readUnsignedShort();
						}
					}
					//ストレート三角ポリゴンへ変換
					//ストリップ数
					int triCount = 0;
					// Each strip of n indices yields max(0, n-2) triangles. Strip lengths [4, 3]
					// give 2+1 = 3 triangles and a 9-entry array; strips shorter than 3 add none.
					int [] strips = new int[ reader.readInt() ];
					for ( int i=0; i<strips.length; i++ ) {
						strips[i] = reader.readInt();
						triCount += Math.max( 0 , strips[i] -2 );
					}
					tris = new short[ triCount*3 ];
					int sindex = 0;
					int tindex = 0;
					// Strips use consecutive runs of the index list; sindex moves by each strip's
					// full length, triangles or not.
					for ( int y=0; y<strips.length; y++ ) {
						int count = strips[y];
						for ( int x=0; x+2<count; x++,tindex++ ) {
							// On odd x the first two corners are swapped so every triangle keeps
							// the same winding. The strip a,b,c,d yields (a,b,c) then (c,b,d). The
							// short cast keeps 16 bits, which readSubmeshGroup reads back
							// unsigned.
							tris[tindex*3+0] = (short) trigs[ sindex + x + ((x+0)%2) ];
							tris[tindex*3+1] = (short) trigs[ sindex + x + ((x+1)%2) ];
							tris[tindex*3+2] = (short) trigs[ sindex + x + 2 ];
						}
						//次のブロック
						sindex += count;
					}
				} else {
					//連番ストリップ
					int first = 0;
					// The start value uses the same widths: 0x00 an int, 0x01 an unsigned byte,
					// 0x02 an unsigned short.
					if ( indexType == 0x00 ) {
						first = reader.readInt();
					} else if ( indexType == 0x01 ) {
						first = reader.readUnsignedByte();
					} else if ( indexType == 0x02 ) {
						first = reader.readUnsignedShort();
					}
					//ストリップ数
					int triCount = 0;
					int [] strips = new int[ reader.readInt() ];
					for ( int i=0; i<strips.length; i++ ) {
						strips[i] = reader.readInt();
						triCount += Math.max( 0 , strips[i] -2 );
					}
					tris = new short[ triCount*3 ];
					int sindex = 0;
					int tindex = 0;
					for ( int y=0; y<strips.length; y++ ) {
						int count = strips[y];
						for ( int x=0; x+2<count; x++,tindex++ ) {
							// Same winding rule with positions offset by first. With first=10 and
							// one strip of 4 this gives (10,11,12) and (12,11,13).
							tris[tindex*3+0] = (short) (sindex+x+((x+0)%2)+first);
							tris[tindex*3+1] = (short) (sindex+x+((x+1)%2)+first);
							tris[tindex*3+2] = (short) (sindex+x+2+first);
						}
						//次のブロック
						sindex += count;
					}
				}
				// The triangle list ends up in a buffer built from tris and stored on the
				// IndexData.
				index.indices = GlUtil.createShortBuffer( tris );
				if ( false ) {
					index.glId = GlUtil.uploadBuffer( null , GL11.GL_ELEMENT_ARRAY_BUFFER , index.indices );
				}
				break;
			}
			case 0x0c : {
				Background back = (Background) object;
				readObjectHeader( back , reader );
				// Three offset floats, a three-byte colour, a mode byte and three scale floats, in
				// that order.
				back.offsetX = reader.readFloat();
				back.offsetY = reader.readFloat();
				back.offsetZ = reader.readFloat();
				back.targetCurve = readColor3( reader );
				back.mode = reader.readUnsignedByte();
				back.scaleX = reader.readFloat();
				back.scaleY = reader.readFloat();
				back.scaleZ = reader.readFloat();
				break;
			}
			case 0x0d : {
				Material mat = (Material) object;
				readObjectHeader( mat , reader );
				// Ambient, emissive and specular are three bytes each; only diffuse carries a
				// fourth byte.
				mat.ambient = readColor3( reader );
				mat.diffuse = readColor4( reader );
				mat.emissive = readColor3( reader );
				mat.specular = readColor3( reader );
				mat.shininess = reader.readFloat();
				mat.vertexColorTracking = reader.readBoolean();
				break;
			}
			case 0x0e : {
				// Model needs no readObjectHeader call here because readSubmeshGroup reads the
				// header through readNode.
				readSubmeshGroup( (Model) object , reader );
				break;
			}
			case 0x10 : { //SkinndMesh
				SkinnedMesh input = (SkinnedMesh) object;
				readObjectHeader( input , reader );
				input.root = (Group) readReference( reader );
				// The four arrays share one count, read once here, and are filled index by index
				// from one interleaved record per entry.
				input.count = reader.readInt();
				input.children = new Drawable2[input.count];
				input.sourceIndices = new int[input.count];
				input.targetIndices = new int[input.count];
				input.weights = new int[input.count];
				int skinningVertCount = 0;
				for ( int i=0; i<input.count; i++ ) {
					input.children[i] = (Drawable2) readReference( reader );
					input.sourceIndices[i] = reader.readInt();
					input.targetIndices[i] = reader.readInt();
					input.weights[i] = reader.readInt();
					//スキニング済みの頂点数
					skinningVertCount += input.targetIndices[i];
				}
				// The printed total is the sum of every entry's targetIndices value and is printed
				// even when debug is off.
				System.out.println("SkinningVertCount="+skinningVertCount);
				break;
			}
			case 0x11 : { //SurfaceNode
				SurfaceNode node = (SurfaceNode) object;
				readObjectHeader( node , reader );
				// A texture reference, a three-byte colour, then a format byte and four flag
				// bytes.
				node.texture = (Image2D) readReference( reader );
				node.material = readColor3( reader );
				node.format = reader.readUnsignedByte();
				node.flagA = reader.readUnsignedByte();
				node.flagB = reader.readUnsignedByte();
				node.flagC = reader.readUnsignedByte();
				node.flagD = reader.readUnsignedByte();
				if ( debug ) System.out.printf("d4d_tex col=%s,mode=%s,ws=%s,wt=%s,filter=%s\n",node.material,node.format,node.flagA,node.flagB,node.flagD);
				break;
			}
			case 0x12 : { //PrimitiveSlot
				PrimitiveSlot prim = (PrimitiveSlot) object;
				readObjectHeader( prim , reader );
				// Two references, a visibility flag and four range ints.
				prim.texture = (Image2D) readReference( reader );
				prim.submesh = (Appearance2) readReference( reader );
				prim.visible = reader.readBoolean();
				prim.rangeStart = reader.readInt();
				prim.rangeCount = reader.readInt();
				prim.baseVertex = reader.readInt();
				prim.indexCount = reader.readInt();
				break;
			}
			case 0x13 : { //KeyframeSequence
				KeyframeSequence keys = (KeyframeSequence) object;
				readObjectHeader( keys , reader );
				keys.interpolation = reader.readUnsignedByte();
				keys.repeatMode = reader.readUnsignedByte();
				// The encoding byte is not stored. It only picks how the key values below are
				// decoded.
				int encoding = reader.readUnsignedByte();
				keys.duration = reader.readInt();
				keys.keyStart = reader.readInt();
				keys.keyEnd = reader.readInt();
				keys.componentCount = reader.readInt();
				keys.keyCount = reader.readInt();
				keys.keyTimes = new int[keys.keyCount];
				keys.keyValues = new float[keys.keyCount][keys.componentCount];
				// Encoding 0 stores each key as an int time followed by componentCount raw floats.
				if ( encoding == 0 ) {
					//生データ
					for ( int i=0; i<keys.keyCount; i++ ) {
						keys.keyTimes[i] = reader.readInt();
						for ( int y=0; y<keys.componentCount; y++ ) {
							keys.keyValues[i][y] = reader.readFloat();
						}
					}
				} else if ( encoding == 1 ) {
					// Encodings 1 and 2 first give a base and a scale float per component,
					// interleaved, and then quantized values.
					float [] bbase = new float[keys.componentCount];
					float [] sscale = new float[keys.componentCount];
					//byte---------------------------------------
					for ( int i=0; i<keys.componentCount; i++ ) {
						bbase[i] = reader.readFloat();
						sscale[i] = reader.readFloat();
					}
					//値をデコーディング
					for ( int i=0; i<keys.keyCount; i++ ) {
						keys.keyTimes[i] = reader.readInt();
						for ( int y=0; y<keys.componentCount; y++ ) {
							// A byte b decodes to b/255*scale+base. With base 2 and scale 4, byte
							// 0 gives 2.0 and byte 255 gives 6.0; encoding 2 is the same with
							// 16-bit values over 65535.
							keys.keyValues[i][y] = (reader.readUnsignedByte()/255f)*sscale[y] + bbase[y];
						}
					}
				} else if ( encoding == 2 ) {
					float [] bbase = new float[keys.componentCount];
					float [] sscale = new float[keys.componentCount];
					//short--------------------------------------
					for ( int i=0; i<keys.componentCount; i++ ) {
						bbase[i] = reader.readFloat();
						sscale[i] = reader.readFloat();
					}
					//値をデコーディング
					for ( int i=0; i<keys.keyCount; i++ ) {
						keys.keyTimes[i] = reader.readInt();
						for ( int y=0; y<keys.componentCount; y++ ) {
							keys.keyValues[i][y] = (reader.readUnsignedShort()/65535f)*sscale[y] + bbase[y];
						}
					}
				}
				break;
			}
			case 0x14 : {
				VertexBufferView buf = (VertexBufferView) object;
				readObjectHeader( buf , reader );
				// A component size of 1 selects byte storage; any other value selects shorts.
				buf.componentSize = reader.readByte();
				buf.componentCount = reader.readByte();
				buf.encoding = reader.readUnsignedByte();
				buf.vertexCount = reader.readUnsignedShort();
				// Values are stored interleaved per vertex, so 100 vertices of 3 components need
				// 300 entries.
				int vertDataLen = buf.vertexCount * buf.componentCount;
				Object vcoords = buf.componentSize == 1
					? (Object) new byte[vertDataLen]
					: (Object) new short[vertDataLen];

				// Only encoding 0, raw values, is accepted.
				if ( buf.encoding != 0 ) throw new RuntimeException("InvVertexEncoding");
				//生データ
				for ( int i=0; i<buf.vertexCount; i++ ) {
					for ( int y=0; y<buf.componentCount; y++ ) {
						if ( vcoords instanceof float [] ) {
							if ( buf.componentSize == 1 ) {
								Array.setFloat( vcoords , buf.componentCount*i+y , reader.readByte() );
							} else {
								Array.setFloat( vcoords , buf.componentCount*i+y , reader.readShort() );
							}
						} else {
							// Component y of vertex i goes to componentCount*i+y, e.g. vertex 2,
							// component 1 with 3 components lands at index 7.
							if ( buf.componentSize == 1 ) {
								Array.setByte( vcoords , buf.componentCount*i+y , reader.readByte() );
							} else {
								Array.setShort( vcoords , buf.componentCount*i+y , reader.readShort() );
							}
						}
					}
				}
				if ( vcoords instanceof float[] ) buf.componentSize = 4;
				// The buffer type follows componentSize: a ByteBuffer for 1 and a ShortBuffer
				// otherwise. VertexData later casts colour buffers to ByteBuffer based on this.
				buf.buffer = vcoords instanceof float[] ? GlUtil.createFloatBuffer( (float[]) vcoords , 0 , vertDataLen )
					: buf.componentSize == 1 ?  GlUtil.createByteBuffer( (byte [] )vcoords )
					: GlUtil.createShortBuffer( (short[]) vcoords );
				if ( false ) {
					buf.glId = GlUtil.uploadBuffer( null , GL11.GL_ARRAY_BUFFER , buf.buffer );
				}
				break;
			}
			case 0x15 : { //VertexData
				VertexData vert = (VertexData) object;
				readObjectHeader( vert , reader );
				// The four bytes read as skinData are the record that later holds minAlpha.
				vert.skinData = readColor4( reader );
				//座標(pos)の記述
				vert.positions = (VertexBufferView) readReference( reader );
				// A decoded coordinate is stored*positionScale+positionBias per axis, as
				// readSubmeshGroup applies it. A stored 100 with scale 0.01 and bias 1 gives 2.0.
				vert.positionBias[0] = reader.readFloat();
				vert.positionBias[1] = reader.readFloat();
				vert.positionBias[2] = reader.readFloat();
				vert.positionScale = reader.readFloat();
				//法線(normal)の記述
				vert.normals = (VertexBufferView) readReference( reader );
				//カラー(色)の記述
				vert.colors = (VertexBufferView) readReference( reader );
				//ＵＶ座標(uv)の記述
				vert.texCoordCount = reader.readInt();
				// The three texture coordinate arrays are all sized by texCoordCount, so index i
				// describes one set in each.
				vert.texCoords = new VertexBufferView[vert.texCoordCount];
				vert.texCoordBias = new float[vert.texCoordCount][3];
				vert.texCoordScale = new float[vert.texCoordCount];
				for ( int i=0; i<vert.texCoordCount; i++ ) {
					vert.texCoords[i] = (VertexBufferView) readReference( reader );
					vert.texCoordBias[i][0] = reader.readFloat();
					vert.texCoordBias[i][1] = reader.readFloat();
					vert.texCoordBias[i][2] = reader.readFloat();
					vert.texCoordScale[i] = reader.readFloat();
					//UVの数があってない.
					if ( vert.texCoords[i].vertexCount != vert.positions.vertexCount ) {
						throw new RuntimeException("inv_vertex_uv_count(uv_count-pos_count):"+(vert.texCoords[i].vertexCount-vert.positions.vertexCount));
					}
					//UVの座標数があってない
					if ( vert.texCoords[i]!=null && vert.texCoords[i].componentCount != 2 ) {
						throw new RuntimeException("inv_vertex_uv_comp_count:"+vert.texCoords[i].componentCount);
					}
				}
				//カラーがアルファを持っているか
				if ( vert.colors != null ) {
					// minAlpha starts at 255 and, for 4-component colours, drops to the smallest
					// unsigned byte in the buffer. Reads use absolute indices, so the buffer's
					// position is untouched.
					vert.skinData.minAlpha = 255;
					if ( vert.colors.componentCount == 4 ) {
						ByteBuffer buf = (ByteBuffer) vert.colors.buffer;
						for ( int i=0,end=buf.limit(); i<end; i++ ) {
							vert.skinData.minAlpha = (short) Math.min( vert.skinData.minAlpha , buf.get(i)&0xff );
						}
					}
				}
				// Positions and normals, when present, must have exactly 3 components.
				if ( vert.positions!=null && vert.positions.componentCount!=3 ) {
					throw new RuntimeException("inv_vertex_pos_comp_count:"+vert.positions.componentCount);
				}
				if ( vert.normals!=null && vert.normals.componentCount!=3 ) {
					throw new RuntimeException("inv_vertex_normal_comp_count:"+vert.normals.componentCount);
				}
				//各種配列の長さチェック
				if ( debug ) {
					// These length checks run only in debug mode and print a warning instead of
					// throwing.
					if ( vert.colors!=null && vert.colors.vertexCount!=vert.positions.vertexCount ) {
						System.err.println("カラーバッファの長さが異常です");
					}
					if ( vert.normals!=null && vert.normals.vertexCount!=vert.positions.vertexCount ) {
						System.err.println("法線バッファの長さが異常です");
					}
					for ( int i=0; i<vert.texCoordCount; i++ ) {
						if ( vert.texCoords[i].vertexCount!=vert.positions.vertexCount ) {
							System.err.println("UVバッファの長さが異常です");
						}
					}
				}
				//-------------------------------------------------------
				if ( vert.colors!=null && vert.colors.componentSize!=1 ) {
					throw new RuntimeException("inv_vertex_color_comp_size:"+vert.colors.componentSize);
				}
				//グレースケールカラーバッファをRGBAに変換
				if ( vert.colors != null && vert.colors.componentCount == 1 ) {
					if ( debug ) System.err.println("グレースケールカラーバッファを変換します");
					// Grayscale expands to RGBA: each byte is copied into three channels and 0xff
					// is added as alpha, so 10 vertices become 40 bytes.
					ByteBuffer buf = (ByteBuffer) vert.colors.buffer;
					byte [] dat = new byte[ buf.limit() * 4 ];
					for ( int i=0; i<buf.limit(); i++ ) {
						dat[ i*4+0 ] = buf.get( i );
						dat[ i*4+1 ] = buf.get( i );
						dat[ i*4+2 ] = buf.get( i );
						dat[ i*4+3 ] = (byte) 0xff;
					}
					vert.colors.componentCount = 4;
					vert.colors.buffer = GlUtil.createByteBuffer( dat );
				}
				//RGBバッファをRGBAに変更
				if ( vert.colors != null && vert.colors.componentCount == 3 ) {
					if ( debug ) System.err.println("RGBカラーバッファを変換します");
					// RGB expands to RGBA by copying limit/3 groups and adding 0xff. A 30-byte
					// buffer holds 10 vertices, which become 10 four-byte entries.
					ByteBuffer buf = (ByteBuffer) vert.colors.buffer;
					byte [] dat = new byte[ buf.limit() * 4 ];
					for ( int i=0; i<buf.limit()/3; i++ ) {
						dat[ i*4+0 ] = buf.get( i*3+0 );
						dat[ i*4+1 ] = buf.get( i*3+1 );
						dat[ i*4+2 ] = buf.get( i*3+2 );
						dat[ i*4+3 ] = (byte) 0xff;
					}
					vert.colors.componentCount = 4;
					vert.colors.buffer = GlUtil.createByteBuffer( dat );
					
					if ( false && vert.colors.glId!=0 ) {
						((GL11) null).glDeleteBuffers( 1 , new int[]{vert.colors.glId} , 0 );
						vert.colors.glId = GlUtil.uploadBuffer( null , GL11.GL_ARRAY_BUFFER , vert.colors.buffer );
					}
				}

				// After the conversions only 4-component colours remain valid; a 2-component
				// buffer, for example, is rejected here.
				if ( vert.colors!=null && vert.colors.componentCount!=4 ) {
					throw new RuntimeException("inv_vertex_color_comp_count:"+vert.colors.componentCount);
				}
				// The debug dump prints each UV as stored value times texCoordScale times the
				// matching bias component, reading byte or short buffers as stored.
				if ( debug ) {
					System.out.printf("d4d_vbuf \n");
					System.out.printf("  vertexCount = %d \n",vert.positions.vertexCount);
					for ( int i=0; i<vert.texCoordCount; i++ ) {
						float u,w;
						System.out.printf("  uv%d =",i);
						if ( vert.texCoords[i].buffer instanceof ByteBuffer ) {
							ByteBuffer buf = (ByteBuffer) vert.texCoords[i].buffer;
							for ( int y=0; y<vert.texCoords[i].vertexCount; y++ ) {
								u = buf.get(y*2+0) * vert.texCoordScale[i] * vert.texCoordBias[i][0];
								w = buf.get(y*2+1) * vert.texCoordScale[i] * vert.texCoordBias[i][1];
								System.out.printf(" (%f,%f),",u,w);
							}
						} else {
							ShortBuffer buf = (ShortBuffer) vert.texCoords[i].buffer;
							for ( int y=0; y<vert.texCoords[i].vertexCount; y++ ) {
								u = buf.get(y*2+0) * vert.texCoordScale[i] * vert.texCoordBias[i][0];
								w = buf.get(y*2+1) * vert.texCoordScale[i] * vert.texCoordBias[i][1];
								System.out.printf(" (%.2f,%.2f),",u,w);
							}
						}
						System.out.println();
					}
					if ( vert.colors!=null ) {
						System.out.printf("  col.num = %d, col.count = %d, col.sizeOf = %d,",vert.colors.vertexCount,vert.colors.componentCount,vert.colors.componentSize);
					}
				}
				break;
			}
			case 0x16 : { //MeshResources
				MeshResources res = (MeshResources) object;
				// readGroup reads the node data and children first, then the animator and track
				// references follow.
				readGroup( res , reader );
				res.animator = (Animator) readReference( reader );
				res.track = (Animation) readReference( reader );
				// Collects draw items into res.pending from the now complete resource, so every
				// object it reaches must already be read.
				DrawItem.collectDrawItems( res.pending , res );
				break;
			}
		}
		return object;
	}
	
	//--------------------------------------------------------------------------------
	//オブジェクトの一部取り出し
	
	static byte[] readByteArray( final DataReader reader ) throws IOException {
		// A negative length throws before anything is read.
		int length = reader.readInt();
		if ( length < 0 ) throw new RuntimeException("InvArrayLength:"+length);
		//実際に読めたデータ量に応じて領域を確保する
		final int chunkSize = 8192;
		// Reading in chunks of at most 8192 bytes makes the output grow with the bytes actually
		// read rather than with the declared length. A length of 20000 is read as 8192, 8192 and
		// 3616.
		ByteArrayOutputStream out = new ByteArrayOutputStream( Math.min( length , chunkSize ) );
		int remaining = length;
		while ( remaining>0 ) {
			byte [] chunk = new byte[ Math.min( remaining , chunkSize ) ];
			reader.readFully( chunk );
			out.write( chunk , 0 , chunk.length );
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}
	
	static Color3 readColor3( final DataReader reader ) throws IOException {
		// Each channel is an unsigned byte, 0..255, in r, g, b order.
		int r = reader.readUnsignedByte();
		int g = reader.readUnsignedByte();
		int b = reader.readUnsignedByte();
		return new Color3( r,g,b );
	}
	
	static Color4 readColor4( DataReader reader ) throws IOException {
		// Same as readColor3 with a fourth unsigned byte read last as alpha.
		int r = reader.readUnsignedByte();
		int g = reader.readUnsignedByte();
		int b = reader.readUnsignedByte();
		int a = reader.readUnsignedByte();
		return new Color4( r,g,b,a );
	}
	
	/**
	 * 先頭の要素を正常に解析済みでなければならない点に注意
	 */
	Object readReference( final DataReader reader ) throws IOException {
		//NULL参照は1以下になる.
		int ref = reader.readInt();
		// Both 0 and 1 mean null, which is why the table reserves those two slots.
		if ( ref <= 1 ) return null;
		// Indices beyond the table fail right away instead of reading past the declared count.
		if ( ref >= objects.length ) throw new ArrayIndexOutOfBoundsException();
		// An empty slot means the target has not been read yet. The object being parsed is stored
		// only after readObject returns, so an object cannot refer to itself.
		if ( objects[ref] == null ) throw new NullPointerException();
		return objects[ref];
	}
	
	/**
	 * Groupの共通プロパティと子要素を解析します.
	 */
	void readGroup( Group object , DataReader reader ) throws IOException {
		// Node data comes first, then the child count and one reference per child. A child entry
		// may be null.
		readNode( object , reader );
		// The child array is built locally and assigned only after every reference has been read.
		Drawable2 [] children = new Drawable2[ reader.readInt() ];
		for ( int i=0; i<children.length; i++ ) {
			children[i] = (Drawable2) readReference( reader );
		}
		object.children = children;
	}
	
	/**
	 * Modelの共通プロパティとサブメッシュの範囲を解析します.
	 */
	void readSubmeshGroup( Model object , DataReader reader ) throws IOException {
		// vertexData must be read earlier and have positions, because the bounds pass below reads
		// them straight away.
		readNode( object , reader );
		// The Model's vertices come from this one VertexData; every submesh index below is checked
		// against its positions.
		object.vertexData = (VertexData) readReference( reader );
		int subCount = reader.readInt();
		object.submeshCount = subCount;
		object.indexBuffers = new IndexBuffer2[subCount];
		object.appearances = new Appearance2[subCount];
		object.submeshCenterCopies = new Vector3[subCount];
		object.submeshCenters = new Vector3[subCount];
		object.submeshRadii = new float[subCount];
		// The bounds start at the opposite float extremes so the first vertex sets every minimum
		// and maximum.
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		float minZ = Float.MAX_VALUE;
		float maxZ = -Float.MAX_VALUE;
		float gx = 0f;
		float gy = 0f;
		float gz = 0f;
		//各範囲の中心座標を計算する.
		for ( int i=0; i<object.vertexData.positions.vertexCount; i++ ) {
			// Each vertex is decoded as stored*positionScale+positionBias while the box and
			// coordinate sums are built in one pass.
			float x = object.vertexData.positions.get( i , 0 ) * object.vertexData.positionScale + object.vertexData.positionBias[0];
			float y = object.vertexData.positions.get( i , 1 ) * object.vertexData.positionScale + object.vertexData.positionBias[1];
			float z = object.vertexData.positions.get( i , 2 ) * object.vertexData.positionScale + object.vertexData.positionBias[2];
			minX = Math.min( minX , x );
			minY = Math.min( minY , y );
			minZ = Math.min( minZ , z );
			maxX = Math.max( maxX , x );
			maxY = Math.max( maxY , y );
			maxZ = Math.max( maxZ , z );
			gx += x;
			gy += y;
			gz += z;
		}
		//中心座標をここで計算しておく
		if ( RenderD4d.centerRule == SubmeshSortingCenterRule.Gravity ) {
			// Gravity uses the mean vertex, First the first vertex, and any other rule the box
			// midpoint. For x values 0, 2 and 10 these give 4, 0 and 5.
			object.center = new Vector3( gx/object.vertexData.positions.vertexCount , gy/object.vertexData.positions.vertexCount , gz/object.vertexData.positions.vertexCount );
		} else if ( RenderD4d.centerRule == SubmeshSortingCenterRule.First ) {
			float x = object.vertexData.positions.get( 0 , 0 ) * object.vertexData.positionScale + object.vertexData.positionBias[0];
			float y = object.vertexData.positions.get( 0 , 1 ) * object.vertexData.positionScale + object.vertexData.positionBias[1];
			float z = object.vertexData.positions.get( 0 , 2 ) * object.vertexData.positionScale + object.vertexData.positionBias[2];
			object.center = new Vector3( x,y,z );
		} else {
			object.center = new Vector3( ( maxX + minX ) * 0.5f , ( maxY + minY ) * 0.5f , ( maxZ + minZ ) * 0.5f );
		}
		//半径をここで計算しておく
		if ( RenderD4d.radiusRule == SubmeshSortingRadiusRule.Box ) {
			// Box gives the distance from the center to the maximum corner, while MinBox and
			// MaxBox take the smallest or largest per-axis gap. For a box 0..4, 0..2, 0..6 with
			// center (2,1,3), Box gives sqrt(14), about 3.74, MinBox 1 and MaxBox 3.
			float x = maxX - object.center.getX();
			float y = maxY - object.center.getY();
			float z = maxZ - object.center.getZ();
			object.radius = MathUtil.sqrt( x * x + y * y + z * z );
		} else if ( RenderD4d.radiusRule == SubmeshSortingRadiusRule.MinBox ) {//最小半径ボックス
			float x = maxX - object.center.getX();
			float y = maxY - object.center.getY();
			float z = maxZ - object.center.getZ();
			object.radius = Math.min( Math.min(x,y) , z );
		} else if ( RenderD4d.radiusRule == SubmeshSortingRadiusRule.MaxBox ) {//最大半径ボックス
			float x = maxX - object.center.getX();
			float y = maxY - object.center.getY();
			float z = maxZ - object.center.getZ();
			object.radius = Math.max( Math.max(x,y) , z );
		} else {
			// Any other radius rule takes the largest vertex distance from the center, starting
			// from the value object.radius already holds.
			for ( int i=0; i<object.vertexData.positions.vertexCount; i++ ) {
				float x = object.vertexData.positions.get( i , 0 ) * object.vertexData.positionScale + object.vertexData.positionBias[0] - object.center.getX();
				float y = object.vertexData.positions.get( i , 1 ) * object.vertexData.positionScale + object.vertexData.positionBias[1] - object.center.getY();
				float z = object.vertexData.positions.get( i , 2 ) * object.vertexData.positionScale + object.vertexData.positionBias[2] - object.center.getZ();
				object.radius = Math.max( object.radius , MathUtil.sqrt( x * x + y * y + z * z ) );
			}
		}
		//保存しておく
		object.centerCopy = new Vector3( object.center );
		//インデックスデータ
		for ( int i=0; i<subCount; i++ ) {
			// Each submesh reads an index buffer reference and an appearance reference, then
			// builds its own bounds from the vertices its indices use.
			object.indexBuffers[i] = (IndexBuffer2) readReference( reader );
			object.appearances[i] = (Appearance2) readReference( reader );
			float subminX = Float.MAX_VALUE;
			float submaxX = -Float.MAX_VALUE;
			float subminY = Float.MAX_VALUE;
			float submaxY = -Float.MAX_VALUE;
			float subminZ = Float.MAX_VALUE;
			float submaxZ = -Float.MAX_VALUE;
			gx = 0f;
			gy = 0f;
			gz = 0f;
			//サブメッシュの集計範囲
			for ( int y=0; y<object.indexBuffers[i].indices.limit(); y++ ) {
				// Indices are stored as shorts, so masking with 0xffff reads them unsigned; a
				// stored -1 becomes 65535. Any index at or past the vertex count throws.
				int p = 0xffff & (int) object.indexBuffers[i].indices.get( y );
				if ( p >= object.vertexData.positions.vertexCount ) throw new ArrayIndexOutOfBoundsException();
				float x = object.vertexData.positions.get( p , 0 ) * object.vertexData.positionScale + object.vertexData.positionBias[0];
				float ty = object.vertexData.positions.get( p , 1 ) * object.vertexData.positionScale + object.vertexData.positionBias[1];
				float tz = object.vertexData.positions.get( p , 2 ) * object.vertexData.positionScale + object.vertexData.positionBias[2];
				subminX = Math.min( subminX , x );
				subminY = Math.min( subminY , ty );
				subminZ = Math.min( subminZ , tz );
				submaxX = Math.max( submaxX , x );
				submaxY = Math.max( submaxY , ty );
				submaxZ = Math.max( submaxZ , tz );
				gx += x;
				gy += ty;
				gz += tz;
			}
			//サブメッシュの範囲を保存しておく
			if ( RenderD4d.centerRule == SubmeshSortingCenterRule.Gravity ) {
				// The mean is taken over indices, not distinct vertices, so a vertex shared by
				// three triangles counts three times.
				object.submeshCenters[i] = new Vector3( gx/object.indexBuffers[i].indices.limit() , gy/object.indexBuffers[i].indices.limit() , gz/object.indexBuffers[i].indices.limit() );
			} else if ( RenderD4d.centerRule == SubmeshSortingCenterRule.First ) {
				// First uses the vertex of the submesh's first index.
				int p = 0xffff & (int) object.indexBuffers[i].indices.get( 0 );
				float x = object.vertexData.positions.get( p , 0 ) * object.vertexData.positionScale + object.vertexData.positionBias[0];
				float y = object.vertexData.positions.get( p , 1 ) * object.vertexData.positionScale + object.vertexData.positionBias[1];
				float z = object.vertexData.positions.get( p , 2 ) * object.vertexData.positionScale + object.vertexData.positionBias[2];
				object.submeshCenters[i] = new Vector3( x,y,z );
			} else {
				object.submeshCenters[i] = new Vector3(
					(subminX + submaxX) * 0.5f ,
					(subminY + submaxY) * 0.5f ,
					(subminZ + submaxZ) * 0.5f
				);
			}
			//サブメッシュの半径をここで求めておく
			if ( RenderD4d.radiusRule == SubmeshSortingRadiusRule.Box ) {
				// The submesh radius follows the same rules as the whole-model radius, measured
				// from the submesh center.
				float x = submaxX - object.submeshCenters[i].getX();
				float y = submaxY - object.submeshCenters[i].getY();
				float z = submaxZ - object.submeshCenters[i].getZ();
				object.submeshRadii[i] = MathUtil.sqrt( x * x + y * y + z * z );
			} else if ( RenderD4d.radiusRule == SubmeshSortingRadiusRule.MinBox ) {//最小半径ボックス
				float x = submaxX - object.submeshCenters[i].getX();
				float y = submaxY - object.submeshCenters[i].getY();
				float z = submaxZ - object.submeshCenters[i].getZ();
				object.submeshRadii[i] = Math.min( Math.min(x,y) , z );
			} else if ( RenderD4d.radiusRule == SubmeshSortingRadiusRule.MaxBox ) {//最大半径ボックス
				float x = submaxX - object.submeshCenters[i].getX();
				float y = submaxY - object.submeshCenters[i].getY();
				float z = submaxZ - object.submeshCenters[i].getZ();
				object.submeshRadii[i] = Math.max( Math.max(x,y) , z );
			} else {
				// The farthest-vertex rule starts from 0.0, the default of the new float array,
				// and again rejects out-of-range indices.
				for ( int y=0; y<object.indexBuffers[i].indices.limit(); y++ ) {
					int p = 0xffff & (int) object.indexBuffers[i].indices.get( y );
					if ( p >= object.vertexData.positions.vertexCount ) throw new ArrayIndexOutOfBoundsException();
					float x = object.vertexData.positions.get( p , 0 ) * object.vertexData.positionScale + object.vertexData.positionBias[0] - object.submeshCenters[i].getX();
					float ty = object.vertexData.positions.get( p , 1 ) * object.vertexData.positionScale + object.vertexData.positionBias[1] - object.submeshCenters[i].getY();
					float tz = object.vertexData.positions.get( p , 2 ) * object.vertexData.positionScale + object.vertexData.positionBias[2] - object.submeshCenters[i].getZ();
					object.submeshRadii[i] = Math.max( object.submeshRadii[i] , MathUtil.sqrt( x * x + ty * ty + tz * tz ) );
				}
			}
			//サブメッシュの中心座標を保存しておく
			object.submeshCenterCopies[i] = new Vector3( object.submeshCenters[i] );
		}
	}
	
	/**
	 * D4dタイプのノードの共通プロパティ値を解析します.
	 */
	void readNode( Drawable2 object , DataReader reader ) throws IOException {
		// The transform and header come first, then two flags and the alpha byte.
		readTransformable( object , reader );
		object.renderingEnabled = reader.readBoolean();
		object.pickingEnabled = reader.readBoolean();
		// Alpha is scaled into 0..1, so 51 gives 0.2.
		object.alpha = reader.readUnsignedByte() / 255f;
		object.scope = reader.readInt();
		object.hasAlignment = reader.readBoolean();
		// The alignment fields are present only when this flag is set; otherwise the targets and
		// references keep their prior values.
		if ( object.hasAlignment ) {
			//zは視線ベクトル, yは上方ベクトル
			object.zTarget = reader.readUnsignedByte();
			object.yTarget = reader.readUnsignedByte();
			object.zReference = (Drawable2) readReference( reader );
			object.yReference = (Drawable2) readReference( reader );
		}
	}
	
	/**
	 * D4dタイプのElementの共通プロパティ値を解析します.
	 */
	void readObjectHeader( Element object , DataReader reader ) throws IOException {
		// The common header is the id, a counted list of track references, then user parameters.
		object.id = reader.readInt();
		// Track references must point at tracks read earlier, and any entry may be null.
		object.tracks = new AnimationTrack[ reader.readInt() ];
		for ( int i=0; i<object.tracks.length; i++ ) {
			object.tracks[i] = (AnimationTrack) readReference( reader );
		}
		// Each parameter is an int id followed by a length-prefixed byte array read by
		// readByteArray.
		object.parameterCount = reader.readInt();
		object.parameterIds = new int[object.parameterCount];
		object.parameterValues = new byte[object.parameterCount][];
		for ( int i=0; i<object.parameterCount; i++ ) {
			object.parameterIds[i] = reader.readInt();
			object.parameterValues[i] = readByteArray( reader );
		}
		// The parameter count is printed whenever it is nonzero, even when debug is off.
		if ( object.parameterCount > 0 ) {
			System.out.println( "userParameterCount="+object.parameterCount );
		}
	}
	
	/**
	 * D4dタイプのTransformableの共通プロパティ値を解析します.
	 */
	void readTransformable( AnimatedTransform object , DataReader reader ) throws IOException {
		// The header comes first, then two optional parts, each led by a boolean flag.
		readObjectHeader( object , reader );
		// The first flag guards translation, a vector copied into diffuse, an angle and an axis.
		// The second flag guards a 4x4 matrix copied into identity.
		if ( reader.readBoolean() ) {
			object.translation.copyFrom( 	readVector3( reader ) );
			object.diffuse.copyFrom( 	readVector3( reader ) );
			object.angle = reader.readFloat();
			object.axis.copyFrom( 		readVector3( reader ) );
		}
		if ( reader.readBoolean() ) {
			object.identity.copyFrom( readMatrix4( reader ));
		}
		//変換行列を計算する
		object.computeMatrix( null );
		// computeMatrix has already run on whichever parts were present; these traces print only
		// in debug mode.
		if (debug) System.out.println("Loader.readTransformable()mov="+object.translation);
		if (debug) System.out.println("Loader.readTransformable()rot="+object.axis+","+object.angle);
		if (debug) System.out.println("Loader.readTransformable()mat="+object.identity);
	}
	
	static Vector3 readVector3( final DataReader reader ) throws IOException {
		// Floats are read in x, y, z order.
		float x = reader.readFloat();
		float y = reader.readFloat();
		float z = reader.readFloat();
		return new Vector3( x , y , z );
	}
	
	static Matrix4 readMatrix4( final DataReader reader ) throws IOException {
		Matrix4 matrix = new Matrix4();
		// The 16 floats are stored by element index 0..15 in stream order, so the matrix layout is
		// whatever setElement maps those indices to.
		for ( int i=0; i<16; i++ ) {
			matrix.setElement( i , reader.readFloat() );
		}
		return matrix;
	}


}
