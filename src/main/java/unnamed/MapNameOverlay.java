/*
 * Shows the names of map areas as floating labels in a 3D view. init creates one label per area,
 * placed above the terrain at the area's center. render, in view modes 2 and 3, projects every
 * label through the camera and marks which ones are in range. update2 then draws those labels with
 * a distance fade: as shadow text when GL graphics are enabled, otherwise as cached text bitmaps.
 * The per-label state is kept in parallel arrays indexed by area, so init must run before render
 * or update2, and after dispose init must run again.
 */
package unnamed;

public class MapNameOverlay implements Updatable, Renderable {

  public static MapNameOverlay instance;
  /**
   * Evaluated once, when the class is initialized, from glGraphicsEnabled: 280 with GL graphics
   * and 250 without. Later changes to the flag do not change it.
   */
  public static float baseSize = GameThread.glGraphicsEnabled ? 280 : 250;

  public static float labelDistance = baseSize;

  /**
   * Reused for every label on every update, so its contents are only meaningful within one loop
   * step; scratchVector below receives the camera-space result the same way.
   */
  Vector3 workVector = new Vector3();

  /**
   * Parallel arrays, one slot per map area, all allocated in init with MapArea's area count at
   * that time; updateLabels and update2 assume that count has not grown since.
   */
  Vector3 [] labelPositions;
  String [] labelNames;
  boolean [] labelVisible;
  boolean [] labelCentered;
  boolean [] labelActive;
  Bitmap2 [] labels;
  int [] labelScreenX;
  int [] labelScreenY;
  float [] labelDepth;
  float [] labelOffset;  

  /**
   * Labels can only become visible while this still equals the current RenderPass2.instanceCount.
   */
  int renderMode = RenderPass2.instanceCount;
  boolean visible;
  boolean paused;
  int lastFrame;
  private static Vector3 scratchVector = new Vector3();
  
  private MapNameOverlay() {
  }
  
  public static MapNameOverlay getInstance() {
    if(instance == null) {
      instance = new MapNameOverlay();
    }
    
    return instance;
  }

  // Projects each area's label position into screen coordinates and decides which labels show.
  private void updateLabels(GameThread thread) {
    // Hidden whenever a ScriptPlayer is running, otherwise shown unless paused; this overwrites
    // any earlier setVisible call each time labels are updated.
    if((ScriptPlayer.instance == null) || !ScriptPlayer.instance.shouldRun()) {
      if(paused) {
        setVisible(false);
      } else {
        setVisible(true);
      }
    } else {
      setVisible(false);
    }
    
    if(visible) {      
      Camera camera = Camera.instance;
      int halfWidth = Display2.getWidth()/2;
      int halfHeight = Display2.getHeight()/2;      
      
      float distance = 0;
      float clipX = 0;
      float clipY = 0;
      float clipZ = 0;
      // Stamped only while visible, so while hidden render calls updateLabels on every frame.
      lastFrame = GameThread.elapsedTimeMillis;
      for(int i = 0; i < MapArea.instance.areaCount; i++) {
        workVector.copyFrom(labelPositions[i]);
        // The per-label offset raises the projected point only; the height test below still uses
        // the unraised label Y.
        workVector.setY(workVector.getY() + labelOffset[i]);
        camera.transformPoint(scratchVector, workVector);
        
        distance = MathUtil.tan(camera.fieldOfView/2);
        clipX = scratchVector.getX(); 
        clipY = scratchVector.getY();
        clipZ = scratchVector.getZ();
        // edgeX is the horizontal half-extent of the view at depth clipZ: tan(fov/2) times depth,
        // scaled by halfWidth/halfHeight. Example with halfWidth 400, halfHeight 300, tan 0.5,
        // depth 10: edgeX = 6.667; x = 3.333 maps to 3.333*400/6.667 + 400 = 600, and y = 2.5 maps
        // to 2.5*300/5 + 300 = 450.
        float edgeX = distance*clipZ*halfWidth/halfHeight;
        labelDepth[i] = clipZ;
        labelScreenX[i] = (int) (clipX*halfWidth/edgeX) + halfWidth;
        labelScreenY[i] = (int) (clipY*halfHeight/(distance*clipZ)) + halfHeight;
        
        // Active only when depth is strictly between 5 and 50, the player is within 12 units of
        // the label's height, and the area is enabled or one-shot.
        labelActive[i] = (5.0f < labelDepth[i]) && 
                         (labelDepth[i] < 50.0f) && 
                         (Math.abs(Player.current.position.getY() - labelPositions[i].getY()) < 12.0f) && 
                          (MapArea.instance.enabled[i] || MapArea.instance.oneShot[i]);
        if(labelActive[i] && (renderMode == RenderPass2.instanceCount)) {
          // Visible allows a 2-unit margin past the view edge, so labels partly off screen are
          // still drawn; centered requires the point to be strictly inside the edge. Both also
          // require a depth below labelDistance.
          labelVisible[i] = (Math.abs(clipX) < (edgeX + 2)) && (clipZ < labelDistance);
          labelCentered[i] = (Math.abs(clipX) < (edgeX - 0)) && (clipZ < labelDistance); 
        } else {
          labelVisible[i] = false;
          labelCentered[i] = false;
        }
      }      
    }
  }
  
  public void setLabelOffset(float offset, int index) {
    labelOffset[index] = offset;
  }  
  
  public void init(ColorTable colorTable) {
    visible = true;
    paused = false;
    int count = MapArea.instance.areaCount;

    labelPositions = new Vector3[count];
    labelActive = new boolean[count];
    labels = new Bitmap2[count];
    labelVisible = new boolean[count];
    labelCentered = new boolean[count];
    labelScreenX = new int[count];
    labelScreenY = new int[count];
    labelDepth = new float[count];
    labelOffset = new float[count];
    for(int i = 0; i < count; i++) {     
      labelActive[i] = true;
      // The label sits 4 units above the height that colorTable reports at the area's center.
      labelPositions[i] = new Vector3(MapArea.instance.areaCenters[i]);
      float y = colorTable.heightAt(labelPositions[i].getX(), labelPositions[i].getY(), labelPositions[i].getZ(), 0);
      labelPositions[i].setY(y + 4);  
      labelOffset[i] = 0;
    }
    

    labelNames = new String[MapArea.instance.areaCount];
    for(int i = 0; i < MapArea.instance.areaCount; i++) {
      // Names are looked up from each area's map id; setLabelName can replace them later.
      labelNames[i] = Localizer.INSTANCE.nameForId(MapArea.instance.mapIds[i]);
    }
  }
  
  public void update2(GameThread thread) {
    // Draws from the positions and flags left by the latest updateLabels call, so render must have
    // run for current values.
    if(visible && !paused && Config.settings.isEnabled()) {
      Graphics g = thread.currentScene;
      MapArea mapArea = MapArea.instance;
      
      for(int i = 0; i < mapArea.areaCount; i++) {
        if(labelActive[i] && labelVisible[i]) {
          int backgroundColor = Graphics.rgb(218, 165, 32);
          int alpha = 255;
          // Labels fade over the far half of the active range: alpha = 10*(50 - depth), clamped to
          // 1..255. Depth 30 gives 200, depth 40 gives 100, and any depth below 25 keeps 255.
          if(labelDepth[i] >= 25.0f) {
            alpha = CoreUtil.clampInt((int)(10.0f*(50.0f - labelDepth[i])), 1, 255);
          }
          int width = ResourceUtil.soundFactory.stringWidth(labelNames[i]) + 2;
          int height = ResourceUtil.soundFactory.getHeight() + 2;
          int x = labelScreenX[i] - (width/2);
          int y = labelScreenY[i];
	        
          // The GL path draws text every frame with alpha carried in both colors, placed one label
          // height lower than the bitmap path.
          if(GameThread.glGraphicsEnabled) {
            int textColor = Graphics.argb(0, 0, 0, alpha);
            backgroundColor = Graphics.argb(218, 165, 32, alpha);
            
            g.setAntiAlias(false);
            GraphicsUtil.drawShadowText(labelNames[i], x, y + height, backgroundColor, textColor, g);
          } else {
            // The bitmap is built once with the opaque background color and cached until
            // setLabelName or dispose releases it; alpha is applied at draw time, so one bitmap
            // serves every fade level.
            if(labels[i] == null) {
              labels[i] = g.createTextBitmap(labelNames[i], backgroundColor);
            }
            
            if(labels[i] != null) {
              labels[i].setAlpha(alpha);
              GraphicsUtil.drawScaledRegion(g, labels[i], x, y, width, height, 0, 0, width, height, width, height);
            }
          }
        }
      }
    }
  }

  
  public void render(GameThread thread, GraphicsSink g, int viewMode) {
    // Reprojects only in view modes 2 and 3, and at most once for each elapsedTimeMillis value.
    if(((viewMode == 3) || (viewMode == 2)) && (GameThread.elapsedTimeMillis != lastFrame)) {
      updateLabels(thread);
    }
  }
 
  
  /**
   * Releases every cached bitmap before dropping the arrays; init must run again before the
   * overlay is used.
   */
  public void dispose() {    
    if(labels != null) {
      for(int i = 0; i < labels.length; i++) {
        disposeLabel(i);
      }
      labels = null;
    }
    
    labelPositions = null;
    labelActive = null;
    labelNames = null;
    labelVisible = null;
    labelCentered = null;
    labelScreenX = null;
    labelScreenY = null;
    labelDepth = null;
  }
  
  private void disposeLabel(int index) {
    if(labels[index] != null) {
      labels[index].release();
      labels[index] = null;
    }
  }
  
  public void pause() {
    paused = true;
  }
  
  public void resume() {
    paused = false;
  }

  public void setLabelName(String name, int index) {
    // The cached bitmap is released only when the name actually changes, so re-setting the same
    // name keeps it.
    if(labelNames[index].equals(name) == false) {
      disposeLabel(index);
    }
    
    labelNames[index] = name;
  }
  
  public void setVisible(boolean value) {
    visible = value;
  }
  
  public String toString() {
    return "DrawMapNames";
  }

}
