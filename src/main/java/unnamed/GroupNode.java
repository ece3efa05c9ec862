/*
 * Holds child scene nodes in insertion order and forwards calls to them by index. release and
 * onFrame reach every child. setVisible, setDepth and setAlpha reach only children that are
 * themselves GroupBase, so nested groups pass these calls down recursively and other nodes ignore
 * them.
 */
package unnamed;

import java.util.Vector;

/**
 * Scene node holding an ordered list of child nodes and a matrix.
 * Calls are passed on to the children.
 */
public class GroupNode extends GroupBase {

    Vector children;
    public Matrix4 matrix;

    public GroupNode() {
        children = new Vector();
        matrix = new Matrix4();
    }

    public void setVisible(boolean on) {
        SceneNode child;

        for(int i = 0;i < children.size();i++) {
            child = (SceneNode)children.elementAt(i);
            // Only GroupBase declares setVisible, hence the type check; other children are
            // skipped.
            if( child instanceof GroupBase ) {
                ((GroupBase)child).setVisible(on);
            }
        }
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * There is no duplicate check, so a node added twice is visited twice by each forwarded call.
     */
    public void addChild(SceneNode child) {
        children.addElement(child);
    }

    public void release() {
        SceneNode child;

        for(int i = 0;i < children.size();i++) {
            child = (SceneNode)children.elementAt(i);
            child.release();
        }
    }

    public void onFrame(int frames) {
        SceneNode child;

        for(int i = 0;i < children.size();i++) {
            child = (SceneNode)children.elementAt(i);
            child.onFrame(frames);
        }
    }

    public void setDepth(int newDepth) {
        SceneNode child;

        for(int i = 0;i < children.size();i++) {
            child = (SceneNode)children.elementAt(i);
            if( child instanceof GroupBase ) {
                ((GroupBase)child).setDepth(newDepth);
            }
        }
    }

    public void setAlpha(float a) {
        SceneNode child;

        for(int i = 0;i < children.size();i++) {
            child = (SceneNode)children.elementAt(i);
            if( child instanceof GroupBase ) {
                ((GroupBase)child).setAlpha(a);
            }
        }
    }

    /**
     * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to getChildCount()
     * minus 1.
     */
    public SceneNode getChild(int index) {
        return (SceneNode)children.get(index);
    }
}
