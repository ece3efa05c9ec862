/*
 * Loads battle layouts from the CSV files listed in haiti/list.txt into parallel arrays, one slot
 * per listed file, and lets applyState push one layout into the running battle. Each slot holds a
 * layout id, two camera setups, up to 6 positions and angles in the boy arrays and up to 12 in the
 * npc arrays. load must run first, since findIndex and applyState read count and the arrays it
 * fills. All of this state lives in the shared INSTANCE.
 */
package unnamed;

import java.lang.reflect.Array;

public class LevelLoader {
   public static final LevelLoader INSTANCE = new LevelLoader();

   /**
    * Layout id per slot, built from the size tag and number in the file name; see load.
    */
   public int[] ids;
   public Vector3[] cameras;
   public float[] cameraZ;
   public float[] cameraAngle;
   public float[] cameraTilt;
   public float[] cameraOffsetY;
   public float[] cameraFov;
   public Vector3[] camera2;
   public float[] camera2Z;
   public float[] camera2Angle;
   public float[] camera2Tilt;
   public float[] camera2Fov;

   /**
    * Number of loaded layouts, which bounds the id search; it is set only after every listed file
    * has been read.
    */
   int count;
   /**
    * Per slot, how many entries of boyPositions and boyAngles are filled; later entries stay null
    * or 0.
    */
   int[] boyCounts;
   Vector3[][] boyPositions;
   float[][] boyAngles;
   int[] npcCounts;
   Vector3[][] npcPositions;
   float[][] npcAngles;
   /**
    * When set, applyState takes its camera values from the final slot, ids.length - 1, instead of
    * the matched one.
    */
   public boolean looping = false;

   LevelLoader() {
   }

   /**
    * Searches the first count ids for idx through CoreUtil.indexOf; a negative result falls back
    * to slot 0.
    */
   int findIndex(int idx) {
      int i = CoreUtil.indexOf(this.ids, 0, this.count, idx);
      return i >= 0?i:0;
   }

   /**
    * Camera values go into the static ActionQueue fields, and boy and npc data go into
    * Battle.currentBattle. The row arrays are assigned by reference, so the battle shares them
    * with this loader. The % count keeps the slot within [0, count), which needs count to be
    * nonzero.
    */
   void applyState(int index) {
      int boyIndex = this.findIndex(index);
      int cameraIndex = this.findIndex(index);
      int boyIndex2 = boyIndex % this.count;
      int cameraIndex2 = cameraIndex % this.count;
      if(this.looping) {
         cameraIndex2 = this.ids.length - 1;
      }

      ActionQueue.cameraPosition.copyFrom(this.cameras[cameraIndex2]);
      ActionQueue.cameraZ = this.cameraZ[cameraIndex2];
      ActionQueue.cameraAngle = this.cameraAngle[cameraIndex2];
      ActionQueue.cameraTilt = this.cameraTilt[cameraIndex2];
      ActionQueue.cameraOffsetY = this.cameraOffsetY[cameraIndex2];
      ActionQueue.cameraFov = this.cameraFov[cameraIndex2];
      ActionQueue.camera2Position.copyFrom(this.camera2[cameraIndex2]);
      ActionQueue.camera2Z = this.camera2Z[cameraIndex2];
      ActionQueue.camera2Angle = this.camera2Angle[cameraIndex2];
      ActionQueue.camera2Tilt = this.camera2Tilt[cameraIndex2];
      ActionQueue.camera2Fov = this.camera2Fov[cameraIndex2];
      Battle.currentBattle.actionQueue.boyPositions = this.boyPositions[boyIndex2];
      Battle.currentBattle.actionQueue.boyAngles = this.boyAngles[boyIndex2];
      Battle.currentBattle.actionQueue.boyCounts = this.boyCounts[boyIndex2];
      Battle.currentBattle.spawnPositions = this.npcPositions[boyIndex2];
      Battle.currentBattle.spawnAngles = this.npcAngles[boyIndex2];
      Battle.currentBattle.slotCount = this.npcCounts[boyIndex2];
   }

   public void load(ResourceSource source) {
      try {
         // entryCount reserves one slot beyond the listed files, and that extra slot is the one
         // looping points applyState at.
         String[] listFiles = IoUtils2.readResourceLines(source, "haiti/" + "list.txt");
         int entryCount = listFiles.length + 1;
         // At most 6 boy rows and 12 npc rows per file; one more row overflows its row array and
         // throws, which ends in the catch below.
         int maxBoy = 6;
         this.ids = new int[entryCount];
         this.cameras = new Vector3[entryCount];
         this.cameraZ = new float[entryCount];
         this.cameraAngle = new float[entryCount];
         this.cameraTilt = new float[entryCount];
         this.cameraOffsetY = new float[entryCount];
         this.cameraFov = new float[entryCount];
         this.camera2 = new Vector3[entryCount];
         this.camera2Z = new float[entryCount];
         this.camera2Angle = new float[entryCount];
         this.camera2Tilt = new float[entryCount];
         this.camera2Fov = new float[entryCount];
         this.boyCounts = new int[entryCount];
         // Array.newInstance with {entryCount, maxBoy} builds a rectangular entryCount by 6 array
         // in one call.
         this.boyPositions = (Vector3[][])Array.newInstance(Vector3.class, new int[]{entryCount, maxBoy});
         this.boyAngles = (float[][])Array.newInstance(Float.TYPE, new int[]{entryCount, maxBoy});
         int maxNpc = 12;
         this.npcCounts = new int[entryCount];
         this.npcPositions = (Vector3[][])Array.newInstance(Vector3.class, new int[]{entryCount, maxNpc});
         this.npcAngles = (float[][])Array.newInstance(Float.TYPE, new int[]{entryCount, maxNpc});

         for(int fileIndex = 0; fileIndex < listFiles.length; ++fileIndex) {
            String fileRelativePath = "haiti/" + listFiles[fileIndex];
            CsvTable csvTable = new CsvTable(source, fileRelativePath);
            int boyIndex = 0;
            int npcIndex = 0;
            int cameraCount = 0;
            int camera2Count = 0;

            while(csvTable.nextRow()) {
               String fileName = IoUtils2.baseName(listFiles[fileIndex]);
               int idBase;
               // The size tag may appear anywhere in the base name and is tested as S_, M_, L_ in
               // that order, giving bases 0, 1000 and 2000, with 10000 for anything else.
               if(fileName.indexOf("S_") >= 0) {
                  idBase = 0;
               } else if(fileName.indexOf("M_") >= 0) {
                  idBase = 1000;
               } else if(fileName.indexOf("L_") >= 0) {
                  idBase = 2000;
               } else {
                  idBase = 10000;
               }

               // The prefix is skipped by length alone. For example, the base name
               // battle_layout_M_003 leaves "003", so the id becomes 1000 + 3 = 1003.
               String numberPart = fileName.substring("battle_layout_*_".length());
               // This is recomputed on every row with the same value, so a file with no rows keeps
               // id 0.
               this.ids[fileIndex] = idBase + Integer.parseInt(numberPart);
               String token = csvTable.getString("npc");
               float x;
               float y;
               float z;
               // Rows whose token starts with boy fill the npc arrays. This test has to come
               // before the b test below, or those rows would land in the boy arrays.
               if(token.startsWith("boy")) {
                  x = csvTable.getFloatValue("x");
                  z = csvTable.getFloatValue("z");
                  this.npcPositions[fileIndex][npcIndex] = new Vector3(x, 0.0F, z);
                  this.npcAngles[fileIndex][npcIndex] = csvTable.getFloatValue("角度");
                  ++npcIndex;
               } else if(!token.startsWith("m") && !token.startsWith("b")) {
                  if(token.equals("*camera")) {
                     x = csvTable.getFloatValue("at.x");
                     y = csvTable.getFloatValue("at.y");
                     z = csvTable.getFloatValue("at.z");
                     // If a file has several *camera rows, the last one wins.
                     this.cameras[fileIndex] = new Vector3(x, y, z);
                     this.cameraZ[fileIndex] = csvTable.getFloatValue("z");
                     this.cameraAngle[fileIndex] = csvTable.getFloatValue("角度");
                     this.cameraTilt[fileIndex] = csvTable.getFloatValue("あおり");
                     this.cameraOffsetY[fileIndex] = csvTable.getFloatValue("offset.y");
                     // The field of view defaults to 60 when the file has no 画角 column.
                     if(csvTable.hasKey("画角")) {
                        this.cameraFov[fileIndex] = csvTable.getFloatValue("画角");
                     } else {
                        this.cameraFov[fileIndex] = 60.0F;
                     }

                     ++cameraCount;
                  } else if(token.equals("*camera2")) {
                     x = csvTable.getFloatValue("at.x");
                     y = csvTable.getFloatValue("at.y");
                     z = csvTable.getFloatValue("at.z");
                     this.camera2[fileIndex] = new Vector3(x, y, z);
                     this.camera2Z[fileIndex] = csvTable.getFloatValue("z");
                     this.camera2Angle[fileIndex] = csvTable.getFloatValue("角度");
                     this.camera2Tilt[fileIndex] = csvTable.getFloatValue("あおり");
                     if(csvTable.hasKey("画角")) {
                        this.camera2Fov[fileIndex] = csvTable.getFloatValue("画角");
                     } else {
                        this.camera2Fov[fileIndex] = 60.0F;
                     }

                     ++camera2Count;
                  }
               } else {
                  x = csvTable.getFloatValue("x");
                  z = csvTable.getFloatValue("z");
                  this.boyPositions[fileIndex][boyIndex] = new Vector3(x, 0.0F, z);
                  this.boyAngles[fileIndex][boyIndex] = csvTable.getFloatValue("角度");
                  ++boyIndex;
               }
            }

            // These counts tell applyState how many row entries are real.
            this.npcCounts[fileIndex] = npcIndex;
            this.boyCounts[fileIndex] = boyIndex;
            // A file without either camera row is reported with its path, but loading goes on and
            // that slot's camera values stay null and 0.
            if(cameraCount == 0 || camera2Count == 0) {
               GameThread.showError(MessageUtils.getText(196), fileRelativePath);
            }

            GameThread.runGarbageCollection();
         }

         // If anything throws before this point, count keeps its previous value.
         this.count = listFiles.length;
      } catch (Exception e) {
         // Any failure, including a non-numeric number part in a file name or too many rows, is
         // reported here rather than thrown.
         GameThread.reportErrorWith(MessageUtils.getText(197), e);
      }

   }
}
