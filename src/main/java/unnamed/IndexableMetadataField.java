/*
 * Marker subtype of MetadataField that declares no members of its own.
 */
package unnamed;

public abstract interface IndexableMetadataField
  extends MetadataField
{}
