/*
 * Adapts a JCA MessageDigest to the Digest API, forwarding each call to the one instance chosen by
 * algorithm name.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestImpl extends Digest {

  MessageDigest messageDigest;

  /**
   * An algorithm the platform lacks becomes an IllegalArgumentException naming it, so construction
   * either yields a working digest or fails.
   */
  public DigestImpl( String algorithm ) {
    super( algorithm );

    try {
      this.messageDigest = MessageDigest.getInstance( algorithm );
    } catch ( NoSuchAlgorithmException e ) {
      // 定義されていないアルゴリズムを指定？
      throw new IllegalArgumentException( "NoSuchAlgorithm:" + algorithm );
    }
  }

  @Override
  public void update( byte b ) {
    messageDigest.update( b );
  }

  /**
   * Completes the hash and resets the digest, as MessageDigest does, so the next update starts
   * fresh.
   */
  @Override
  public byte[] digest() {
    return messageDigest.digest();
  }

  @Override
  public void update( byte[] buf, int offset, int len ) {
    messageDigest.update( buf, offset, len );
  }

  @Override
  public String toString() {
    return messageDigest.toString();
  }

  @Override
  public void reset() {
    messageDigest.reset();
  }

}
