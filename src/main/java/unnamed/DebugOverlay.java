/*
 * Draws a debug overlay onto the current scene's graphics on each call while
 * GameThread.debugEnabled is set. The top rows always show the measured frame rate, the last
 * frame's maximum and latest durations and the request timeout. Key 2 flips an inspector that adds
 * rows for the followed actor, the field camera, scene tuning values and memory. Frame counting
 * lives in fields kept across calls, so the rate is right only if update2 runs once per frame.
 */
package unnamed;

public class DebugOverlay
    implements Updatable {

    private boolean inspectorOn;
    private int fpsShown;
    private long lastSampleTime = System.currentTimeMillis();
    private int frameCounter = 1;

    /**
     * Builds one memory row from the slot's value in getFreeMemoryCopy, then its value in
     * getFreeMemory, each divided by 1024 with integer division, so 5242880 and 1048576 read
     * 5120/1024.
     */
    String formatMemory(String prefix, MemoryProbe probe, int slot) {
        long[] maxMemory = probe.getFreeMemoryCopy();
        long[] freeMemory = probe.getFreeMemory();
        return prefix + "_max/free:" + maxMemory[slot] / 1024L + "/" + freeMemory[slot] / 1024L;
    }

    @Override
    public void update2(GameThread gameThread) {
        if (!GameThread.debugEnabled)
            return;
        if(InputState.instance.isPressed(2))
            inspectorOn = !inspectorOn;

        //fps計算
        long currentTime = System.currentTimeMillis();
        // Counts calls within a window of at least one second, and when the window closes that
        // count becomes the shown rate. Resetting to 0 before the increment below counts the
        // current frame into the new window, so 60 calls between samples show 60.
        if (currentTime - lastSampleTime >= 1000) {
            fpsShown = frameCounter;
            lastSampleTime = currentTime;
            frameCounter = 0;
        }
        frameCounter++;
        // FPS/OVR表示
        Graphics g = (gameThread.currentScene);
        g.setColor(Graphics.presetColor(4));
        g.drawString("FPS:" + fpsShown, 5, 1 * 12);
        g.drawString("OVR:" + GameThread.lastFrameMaxDuration + "," + GameThread.lastFrameDuration , 75, 1 * 12);
        g.drawString("CONE_INVAL:" + ServerRequests.timeoutMillis , 5, 2 * 12);
        // Rows are 12 pixels apart and y is the row index, so the inspector starts at row 3, pixel
        // 36.
        int y = 3;
        g.setColor(Graphics.rgb(255, 255, 255));

        if (inspectorOn)
        {//FieldSceneがあれば表示
            FieldScene fs = FieldScene.instance;
            if(fs != null)
            {                
                // X,Y,Z表示
                String targetLabel; //追跡
                Actor targetFocus;
                // When the active scene has a player, that actor is followed and labelled by its
                // name; otherwise the field's player2 is followed under the label "pl".
                if(gameThread.activeScene.player != null) 
                {//他に追わせたい人がいるとき
                    targetFocus = gameThread.activeScene.player;
                    targetLabel= "選択中 :" + targetFocus.name ; 
                }
                else
                {//普段
                    targetFocus = fs.player2;
                    targetLabel= "pl"; 
                }
                g.drawString(targetLabel + ".X :" + targetFocus.position.getX(), 5, y++ * 12);
                g.drawString(targetLabel + ".Y :" + targetFocus.position.getY(), 5, y++ * 12);
                g.drawString(targetLabel + ".Z :" + targetFocus.position.getZ(), 5, y++ * 12);
                g.drawString(targetLabel + ".向き :" + targetFocus.heading, 5, y++ * 12);
                // Always sampled at player2's position, even while another actor is being
                // followed.
                g.drawString("heightmap Y :" + fs.cameraRef.heightAt(
                    fs.player2.position.getX(),
                    fs.player2.position.getY(),
                    fs.player2.position.getZ(),
                    -1000f
                  ) , 5, y++ * 12);
                g.drawString("注視位置 Y:" + fs.cameraController.aspectRatio, 5, y++ * 12);
                g.drawString("Camera 注視 :" 
                  + fs.cameraController.position.getX()     + "," 
                  + fs.cameraController.position.getY()    + "," 
                  + fs.cameraController.position.getZ()     
                  , 5, y++ * 12);
                g.drawString("Camera 向き :" + fs.cameraController.yaw , 5, y++ * 12);
                g.drawString("Camera PICH :" + fs.cameraController.pitch , 5, y++ * 12);
                g.drawString("Camera zFAR :" + fs.cameraController.distance , 5, y++ * 12);
                g.drawString("Camera 画角 :" + fs.cameraController.fieldOfView , 5, y++ * 12);
                g.drawString("Camera 位置 :"
                    + fs.cameraController.scratchA.getX()     + "," 
                    + fs.cameraController.scratchA.getY()    + "," 
                    + fs.cameraController.scratchA.getZ() 
                    , 5, y++ * 12);
                g.drawString("昇降幅 : PC =↑" + SceneConfig.defaults.characterDumpRangeUp +", ↓" + SceneConfig.defaults.characterDumpRangeDown, 5, y++ * 12);
                g.drawString("       : CAM=↑" + SceneConfig.defaults.cameraDumpRange +", ↓" + SceneConfig.defaults.cameraDumpRange, 5, y++ * 12);
           }
            g.drawString("field :" + IoUtil.packedHeader, 5, y++ * 12);

            // MEM_MAX/FREE表示
            GameThread.runGarbageCollection();
            MemoryProbe probe = MemoryProbe.create();
            g.drawString(formatMemory("mem", probe, 0), 5, y++ * 12);
            // Slot 0 is labelled "mem"; slots from 1 upward are labelled n1, n2 and so on.
            for (int i = 1; i < probe.getCount(); i++) {
                g.drawString(formatMemory("n" + i, probe, i), 5, y++ * 12);
            }
        }
    }

    @Override
    public String toString() {
        return "Fps";
    }

    @Override
    public void dispose() {
    }
}
