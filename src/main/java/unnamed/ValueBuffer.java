/*
 * Holds int, float and object value arrays with package access.
 */
package unnamed;

public class ValueBuffer {
    int[] intValues;
    float[] floatValues;
    Object[] objectValues;
}
