/*
 * A byte array read and written through one cursor, bytePos plus bitPos. Bit reads take bits least
 * significant first, both within a byte and in the assembled value. The byte and integer writes
 * are little-endian and use only bytePos. After bit reads, flushBits moves bytePos to a byte
 * boundary. No method checks capacity, so a read or write past data.length throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

//*****************************************************************************

/**
* BitBuffer is a class for low level bitstreams.
*/
class BitBuffer {
	
	public BitBuffer( int nData ) {
		data = new byte[ nData ];
		bytePos = 0;
		bitPos = 0;
	}
	public BitBuffer( byte[] data ) {
		this.data = data;
		bytePos = 0;
		bitPos = 0;
	}

	/**
	* appends data to the end of this buffer
	* 
	* @param data the data to append
	*/
	public void writeBytes( byte[] data ) {
		for( int i=0; i<data.length; i++ ) {
			this.data[ bytePos + i ] = data[i];
		}
		bytePos += data.length;
	}

	public int readBits( int n ) {
		int x = 0;
		for( int i=0; i<n; i++ ) {
			// Example: with data[0] = 6 and bitPos 0, readBits(3) collects bits 0, 1, 1 and
			// returns 6.
			x |= ((data[bytePos] >> bitPos) & 1) << i;
			if( ++bitPos >= 8 ) {
				++bytePos;
				bitPos = 0;
			}
		}
		return x;
	}

	public int readSignedBits( int n ) {
		int x = readBits( n );
		int sh = (32-n);
		// Sign-extends bit n-1. For example, n = 8 with x = 0xFE gives -2.
		return (x << sh) >> sh;
	}

	public void writeByte( int b ) {
		data[ bytePos++ ] = (byte)b;
	}

	public void writeInt( int i ) {
		for( int k=0; k<4; k++ ) {
			data[ bytePos + k ] = (byte)(i>>(k*8));
		}
		bytePos += 4;
	}

	public void writeShort( int s ) {
		data[ bytePos + 0 ] = (byte)(s);
		data[ bytePos + 1 ] = (byte)(s>>8);
		bytePos += 2;
	}
					
	public void flushBits() {
		if( bitPos > 0 ) {
			// Clears the bits of the partial byte that were not consumed before skipping past it.
			data[bytePos] &= (1 << bitPos)-1;
			bitPos = 0;
			++bytePos;
		}
	}
					
	public void writeLong( long l, int nBytes ) {
		for( int i=0; i<nBytes; i++ ) {
			data[ bytePos + i ] = (byte)(l>>(i*8));
		}
		bytePos += nBytes;
	}
					
	public byte[] data;
	public int bytePos;
	public int bitPos;
}
//*****************************************************************************
