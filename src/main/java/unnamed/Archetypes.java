/*
 * Loads and holds the shared player-character assets and builds per-actor render models from
 * packed part codes. Those assets are a nine-slot part table, skin and hair palettes read from CSV
 * tables, the base model, motion track, animation names and skeleton. The constructor must run
 * first, because buildModel reads the part settings, palette arrays and baseModel that it fills.
 * applyPartsWithMaps calls buildPartSets, which runs buildModel once per mask in the actor's alpha
 * table. It then stores the models, meshes and shared animation data on the actor, falling back to
 * defaultModel when building throws and recoverOnError is set. readPartData and writePartData move
 * an actor's part fields through a byte stream.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class Archetypes {
	/**
	 * Read by applyPartsWithMaps for its fallback model, so the fallback comes from this shared
	 * instance rather than from the receiver.
	 */
	public static Archetypes instance;

	// Set while the title (loaded) or a field map (mapLoading) holds the part models.
	public static boolean loaded;
	public static boolean mapLoading;
	public static boolean debugMode; // when set, runs garbage collection after every part that is built

	/**
	 * Three packed codes built once at class load; the zero third argument matches what
	 * loadDefaultParts uses when a line has only two fields.
	 */
	public static long defaultPartA = ProfileCodec.packCode(4391937, 4194305, 0);
	public static long defaultPartB = ProfileCodec.packCode(4587521, 4195329, 0);
	public static long defaultPartC = ProfileCodec.packCode(4653057, 4195329, 0);

	// Parts

	public int partCount;
	/**
	 * The nine localized site names that indexOfPart searches, with partCount bounding that
	 * search; the site index is what ProfileCodec.getSite returns for a code.
	 */
	public String[] partNames;

	/**
	 * Per-site settings read by buildModel: the source each part's files come from, noOverlay
	 * drops the part's own palette file, useFaceColor puts the skin palette ahead of it, and
	 * partSizes gives that palette's length; sites 7 and 8 keep size 0.
	 */
	ResourceSource[] partSources;
	boolean[] noOverlay;
	boolean[] useFaceColor;
	int[] partSizes;

	/**
	 * One code array per file in defaultPartFiles, index 0 from pc/boy.txt and 1 from pc/girl.txt;
	 * both stay unassigned if loading fails, since they are set together at the end.
	 */
	public long[][] defaultPartData;
	public String[] defaultPartFiles;

	// Skin colors

	String[] facePalettes;
	/**
	 * Indexed by the CSV ID column, so each array has lineCount + 1 slots; a row without a palette
	 * name leaves its data slot null, which buildModel treats as no palette.
	 */
	String[] palettes;
	int[][] facePaletteData;
	int[][] paletteData;
	public String[] skinNames;

	/* unused */  final int paletteSize = 16;
	/* unused */  final int largePaletteSize = 64;

	/**
	 * Set true at the start of the constructor; when false, applyPartsWithMaps reports a build
	 * failure and returns a message instead of using defaultModel.
	 */
	boolean recoverOnError;
	/**
	 * baseSource wraps the second constructor argument with the profile store's fallback and
	 * defaultSource is the same object; sites 0 and 6 use baseSource, the rest defaultSource.
	 */
	ResourceSource baseSource;
	ResourceSource defaultSource;

	// Hair colors

	int hairPaletteSize;

	/**
	 * Hair tables indexed by CSV ID in the same way as the skin ones; buildModel uses them for
	 * parts it classifies as hair.
	 */
	String[] hairPalettes;
	int[][] hairPaletteData;

	public String[] hairNames;

	// Base model

	FrameInfo baseModel;

	/**
	 * Shared by every actor built here; isMotionTrack compares an actor's track against it by
	 * identity.
	 */
	public SizedNode motionTrack;

	/**
	 * Normalized names from anim.txt, and below them the index table TextTable builds from those
	 * names; both arrays are handed to each actor.
	 */
	public String[] animNames;

	public int[] animIndexes;

	public SkeletonPose skeleton;

	/**
	 * Built from _test/PC_LOD.mbac against the base model's bones; it is the fallback model, and
	 * isDefaultModel tests an actor's first model against it by identity.
	 */
	public RenderNode defaultModel;

	/**
	 * Loads in a fixed order: the part table must exist before any palette, because palette files
	 * are read through partSources. A failure anywhere in the try is reported and skips the
	 * remaining loads, leaving later fields null, but loadDefaultParts still runs.
	 */
	public Archetypes(ResourceSource source, ResourceSource source2) {
		super();

		try {
			recoverOnError = true;

			// Initialize
			baseSource = ProfileStore.instance.wrapWithFallback(source2);
			defaultSource = baseSource;
			initPartTable();
			// A collection runs after each large load step to free temporaries before the next
			// one.
			GameThread.runGarbageCollection();

			// Skin colors
			loadSkinPalettes(source);
			GameThread.runGarbageCollection();

			// Hair colors
			hairPaletteSize = 32;
			// Each hair palette has hairPaletteSize (32) entries and is read through site 3's
			// source.
			CsvTable csv4 = new CsvTable(source, "cons/hair_col.csv");
			hairPalettes = new String[csv4.lineCount + 1];
			hairPaletteData = new int[csv4.lineCount + 1][];
			hairNames = new String[csv4.lineCount + 1];

			// A row ID must lie in 0..lineCount because it indexes the arrays directly; a larger
			// ID throws, and the catch ends construction early.
			while (csv4.nextRow()) {
				int id = csv4.getInt("ID");
				hairPalettes[id] = csv4.getStringOr("\u30d1\u30ec\u30c3\u30c8", null); // palette
				hairNames[id] = csv4.getString("\u540d\u79f0"); // name

				if (hairPalettes[id] != null) {
					hairPaletteData[id] = IoUtils2.readIntTableFromSource(partSources[3], hairPalettes[id], hairPaletteSize);
				}
			}

			GameThread.runGarbageCollection();

			// Load base model
			baseModel = ModelLoader.loadModel(source, new StringBuilder().append("pc/anim/").append("model.mbac").toString());
			GameThread.runGarbageCollection();

			// Handle motion track
			motionTrack = (SizedNode)ResourceStore.loadResource(source, new StringBuilder().append("pc/anim/").append("anim.mtra").toString());
			GameThread.runGarbageCollection();

			// Handle animation index
			animNames = TextTable.instance.normalizeNames(IoUtils2.readResourceLines(source, new StringBuilder().append("pc/anim/").append("anim.txt").toString()));
			GameThread.runGarbageCollection();
			animIndexes = TextTable.instance.buildIndices(animNames);
			GameThread.runGarbageCollection();

			// Skeleton + default model
			RenderNode node = (RenderNode)ResourceStore.loadResource(source, new StringBuilder().append("pc/anim/").append("model.mbac").toString());
			GameThread.runGarbageCollection();
			skeleton = new SkeletonPose(node, new PropertyMap(source, new StringBuilder().append("pc/anim/").append("bone.txt").toString()), 0.01F);
			GameThread.runGarbageCollection();
			// Loaded with bone limit 1 against baseModel, the LOD test model becomes defaultModel.
			defaultModel = ModelLoader.writeModel(ModelLoader.loadModelWithBones(source, "_test/PC_LOD.mbac", baseModel, 1), "_test/PC_LOD.mbac");
		} catch (Exception e) {
			GameThread.reportErrorWith("", e);
		}

		// Load default parts
		loadDefaultParts();
		GameThread.runGarbageCollection();
	}

	// Look up hair model from table and clamp index

	public static long fetchHairModel(int hairStyle, int category) {
		int index = CoreUtil.clampInt(hairStyle, 1, DifficultyTable.instance.hairTypeCount - 1);
		return category == 0 ? DifficultyTable.instance.hairMaleModels[index] : DifficultyTable.instance.hairFemaleModels[index];
	}

	// Look up face model from table and clamp index

	public static long fetchAltEntry(int hairStyle, int category) {
		int index = CoreUtil.clampInt(hairStyle, 0, DifficultyTable.instance.faceTypeCount - 1);
		return category == 0 ? DifficultyTable.instance.faceMaleModels[index] : DifficultyTable.instance.faceFemaleModels[index];
	}

	// Read persistent part data from stream

	public static void readPartData(Actor actor1, DataInput input) throws IOException {
		byte skin = input.readByte();
		byte body = input.readByte();
		byte face = input.readByte();
		byte hair = input.readByte();
		short flags = input.readShort();
		byte variant = input.readByte();
		// The key count is one unsigned byte, so at most 255 keys.
		long[] keys = new long[input.readUnsignedByte()];

		for (int k = 0; k < keys.length; k++) {
			keys[k] = input.readLong();
		}

		short rev = input.readShort();
		byte[][][] bins = readSkinMaps(input);

		if (DebugFlags.showFieldInfo) {
			int sets = bins != null ? bins.length : 0;
			int usedBins = 0;

			if (bins != null) {
				for (int s = 0; s < sets; s++) {
					for (int b = 0; b < 3; b++) {
						if (bins[s][b] != null) {
							usedBins++;
						}
					}
				}
			}

			if (sets > 0) {
				GameThread.instance.logMessage(new StringBuilder().append("rev=").append(rev).append("setS_num=").append(sets)
					.append("/").append(keys.length).append(",binS_num=").append(usedBins).toString());
			}
		}

		// Without skin maps, and unless ultra download is enabled, the keys are dropped so the
		// check below leaves the actor's key ring as it was.
		if (bins == null && !GameThread.ultraDownloadEnabled) {
			keys = new long[0];
		}

		IoUtil.expectEndMarker(input);

		// Replaces keyRing, terrainData and revision only when keys remain and the actor has no
		// codes, different codes, or a changed skin, face, hair or variant. It compares against
		// the actor's old values, so it must run before they are overwritten below.
		if (keys.length > 0 && (actor1.codes == null || !equalKeys(keys, actor1.codes) || actor1.skinId != skin || actor1.faceId != face || actor1.hairId != hair || actor1.variant != variant)) {
			actor1.keyRing = keys;
			actor1.terrainData = bins;
			actor1.revision = rev;
		}

		actor1.skinId = skin;
		actor1.bodyId = body;
		actor1.faceId = face;
		actor1.hairId = hair;
		actor1.flags = flags;
		actor1.variant = variant;
	}

	// Check if two key sets are equal

	public static boolean equalKeys(long[] keysA, long[] keysB) {
		boolean equal = false;
		if (keysA == keysB) {
			equal = true;
		} else if (keysA != null && keysB != null && keysA.length == keysB.length) {
			for (int k = 0; k < keysA.length; k++) {
				if (keysA[k] != keysB[k]) {
					return equal;
				}
			}
			equal = true;
		}

		return equal;
	}

	// Write persistent part data to stream

	public static void writePartData(DataOutput output, Actor actor1) throws IOException {
		output.writeByte(actor1.skinId);
		output.writeByte(actor1.bodyId);
		output.writeByte(actor1.faceId);
		output.writeByte(actor1.hairId);
		output.writeShort(actor1.flags);
		output.writeByte(actor1.variant);

		if (actor1.codes == null) {
			output.writeByte(0);
		} else {
			output.writeByte(actor1.codes.length);

			for (int k = 0; k < actor1.codes.length; k++) {
				output.writeLong(actor1.codes[k]);
			}
		}

		output.writeShort(actor1.revision);
	}

	// Set up part table

	private void initPartTable() {
		partNames = new String[9];
		partSources = new ResourceSource[9];
		noOverlay = new boolean[9];
		useFaceColor = new boolean[9];
		partSizes = new int[9];
		partCount = 9;

		partNames[0] = MessageUtils.getText(176);
		partSizes[0] = 64;
		partSources[0] = baseSource;

		partNames[1] = MessageUtils.getText(177);
		partSizes[1] = 64;
		partSources[1] = defaultSource;

		partNames[2] = MessageUtils.getText(178);
		partSizes[2] = 64;
		noOverlay[2] = true;
		partSources[2] = defaultSource;

		partNames[3] = MessageUtils.getText(179);
		partSizes[3] = 64;
		partSources[3] = defaultSource;

		partNames[4] = MessageUtils.getText(180);
		partSizes[4] = 32;
		partSources[4] = defaultSource;

		partNames[5] = MessageUtils.getText(181);
		partSizes[5] = 128;
		useFaceColor[5] = true;
		partSources[5] = defaultSource;

		partNames[6] = MessageUtils.getText(182);
		partSizes[6] = 128;
		useFaceColor[6] = true;
		partSources[6] = baseSource;

		partNames[7] = MessageUtils.getText(183);
		partSources[7] = defaultSource;

		partNames[8] = MessageUtils.getText(184);
		partSources[8] = defaultSource;
	}

	// Load default part definitions

	private void loadDefaultParts() {
		try {
			String[] paths = {"pc/boy.txt", "pc/girl.txt"};
			long[][] data = new long[paths.length][];

			for (int k = 0; k < paths.length; k++) {
				// Reads through ResourceSource.instance, not through either constructor source.
				String[] lines = IoUtils2.readResourceLines(ResourceSource.instance, paths[k]);
				Vector nonEmpty = new Vector();

				for (int i = 0; i < lines.length; i++) {
					if (lines[i].length() > 0) {
						nonEmpty.addElement(lines[i]);
					}
				}

				// Empty lines are dropped so they do not become codes; the copy is skipped when
				// none were found.
				if (lines.length != nonEmpty.size()) {
					lines = new String[nonEmpty.size()];
					nonEmpty.copyInto(lines);
				}

				long[] codes = new long[lines.length];

				for (int i = 0; i < lines.length; i++) {
					int count = CoreUtil.countChar(lines[i], 44) + 1;
					String[] fields = CoreUtil.split(lines[i], (char)44, count);
					codes[i] = ProfileCodec.packCode(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), count >= 3 ? Integer.parseInt(fields[2]) : 0);
				}

				data[k] = codes;
			}

			// Store result
			defaultPartFiles = paths;
			defaultPartData = data;
		} catch (Exception e) {
			// Any failure, including a non-numeric field, is reported, and neither
			// defaultPartFiles nor defaultPartData is assigned.
			GameThread.reportErrorWith("def_parts_err", e);
		}
	}

	// Load skin color palettes

	private void loadSkinPalettes(ResourceSource source) throws IOException {
		CsvTable csv1 = new CsvTable(source, "cons/skin_col.csv");
		palettes = new String[csv1.lineCount + 1];
		facePalettes = new String[csv1.lineCount + 1];
		paletteData = new int[csv1.lineCount + 1][];
		facePaletteData = new int[csv1.lineCount + 1][];
		skinNames = new String[csv1.lineCount + 1];

		while (csv1.nextRow()) {
			int id = csv1.getInt("ID");

			palettes[id] = csv1.getStringOr("\u30d1\u30ec\u30c3\u30c8", null); // palette
			facePalettes[id] = csv1.getStringOr("\u9854\u30d1\u30ec\u30c3\u30c8", null); // face palette
			skinNames[id] = csv1.getString("\u8868\u793a\u540d"); // display name

			if (palettes[id] != null) {
				paletteData[id] = IoUtils2.readIntTableFromSource(partSources[5], palettes[id], 16);
			}

			if (facePalettes[id] != null) {
				facePaletteData[id] = IoUtils2.readIntTableFromSource(partSources[2], facePalettes[id], 64);
			}
		}
	}

	// Read skin map entries from stream

	public static byte[][][] readSkinMaps(DataInput input) throws IOException {
		int count = input.readUnsignedByte();
		byte[][][] data;

		if (count > 0) {
			data = new byte[count][3][];

			for (int i = 0; i < count; i++) {
				for (int k = 0; k < 3; k++) {
					data[i][k] = IoUtil.readBinary(input);
				}
			}
		} else {
			data = (byte[][][])null;
		}

		return data;
	}

	/**
	 * Returns the site index of a localized part name, searching only the first partCount names.
	 */
	public int indexOfPart(String name) {
		return CoreUtil.requireIndexOf(partNames, 0, partCount, name);
	}

	/**
	 * Builds one model from the codes whose site bit is set in partMask. Each selected part's mesh
	 * is remapped onto baseModel, and its texture is loaded with a palette chain into meshList in
	 * code order. The part models are then merged and written under the actor's name. On any
	 * exception, every mesh placed in meshList is disposed and the array cleared before
	 * rethrowing.
	 */
	public RenderNode buildModel(LeafNode[] meshList, Actor actor1, long[] partCodes, int partMask, byte[][][] skinMaps) throws IOException {
		RenderNode model;

		try {
			int haird = DifficultyTable.palette[actor1.colorSet];
			int[] baseColor = DifficultyTable.colorTable[actor1.colorSet];
			int skinId = actor1.skinId;
			int hairId = actor1.hairId;
			int bodyColorIndex = actor1.getBodyColorIndex();
			int partCount = 0;
			int i;

			// This first pass only counts the selected codes to size partModels; buildPartSets
			// sizes meshList with the same count.
			for (i = 0; i < partCodes.length; i++) {
				if (CoreUtil.testBit(partMask, ProfileCodec.getSite(partCodes[i]))) {
					partCount++;
				}
			}

			FrameInfo[] partModels = new FrameInfo[partCount];
			FrameInfo base = baseModel;
			if (base == null) {
				throw new RuntimeException("inv base");
			}

			int partIdx;
			for (i = 0, partIdx = 0; i < partCodes.length; i++) {
				int partSite = ProfileCodec.getSite(partCodes[i]);
				if (CoreUtil.testBit(partMask, partSite)) {
					int partType = ProfileCodec.getType(partCodes[i]);
					// All three file names derive from the code and the actor variant; for
					// noOverlay sites the palette name is then dropped.
					String modelPath = ProfileCodec.formatMbacName("pc/parts/", partCodes[i], actor1.variant);
					String texPath = ProfileCodec.formatBmpName("pc/parts/", partCodes[i], actor1.variant);
					String palettePath = ProfileCodec.formatActName("pc/parts/", partCodes[i], actor1.variant);
					ResourceSource src = partSources[partSite];

					if (noOverlay[partSite]) {
						palettePath = null;
					}

					int size5 = partSizes[partSite];
					int hasTex;
					int[] texColor;
					byte[] modelData;
					byte[] texData;

					// skinMaps is indexed by code position, not by the compacted part index. In
					// each set, slot 0 replaces the mesh, slot 1 the texture and slot 2 the
					// palette, and each falls back to the resource file when null or unparsed;
					// hasTex records that the texture came from the map.
					if (skinMaps != null && skinMaps[i] != null) {
						modelData = skinMaps[i][0];
						texData = skinMaps[i][1];
						hasTex = texData != null ? 1 : 0;

						if (modelData == null) {
							modelData = IoUtils2.readResource(src, modelPath);
						}

						if (texData == null) {
							texData = IoUtils2.readResource(src, texPath);
						}

						if (palettePath != null) {
							if (skinMaps[i][2] == null) {
								texColor = null;
							} else {
								texColor = IoUtils2.readIntTable(skinMaps[i][2], palettePath, size5);
							}

							if (texColor == null) {
								texColor = IoUtils2.readIntTableFromSource(src, palettePath, size5);
							}
						} else {
							texColor = null;
						}
					} else {
						modelData = IoUtils2.readResource(src, modelPath);
						texData = IoUtils2.readResource(src, texPath);
						texColor = palettePath == null ? null : IoUtils2.readIntTableFromSource(src, palettePath, size5);
						hasTex = 0;
					}

					// Site 0 with type 2, 5, 6 or 7 is remapped with a bone limit of 2; every
					// other part uses 1.
					int boneLimit = partSite == 0 && (partType == 2 || partType == 5 || partType == 6 || partType == 7) ? 2 : 1;
					int hairType;
					int hairColorIndex;

					// Site 3 with type 1, 3 or 5 takes a hair palette; type 5 picks its color by
					// the body color index instead of hairId.
					if (partSite == 3 && (partType == 1 || partType == 3 || partType == 5)) {
						hairType = 1;
					} else {
						hairType = 0;
					}

					if (partSite == 3 && partType == 5) {
						hairColorIndex = bodyColorIndex;
					} else {
						hairColorIndex = hairId;
					}

					partModels[partIdx] = ModelLoader.remapBones(modelData, modelPath, base, boneLimit);
					if (partModels[partIdx] == null) {
						throw new RuntimeException(new StringBuilder().append(modelPath).append(":err").toString());
					}

					int[][] texPalettes;
					int[] palSizes;
					int hasPalette;

					// Site 0 with a non-negative color-set palette uses the color set's table,
					// ahead of its own palette when it has one. Other parts put a hair palette, or
					// the skin palette on useFaceColor sites, ahead of their own. Without their
					// own palette, noOverlay sites use the face palette alone, and plain parts get
					// none. For example, site 5 with size 128 chains 16 skin entries, then 128 of
					// its own.
					label177: {
						if (partSite != 0 || haird < 0) {
							if (texColor != null) {
								if (hairType == 0) {
									if (useFaceColor[partSite]) {
										texPalettes = new int[][]{paletteData[skinId], texColor};
										palSizes = new int[]{16, size5};
										hasPalette = texPalettes[0] != null ? 1 : 0;
									} else {
										texPalettes = new int[][]{texColor};
										palSizes = new int[]{size5};
										hasPalette = 0;
									}
								} else {
									texPalettes = new int[][]{hairPaletteData[hairColorIndex], texColor};
									palSizes = new int[]{hairPaletteSize, size5};
									hasPalette = texPalettes[0] != null ? 1 : 0;
								}
								break label177;
							}

							if (hairType == 0) {
								if (useFaceColor[partSite]) {
									palSizes = new int[]{16};
									texPalettes = new int[][]{paletteData[skinId]};
									hasPalette = texPalettes[0] != null ? 1 : 0;
								} else if (noOverlay[partSite]) {
									palSizes = new int[]{64};
									texPalettes = new int[][]{facePaletteData[skinId]};
									hasPalette = texPalettes[0] != null ? 1 : 0;
								} else {
									palSizes = null;
									texPalettes = (int[][])null;
									hasPalette = 0;
								}
							} else {
								palSizes = new int[]{hairPaletteSize};
								texPalettes = new int[][]{hairPaletteData[hairColorIndex]};
								hasPalette = texPalettes[0] != null ? 1 : 0;
							}
						} else {
							if (texColor != null) {
								int[] p = new int[]{baseColor.length, size5};
								texPalettes = new int[][]{baseColor, texColor};
								palSizes = p;
								hasPalette = 0;
							} else {
								int[] p = new int[]{baseColor.length};
								texPalettes = new int[][]{baseColor};
								palSizes = p;
								hasPalette = 0;
							}
						}
					}

					// Copy the texture data before patching when it came from the caller's skin maps
					byte[] texSpec;
					label165: {
						// hasPalette marks that a shared leading palette was found; only together
						// with a skin-map texture is the copy made, and otherwise patchAndLoad
						// gets the array as loaded.
						if (palSizes != null) {
							if (hasPalette != 0 && hasTex != 0) {
								texSpec = new byte[texData.length];
								System.arraycopy(texData, 0, texSpec, 0, texSpec.length);
								break label165;
							}
						}

						texSpec = texData;
					}

					LeafNode mesh;
					// Parts with no palette chain are parsed unpatched through the fallback
					// parser.
					if (palSizes != null) {
						mesh = ResourceStore.patchAndLoad(texPath, texSpec, palSizes, texPalettes);
					} else {
						mesh = ResourceStore.parseWithFallback(texPath, texData);
					}

					meshList[partIdx] = mesh;
					if (debugMode) {
						GameThread.runGarbageCollection();
					}

					partIdx++;
				}
			}

			// Merging waits until every selected part has loaded, so a single failed part leaves
			// no merged model.
			model = ModelLoader.writeModel(ModelLoader.mergeModels(partModels), actor1.name);
			if (debugMode) {
				GameThread.runGarbageCollection();
			}
		} catch (Exception e) {
			ResourceUtil.disposeAll(meshList);
			CoreUtil.fill(meshList, null);
			throw e;
		}

		return model;
	}

	/**
	 * Same as applyPartsWithMaps with no skin maps, so every part loads from resource files.
	 */
	public String applyParts(Actor actor1, long[] partCodes) {
		return applyPartsWithMaps(actor1, partCodes, (byte[][][])null);
	}

	/**
	 * Returns null on success, "noArg" for an empty code list (leaving the actor untouched), or a
	 * message text when building fails and recovery is off. With recovery on, a failure logs the
	 * exception and gives the actor only defaultModel with null meshes and usesFallback set, and
	 * the rest of the actor setup still runs.
	 */
	public String applyPartsWithMaps(Actor actor1, long[] partCodes, byte[][][] skinMaps) {
		String error = null;
		boolean fallback = false;
		RenderNode[] models;
		LeafNode[][] meshLists;

		if (partCodes.length == 0) {
			error = "noArg";
		} else {
			Object[] sets;

			try {
				sets = buildPartSets(actor1, partCodes, actor1.alphaTable, skinMaps);
				models = (RenderNode[])sets[0];
				meshLists = (LeafNode[][])sets[1];
			} catch (Exception e) {
				if (!recoverOnError) {
					GameThread.reportErrorWith(MessageUtils.getText(35), e);
					return MessageUtils.getText(185);
				}

				Diagnostics.logException("let_skin_change", e);
				models = new RenderNode[]{instance.defaultModel};
				sets = null;
				meshLists = (LeafNode[][])sets;
				fallback = true;
			}

			// The radius starts at 0.01 and is scaled by 0.97 for any nonzero variant, giving
			// 0.0097.
			actor1.radius = 0.01F;
			if (actor1.variant != 0) {
				actor1.radius *= 0.97F;
			}

			actor1.models = models;
			actor1.meshes = meshLists;
			actor1.usesFallback = fallback;
			actor1.motionTrack = motionTrack;
			actor1.bodyData = motionTrack;
			actor1.names = animNames;
			actor1.stateIndices = animIndexes;
			actor1.partsLoaded = true;
			// codes is set to the requested list even on fallback, so a later readPartData
			// compares against these codes.
			actor1.codes = partCodes;
			actor1.skeleton = skeleton;
			actor1.selectIndex(1);
		}

		return error;
	}

	/**
	 * Produces one model per mask in partMaskSets; a mask that selects no code leaves both its
	 * model and mesh slots null. The meshes built for a mask are also added to that mask's model,
	 * and an exception from any mask ends the loop and propagates.
	 */
	public Object[] buildPartSets(Actor actor1, long[] partCodes, int[] partMaskSets, byte[][][] skinMaps) throws IOException {
		RenderNode[] models = new RenderNode[partMaskSets.length];
		LeafNode[][] modelPartSets = new LeafNode[partMaskSets.length][];

		for (int i = 0; i < partMaskSets.length; i++) {
			int partCount = 0;
			int k;

			for (k = 0; k < partCodes.length; k++) {
				if (CoreUtil.testBit(partMaskSets[i], ProfileCodec.getSite(partCodes[k]))) {
					partCount++;
				}
			}

			if (partCount > 0) {
				modelPartSets[i] = new LeafNode[partCount];
				models[i] = buildModel(modelPartSets[i], actor1, partCodes, partMaskSets[i], skinMaps);
				models[i].addAll(modelPartSets[i]);
			}
		}

		return new Object[]{models, modelPartSets};
	}

	/**
	 * Returns the pc/boy.txt list, and fails with a NullPointerException if the default parts
	 * never loaded.
	 */
	public long[] getDefaultPartData() {
		return defaultPartData[0];
	}

	public boolean isMotionTrack(Actor actor1) {
		return actor1.motionTrack == motionTrack;
	}

	/**
	 * True for actors left on the fallback model after a failed build.
	 */
	public boolean isDefaultModel(Actor actor1) {
		return actor1.models[0] == defaultModel;
	}
}
