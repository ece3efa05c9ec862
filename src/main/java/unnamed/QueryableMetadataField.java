/*
 * Marker subtype of MetadataField that adds nothing beyond what MetadataField requires.
 */
package unnamed;

public abstract interface QueryableMetadataField
  extends MetadataField
{}
