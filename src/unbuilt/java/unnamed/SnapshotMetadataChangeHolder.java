/*
 * Base class that exposes one shared EMPTY instance, a SnapshotMetadataChangeEntity built with its
 * no-argument constructor.
 */
package unnamed;

import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;

public abstract class SnapshotMetadataChangeHolder
{
  public static final SnapshotMetadataChangeHolder EMPTY = new SnapshotMetadataChangeEntity();

  protected SnapshotMetadataChangeHolder()
  {
  }
}
