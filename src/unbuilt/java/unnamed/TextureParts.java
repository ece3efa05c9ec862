/*
 * Static CertHash table holding TextureLoaderA then TextureLoaderB, each built from Latin-1 bytes.
 */
package unnamed;

final class TextureParts {

    static final CertHash[] parts = {
            new TextureLoaderA(CertHash.toLatin1Bytes("")),
            new TextureLoaderB(CertHash.toLatin1Bytes("")),
    };
}
