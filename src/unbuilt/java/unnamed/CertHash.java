/*
 * Wraps certificate hash bytes: the constructor checks the length and caches Arrays.hashCode, and
 * equals compares subclass-supplied getBytes by content.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Wrapper around the bytes of a certificate hash. Defines a custom
 * equals()/hashCode().
 */
abstract class CertHash 
{
    private int hash;
    
    protected CertHash(byte[] data)
    {
        Preconditions.checkArgument(data.length == 25, "cert hash data has incorrect length");
        // Hashed from the constructor's array, so getBytes must return the same content or equal
        // objects could hash differently.
        hash = Arrays.hashCode(data);
    }
    
    abstract byte[] getBytes();
    
    protected static byte[] toLatin1Bytes(String string)
    {
        try
        {
            return string.getBytes("ISO-8859-1");
        }
        catch(UnsupportedEncodingException e)
        {
            // ISO-8859-1 must be supported on every Java platform, so this branch does not run.
            throw new AssertionError(e);
        }
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return (obj != null 
                && obj instanceof CertHash) ? 
                Arrays.equals(getBytes(), ((CertHash)obj).getBytes()) :
                false;
    }
    
    @Override
    public int hashCode()
    {
        return hash;
    }
}
