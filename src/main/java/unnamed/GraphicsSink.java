/*
 * Operations a renderer offers: drawing a node tree with a camera matrix, applying draw parameters
 * or a matrix, sizing, scaling, clipping and flushing.
 */
package unnamed;

public interface GraphicsSink {

    public void drawNode(GroupBase root, Matrix4 camera);

    public void applyParams(DrawParams p);

    public void applyMatrix(Matrix4 m);

    public void setSize(int w,int h);

    public void drawNodeTransformed(GroupBase root, Matrix4 camera);

    public void flushBuffer();

    public void setScale(float x,float y,float z);

    public void setClipRect(int l,int r,int t,int b);
}
