package unnamed;

/**
 * A map as the title and the field show it, read from map/field/&lt;name&gt;/ in the map archive:
 * config.txt (SceneConfig, with one section per layer naming its root models), the height map
 * heightmap.bmp (an 8-bit BitmapColorTable at HEIGHTMAP_ACCURACY), and the placed objects of
 * obj.csv. The layer models are drawn in render pass 0. A sub-map (render mode 1, the
 * "btf_01" battle variant) is drawn only while a battle runs, the main map (mode 0) otherwise.
 */
public class Scene implements Updatable, Renderable {

	static final String HEIGHTMAP_FILE = "heightmap.bmp";

	public SceneConfig sceneConfig = new SceneConfig();
	public ColorTable cameraRef;
	public int renderMode;

	private GroupBase[] models = new GroupBase[0];
	private ObjectRenderer objects;
	private final Matrix4 transform = new Matrix4();

	/**
	 * layer picks one layer of the config; -1 loads them all.
	 */
	public Scene(ResourceSource source, String name, int layer) {
		String path = Localizer.fieldKey(name);
		sceneConfig.load(source, path + "config.txt");
		cameraRef = new BitmapColorTable(source, path + HEIGHTMAP_FILE, sceneConfig.heightmapAccuracy);

		int count = 0;
		for (int i = 0; i < sceneConfig.layerCount; i++) {
			if ((layer < 0 || layer == i) && sceneConfig.layerRootModels[i] != null) {
				count += sceneConfig.layerRootModels[i].length;
			}
		}
		models = new GroupBase[count];
		count = 0;
		for (int i = 0; i < sceneConfig.layerCount; i++) {
			if ((layer < 0 || layer == i) && sceneConfig.layerRootModels[i] != null) {
				String[] names = sceneConfig.layerRootModels[i];
				for (int j = 0; j < names.length; j++) {
					models[count++] = (GroupBase) ResourceStore.loadResource(source, path + names[j]);
					GameThread.runGarbageCollection();
				}
			}
		}
		objects = ObjectRenderer.create(this, source, path, name, cameraRef, null);
	}

	boolean isShown() {
		boolean battle = Battle.currentBattle != null && Battle.currentBattle.isActive();
		return renderMode == (battle ? 1 : 0);
	}

	@Override
	public void update2(GameThread game) {
		if (objects != null) {
			objects.update2(game);
		}
	}

	@Override
	public void render(GameThread game, GraphicsSink sink, int pass) {
		if (!isShown()) {
			return;
		}
		if (pass == 0) {
			transform.setIdentity();
			for (int i = 0; i < models.length; i++) {
				models[i].onFrame(GameThread.elapsedTimeMillis);
				sink.drawNodeTransformed(models[i], transform);
			}
		}
		if (objects != null) {
			objects.render(game, sink, pass);
		}
	}

	@Override
	public void dispose() {
		for (int i = 0; i < models.length; i++) {
			models[i].release();
		}
		models = new GroupBase[0];
		if (objects != null) {
			objects.dispose();
			objects = null;
		}
		cameraRef.release();
	}
}
