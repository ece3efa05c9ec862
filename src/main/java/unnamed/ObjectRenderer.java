/*
 * Reads a placement table named "obj.csv" under the given path, loads each distinct model named in
 * it once, and stores each row's position, yaw angle, billboard flag, clip distance, half clip
 * width and fog flag in parallel arrays indexed by instance. On pass 1 only, render transforms
 * each instance into view space and drops those outside a depth window and a widened horizontal
 * wedge. It draws the rest with a fresh translate-plus-Y-rotation matrix and with the draw params
 * chosen by the fog flag. Instances share model objects, so dispose releases the model list rather
 * than the instance list; create checks that the table exists before constructing.
 */
package unnamed;

public class ObjectRenderer implements Updatable, Renderable {
    /**
     * Every array is sized to the table's lineCount, which bounds both the number of distinct
     * models and the number of instances. If anything throws while reading, the exception is
     * logged and instanceCount stays 0, so nothing renders, while modelCount still counts the
     * models already loaded so dispose can release them.
     */
    ObjectRenderer(ResourceSource resources, String path, String name, ColorTable colorTable){

        try{
            String csvPath = path + "obj.csv";

            CsvTable table = new CsvTable(resources, csvPath);

            int n = table.lineCount;
            modelCount = 0;
            String[] modelNames = new String[n];
            models = new GroupBase[n];

            instanceCount = 0;
            positions = new Vector3[n];
            instanceModels = new GroupBase[n];
            angles = new float[n];
            billboards = new boolean[n];
            clipDistances = new float[n];
            clipWidths = new float[n];
            fogEnabled = new boolean[n];

            int i = 0;
            while (table.nextRow()) {
                // モデル名が未登録ならリソースを読み込んで登録する
                String modelName = table.getString("モデル");
                // Linear search over the names registered so far, so a repeated model name reuses
                // the loaded object; for example, rows tree, rock, tree give models [tree, rock],
                // modelCount 2, and instanceModels [tree, rock, tree].
                int modelIndex = CoreUtil.indexOf(modelNames, 0, modelCount, modelName);
                if (modelIndex < 0) {
                    modelIndex = modelCount;
                    modelNames[modelIndex] = modelName;
                    // A resource that is not a GroupBase fails the cast here, and the catch below
                    // handles it like any other read error.
                    models[modelIndex] = (GroupBase)ResourceStore.loadResource(resources, path + modelName);
                    ++modelCount;
                }
                GroupBase modelRenderable = models[modelIndex];

                // 表示オブジェクトを登録する
                positions[i] = readVector(table, "pos_");
                angles[i] = table.getFloatValue("theta");
                billboards[i] = table.getBool("bill");
                instanceModels[i] = modelRenderable;

                // Defaults to 1000 when the column is absent.
                clipDistances[i] = table.getFloatOr("clip_dist", 1000);
                // The width is halved because render compares it with the distance from the view
                // centre line; a csv value of 10 becomes 5.
                clipWidths[i] = table.getFloatOr("clip_width", 10) / 2;
                // Fog defaults to on.
                fogEnabled[i] = table.getBoolean("fog", true);

                ++i;
            }

            instanceCount = i;


        }catch (Exception e){
            Diagnostics.logException(MessageUtils.getText(121),e);
        }

    }

    /**
     * Returns null, without constructing anything, when obj.csv is absent or the existence check
     * throws.
     */
    static ObjectRenderer create(final Scene scene, ResourceSource resourceSource,
                              String path, String name, ColorTable colorTable, DrawParams drawParams) {
        try{
            if(!resourceSource.has(path+"obj.csv")){
                return null;
            }

        }catch (Exception e){
            e.printStackTrace();
            return null;

        }
        final ObjectRenderer instance = new ObjectRenderer(resourceSource,path,name,colorTable);
        // The draw params and scene are set only after construction, so the instance is complete
        // only once create returns.
        instance.texture=drawParams;
        instance.scene=scene;
        return instance;
    }

    /**
     * Builds a vector from three float columns that share a prefix; the prefix "pos_" reads pos_x,
     * pos_y and pos_z.
     */
    static Vector3 readVector(CsvTable table, String name){
        float x=table.getFloatValue(name+"x");
        float y=table.getFloatValue(name+"y");
        float z=table.getFloatValue(name+"z");
        return new Vector3(x,y,z);
    }

    @Override
    public void update2(GameThread gameTime) {

    }

    @Override
    public void render(GameThread gameTime, GraphicsSink sink, int pass) {
        // Passes other than 1 draw nothing from this renderer.
        if(pass==1){
            Camera camera=Camera.instance;

            final Vector3 viewPos=new Vector3();
            // tan of half the field of view is the horizontal half-extent per unit of depth,
            // before the aspect correction below.
            final float xScale= MathUtil.tan(camera.fieldOfView/2);
            final int cx=Display2.getWidth()/2;
            final int cy=Display2.getHeight()/2;
            for(int i=0;i<instanceCount;i++){
                camera.transformPoint(viewPos,positions[i]);
                float vx=viewPos.getX();
                // The view-space Z component serves as depth here; the keep window is -3 <= vy <
                // clip distance.
                float vy=viewPos.getZ();
                if(vy>=clipDistances[i]){
                    continue;
                }
                if(vy<-3){
                    continue;
                }
                // The wedge half-width grows with depth and is widened by the stored half clip
                // width, so an object whose centre is just outside view but whose extent reaches
                // in still draws. For example, with xScale 0.5, an 800x480 display (cx 400, cy
                // 240), depth 10 and half width 5, the limit is 5 + 10*0.5*400/240 ≈ 13.33.
                if(Math.abs(vx)>=clipWidths[i]+vy*xScale*cx/cy){
                    continue;
                }
                // Only instances that pass culling advance their model, and a model shared by
                // several visible instances receives onFrame once per visible instance.
                instanceModels[i].onFrame(GameThread.elapsedTimeMillis);
                // The matrix field is reused for every instance and must be reset each time, or
                // transforms would accumulate.
                transform.setIdentity();
                transform.translateBy(positions[i]);
                if(!billboards[i]){
                    transform.rotate(0,1,0,angles[i]);
                }
                else{
                    // Billboards ignore the csv angle and turn about Y by the camera's pitch plus
                    // 180.
                    transform.rotate(0,1,0,camera.pitch+180);
                }

                if(fogEnabled[i]){
                    sink.applyParams(texture);
                }
                else{
                    // Instances with fog off are drawn with null params instead of the stored
                    // ones.
                    sink.applyParams((DrawParams) null);
                }
                sink.drawNodeTransformed(instanceModels[i],transform);

            }
        }

    }

    @Override
    public void dispose() {
        // Releases each distinct model once; instanceModels holds the same objects and is not
        // walked.
        for (int i = 0; i < modelCount; ++i)
            models[i].release();
    }

    Scene scene;
    DrawParams texture;
    /**
     * Shared scratch matrix, overwritten for each drawn instance.
     */
    Matrix4 transform=new Matrix4();

    /**
     * Number of filled slots at the front of models and of the local name list.
     */
    int modelCount;
    GroupBase[] models;

    int instanceCount;//　表示されているオブジェクトの数
    Vector3[] positions; //　座標を格納
    GroupBase[] instanceModels; //　読み込んだファイルを格納
    float[] angles;
    boolean[] billboards;
    float[] clipDistances; // マクロ clip_dist
    /**
     * Stored as half of the csv value.
     */
    float[] clipWidths; // マクロ clip_width
    boolean[] fogEnabled; // マクロ fog
}
