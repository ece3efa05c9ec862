/*
 * Declares an abstract model with public shared state (packets, sizes, item data arrays and a
 * dirty flag) and two abstract operations, compute and setMode, that subclasses implement.
 */
package unnamed;

public abstract class MenuModel {

   public Packet parent;

   public int size;

   public int width;

   public int height;

   public String[] names;

   public Item[] items;

   public short[] offsets;

   public int[] values;

   public long[] times;

   public Packet source;

   public boolean dirty;

   public abstract void compute(int[] input, int[] output);

   public abstract void setMode(int mode);
}
