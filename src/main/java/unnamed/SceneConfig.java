/*
 * Holds scene settings read from INI files: start position, air, fog, land, sky dome and per-layer
 * values. Field initializers and the constructor set one set of defaults. load calls reset to
 * replace them with a second set, then parses the shared "_sys/config.txt" and then the scene
 * file, so the later file's keys override the earlier ones. parse reads global keys from the
 * unnamed section and one layer from each named section.
 */
package unnamed;

import java.io.IOException;

public class SceneConfig
{
	public static SceneConfig defaults = new SceneConfig();

	public int layerCount;
	public String[] layerNames;
	public String[][] layerRootModels;
	public int[] layerFogEnabled;
	public float[] layerFogDensity;
	public float[] layerFogBegin;
	public float[] layerFogLimit;
	public int[] layerFogColor;
	public int[] layerBackColor;
	public String[] layerRootObjects;

	public String label = "";
	public Vector3 startPosition = new Vector3();
	public int junctionX;
	public int junctionY;
	public int airMode;
	public boolean airEnabled;
	public int airHiColor;
	public int airHiAngle;
	public int airLoColor;
	public int airLoAngle;
	public int fogEnabled = 0;
	public float fogBegin = 0.0f;
	public float fogLimit = 80.0f;
	public int landFogColor = 0;
	public float fogDensity = 0.5f;
	public float landDegree = 60.0f;
	public float landNear = 0.1f;
	public float landFar = 100.0f;
	/**
	 * 0x1A gives 26 slots. parse fills slot 0 from the bare key and slot n from the key with
	 * suffix n+1, up to LAND_BLEND26.
	 */
	public final int[] landBlend = new int[0x1A];
	public final int[] landAlpha = new int[0x1A];
	public final boolean[] landFogEnabled = new boolean[0x1A];
	public float heightmapAccuracy;
	public float characterDumpRangeUp;
	public float characterDumpRangeDown;
	public float cameraDumpRange;
	public int backColor;
	public String backImage;
	public float skydDegree;
	public String skyd;
	public int skydBlend;
	public int skydAlpha;
	public int skydFogEnabled;
	public int skydFogColor;
	public float skydFogBegin;
	public float skydFogLimit;
	public float skydFogDensity;
	public float cameraScale;

	public SceneConfig()
	{
		for (int i = 0; i < 0x1A; i++)
		{
			this.landBlend[i] = 0;
			this.landAlpha[i] = -1;
			this.landFogEnabled[i] = true;
		}
		this.heightmapAccuracy = 0.1f;
		this.characterDumpRangeUp = 3.0f;
		this.characterDumpRangeDown = 3.0f;
		this.cameraDumpRange = 5.0f;
		this.backColor = 0;
		this.skydDegree = 60.0f;
		this.skyd = "";
		this.skydBlend = 0;
		this.skydAlpha = 0;
		this.skydFogEnabled = 0;
		this.skydFogColor = 0;
		this.skydFogBegin = 1.0f;
		this.skydFogLimit = 150.0f;
		this.skydFogDensity = 0.5f;
	}

	/**
	 * Any failure prints the stack trace and rethrows as a RuntimeException without the original
	 * cause; fields set before the failure keep their new values.
	 */
	public void load(ResourceSource source, String s)
	{
		try
		{
			// Resetting first means a key the new files omit takes reset's default, not a value
			// left by an earlier load.
			this.reset();
			parse(source, "_sys/config.txt");
			parse(source, s);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException();
		}
	}

	public void parse(ResourceSource source, String s) throws IOException
	{
		// A missing file is skipped and leaves every field as it was.
		if (source.has(s))
		{
			IniFile iniFile = new IniFile(source, s);
			PropertyMap section = iniFile.getSection("");

			ResourceStore.readVec3(startPosition, section, "START_POSITION", startPosition);
			// Unlike the other keys, these fall back to 0 rather than the current value, so a
			// scene file without them clears what config.txt set.
			junctionX = section.getIntRaw("junction_x", 0);
			junctionY = section.getIntRaw("junction_y", 0);
			// Each default is the current field, so an absent key keeps the value from reset or
			// from the earlier file.
			airEnabled = section.getBooleanOr("AIR_ENABLE", this.airEnabled);
			airHiColor = ResourceStore.parseRgb(section, "AIR_HI_COLOR", airHiColor);
			airHiAngle = section.getInt("AIR_HI_ANGLE", this.airHiAngle);
			airLoColor = ResourceStore.parseRgb(section, "AIR_LO_COLOR", airLoColor);
			airLoAngle = section.getInt("AIR_LO_ANGLE", this.airLoAngle);
			fogEnabled = section.getInt("FOG_ENABLE", this.fogEnabled);
			fogDensity = section.getFloat("FOG_DENSITY", this.fogDensity);
			fogBegin = section.getFloat("FOG_BEGIN", this.fogBegin);
			fogLimit = section.getFloat("FOG_LIMIT", this.fogLimit);
			landFogColor = ResourceStore.parseColor(section, "LAND_FOG_COLOR", this.landFogColor);
			landDegree = section.getFloat("LAND_DEGREE", this.landDegree);
			landNear = section.getFloat("LAND_NEAR", this.landNear);
			landFar = section.getFloat("LAND_FAR", this.landFar);

			for (int j = 0; j < 0x1A; j++)
			{
				String s2;
				// Example: j = 0 reads LAND_BLEND, j = 1 reads LAND_BLEND2 and j = 25 reads
				// LAND_BLEND26; no LAND_BLEND1 key is read.
				if (j == 0) s2 = "";
				else s2 = (j + 1) + "";

				landBlend[j] = ResourceStore.parseBlendFlag(section, "LAND_BLEND" + s2, landBlend[j]);
				landAlpha[j] = section.getInt("LAND_ALPHA" + s2, landAlpha[j]);
				landFogEnabled[j] = section.getBooleanOr("LAND_FOG_ENABLE" + s2, landFogEnabled[j]);
			}

			heightmapAccuracy = section.getFloat("HEIGHTMAP_ACCURACY", this.heightmapAccuracy);

			// When CHARACTER_DUMP_RANGE is present it sets both ranges to one value, and the _UP
			// and _DOWN keys are not read.
			if (section.has("CHARACTER_DUMP_RANGE"))
			{
				characterDumpRangeUp = section.getFloat("CHARACTER_DUMP_RANGE", characterDumpRangeUp);
				characterDumpRangeDown = section.getFloat("CHARACTER_DUMP_RANGE", characterDumpRangeDown);
			}
			else
			{
				this.characterDumpRangeUp = section.getFloat("CHARACTER_DUMP_RANGE_UP", this.characterDumpRangeUp);
				this.characterDumpRangeDown = section.getFloat("CHARACTER_DUMP_RANGE_DOWN", this.characterDumpRangeDown);
			}

			cameraDumpRange = section.getFloat("CAMERA_DUMP_RANGE", this.cameraDumpRange);
			backColor = ResourceStore.parseRgb(section, "BACK_COLOR", this.backColor);
			backImage = section.getValue("BACK_IMAGE", this.backImage);
			skyd = section.getValue("SKYD", this.skyd);
			skydDegree = section.getFloat("SKYD_DEGREE", this.skydDegree);
			skydBlend = ResourceStore.parseBlendFlag(section, "SKYD_BLEND", this.skydBlend);
			skydAlpha = section.getInt("SKYD_ALPHA", this.skydAlpha);
			skydFogEnabled = section.getInt("SKYD_FOG_ENABLE", this.skydFogEnabled);
			skydFogColor = ResourceStore.parseColor(section, "SKYD_FOG_COLOR", this.skydFogColor);
			skydFogDensity = section.getFloat("SKYD_FOG_DENSITY", skydFogDensity);
			skydFogBegin = section.getFloat("SKYD_FOG_BEGIN", skydFogBegin);
			skydFogLimit = section.getFloat("SKYD_FOG_LIMIT", skydFogLimit);

			// The layer arrays get one slot fewer than the section count. The loop visits section
			// indices 0 to sectionCount - 1 and skips any section with an empty name.
			int sectionCount = iniFile.sectionCount() - 1;

			layerRootModels = new String[sectionCount][];
			layerNames = new String[sectionCount];

			layerFogEnabled = new int[sectionCount];
			layerFogDensity = new float[sectionCount];
			layerFogBegin = new float[sectionCount];
			layerFogLimit = new float[sectionCount];
			layerFogColor = new int[sectionCount];
			layerBackColor = new int[sectionCount];
			layerRootObjects = new String[sectionCount];
			// j counts filled layers, so slots after the last filled one stay zero or null, while
			// layerCount is still set to sectionCount.
			int j = 0;

			for (int i = 0; i < sectionCount; i++)
			{
				String sectionName = iniFile.sectionName(i);
				if (sectionName.length() != 0)
				{
					PropertyMap layerSection = iniFile.getSection(sectionName);

					layerNames[j] = sectionName;
					layerRootModels[j] = layerSection.getPrefixed("root_model");
					// Layer values fall back to the global values just parsed, so a layer without
					// FOG_ENABLE takes the global fogEnabled.
					layerBackColor[j] = ResourceStore.parseRgb(layerSection, "BACK_COLOR", this.backColor);
					layerFogEnabled[j] = layerSection.getInt("FOG_ENABLE", this.fogEnabled);
					layerFogDensity[j] = layerSection.getFloat("FOG_DENSITY", this.fogDensity);
					layerFogBegin[j] = layerSection.getFloat("FOG_BEGIN", this.fogBegin);
					layerFogLimit[j] = layerSection.getFloat("FOG_LIMIT", this.fogLimit);
					layerFogColor[j] = ResourceStore.parseColor(layerSection, "LAND_FOG_COLOR", this.landFogColor);
					// root_obj is null when the layer does not set it.
					layerRootObjects[j] = layerSection.getValue("root_obj", null);
					j++;
				}
			}
			layerCount = sectionCount;
		}
	}

	/**
	 * reset's defaults differ from the constructor's: landBlend and skydBlend are -1 rather than
	 * 0, fogLimit is 400 rather than 80, landFar is 430 rather than 100, and backColor is white
	 * rather than 0. It also sets airMode and cameraScale, which neither the constructor nor parse
	 * assigns.
	 */
	protected void reset()
	{
		startPosition.set(0.0f, 0.0f, 0.0f);
		airEnabled = false;
		airMode = 1;
		airHiColor = Graphics.rgb(200, 200, 200);
		airHiAngle = 80;
		airLoColor = Graphics.rgb(50, 50, 50);
		airLoAngle = -20;
		fogEnabled = 0;
		fogBegin = 100.0f;
		fogLimit = 400.0f;
		fogDensity = 0.5f;
		landFogColor = 0xFFFFFF;
		landDegree = 60.0f;
		landNear = 0.1f;
		landFar = 430.0f;

		for (int i = 0; i < 0x1A; i++)
		{
			landBlend[i] = -1;
			landAlpha[i] = -1;
			landFogEnabled[i] = true;
		}

		heightmapAccuracy = 0.1f;
		characterDumpRangeUp = 3.0f;
		characterDumpRangeDown = 3.0f;
		cameraDumpRange = 5.0f;
		backColor = Graphics.rgb(255, 255, 255);
		backImage = null;
		skydDegree = 60.0f;
		skyd = "";
		skydBlend = -1;
		skydAlpha = -1;
		skydFogEnabled = 0;
		skydFogColor = 0xFFFFFF;
		skydFogBegin = 1.0f;
		skydFogLimit = 150.0f;
		skydFogDensity = 0.5f;
		cameraScale = 0.2f;
	}
}
