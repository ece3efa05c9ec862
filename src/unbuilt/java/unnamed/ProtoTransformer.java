/*
 * Supplies one shared Transformer; the private constructor blocks other instances, so callers use
 * INSTANCE.
 */
package unnamed;

import com.google.android.datatransport.Transformer;

/** Shared transformer instance. */
public final class ProtoTransformer implements Transformer {

  public static final ProtoTransformer INSTANCE = new ProtoTransformer();

  private ProtoTransformer() {}
}
