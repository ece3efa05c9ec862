/*
 * Serializes CloseContentsAndUpdateMetadataRequest as a nine-field SafeParcel object and restores
 * it. The writer emits ids 1 to 9 in order: aAD, three parcelables (DriveId, MetadataBundle,
 * Contents), the boolean aUj, the string aUa, the ints aUk and aUl, and the boolean aUm. The
 * reader accepts the fields in any order, skips unknown ids, and checks that it stopped exactly at
 * the object end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.CloseContentsAndUpdateMetadataRequest;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class CloseContentsAndUpdateMetadataRequestCreator
  implements Parcelable.Creator<CloseContentsAndUpdateMetadataRequest>
{
  public static void writeCloseContentsAndUpdateMetadataRequest(CloseContentsAndUpdateMetadataRequest request, Parcel parcel, int flags)
  {
    int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, request.aAD);
    SafeParcelWriter.writeParcelable(parcel, 2, request.aUg, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 3, request.aUh, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 4, request.aUi, flags, false);
    SafeParcelWriter.writeBoolean(parcel, 5, request.aUj);
    SafeParcelWriter.writeString(parcel, 6, request.aUa, false);
    SafeParcelWriter.writeInt(parcel, 7, request.aUk);
    SafeParcelWriter.writeInt(parcel, 8, request.aUl);
    SafeParcelWriter.writeBoolean(parcel, 9, request.aUm);
    SafeParcelWriter.finishObjectHeader(parcel, headerStart);
  }

  @Override
  public CloseContentsAndUpdateMetadataRequest createFromParcel(Parcel parcel)
  {
    // Locals are declared out of id order, but each keeps its type's default of 0, false or null
    // when its field is absent.
    int versionCode = 0;
    String tag = null;
    boolean lastFlag = false;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int secondInt = 0;
    int firstInt = 0;
    boolean firstFlag = false;
    Contents contents = null;
    MetadataBundle metadataBundle = null;
    DriveId driveId = null;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1:
        versionCode = SafeParcelReader.readInt(parcel, header);
        break;
      case 2:
        // Each parcelable is rebuilt with the CREATOR of the class written under that id, so the
        // casts for ids 2 to 4 match the writer.
        driveId = (DriveId)SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
        break;
      case 3:
        metadataBundle = (MetadataBundle)SafeParcelReader.createParcelable(parcel, header, MetadataBundle.CREATOR);
        break;
      case 4:
        contents = (Contents)SafeParcelReader.createParcelable(parcel, header, Contents.CREATOR);
        break;
      case 5:
        firstFlag = SafeParcelReader.readBoolean(parcel, header);
        break;
      case 6:
        tag = SafeParcelReader.createString(parcel, header);
        break;
      case 7:
        firstInt = SafeParcelReader.readInt(parcel, header);
        break;
      case 8:
        secondInt = SafeParcelReader.readInt(parcel, header);
        break;
      case 9:
        lastFlag = SafeParcelReader.readBoolean(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    // Arguments follow field ids 1 to 9; the two ints and the two booleans share types, so only
    // their positions keep firstInt and secondInt, and firstFlag and lastFlag, from being swapped.
    return new CloseContentsAndUpdateMetadataRequest(versionCode, driveId, metadataBundle, contents, firstFlag, tag, firstInt, secondInt, lastFlag);
  }

  @Override
  public CloseContentsAndUpdateMetadataRequest[] newArray(int size)
  {
    return new CloseContentsAndUpdateMetadataRequest[size];
  }
}
