package unnamed;

import java.io.Closeable;
import java.io.DataInput;

/**
 * Typed input read from a file. Implementations tell their owning handle when they close.
 */
public abstract class InputChannel implements DataInput, Closeable
{
}
