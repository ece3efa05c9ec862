package unnamed;

import java.io.DataOutput;
import java.io.OutputStream;

/**
 * An output stream that also writes Java primitive values; subclasses say where the bytes go.
 */
public abstract class OutputChannel extends OutputStream implements DataOutput {
}
