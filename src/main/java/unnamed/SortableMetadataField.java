/*
 * Marker subtype extending IndexableMetadataField, and so MetadataField, with no members.
 */
package unnamed;

public abstract interface SortableMetadataField
  extends IndexableMetadataField
{}
