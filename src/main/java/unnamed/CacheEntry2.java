/*
 * Pairs a relative path with a revision number, and reads and writes lists of such pairs as a
 * small comma-separated index that starts with a "Path,Revision" header. File and byte-array input
 * both go through readIndexStream, which replaces the whole contents of the list. writeIndex
 * writes the header and then one line per entry.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

class CacheEntry2 {
	public String path;
	public int revision;

	public CacheEntry2( String aPath, int aRev ) {
		path = aPath;
		revision = aRev;
	}

	/**
	 * Parent directories are created first; getParentFile returns null for a bare file name, so
	 * aPath must include a directory. The writer is closed even if a write fails, and it uses the
	 * platform default charset.
	 */
	public static void writeIndex( String aPath, List aList ) throws IOException {
		File indexFile = new File( aPath );
		indexFile.getParentFile().mkdirs();
		OutputStreamWriter stm = new OutputStreamWriter( new FileOutputStream( indexFile ) );
		try {
			stm.write( "Path,Revision\n" );
			for( Iterator it = aList.iterator(); it.hasNext(); ) {
				CacheEntry2 e  = (CacheEntry2) it.next();
				stm.write( e.path + "," + e.revision + "\n" );
			}
		} finally {
			stm.close();
		}
	}

	/**
	 * The first line is always dropped, so input without the header loses its first entry. Lines
	 * with fewer than two fields are skipped. A non-numeric revision throws NumberFormatException
	 * after the list has been partly filled. Example: " a/b.png , 7 " gives path "a/b.png" and
	 * revision 7.
	 */
	public static void readIndexStream( List aList, InputStream is ) throws IOException {
		BufferedReader rdr = new BufferedReader( new InputStreamReader( is ) );
		aList.clear();
		// skip the header line
		rdr.readLine();
		String line;
		while( (line = rdr.readLine()) != null ) {
			String[] sa = line.split(",");
			if( sa.length >= 2 ) {
				aList.add( new CacheEntry2( sa[0].trim(), Integer.parseInt( sa[1].trim() ) ) );
			}
		}
	}

	/**
	 * A missing index file counts as an empty index, not as an error.
	 */
	public static void readIndexFile( List aList, String aPath ) throws IOException {
		File indexFile = new File( aPath );
		if( !indexFile.exists() ) {
			aList.clear();
		} else {
			InputStream stm = new FileInputStream( indexFile );
			try {
				readIndexStream( aList, stm );
			} finally {
				stm.close();
			}
		}
	}

	public static void readIndexBytes( List aList, byte[] aBytes ) throws IOException {
		ByteArrayInputStream stm = new ByteArrayInputStream( aBytes );
		try {
			readIndexStream( aList, stm );
		} finally {
			stm.close();
		}
	}

	/**
	 * Two entries are equal when both path and revision match, so List.contains and List.remove
	 * can match entries that were created separately.
	 */
	@Override
	public boolean equals( Object o ) {
		boolean equal = false;
		if( o != null && o instanceof CacheEntry2 ) {
			CacheEntry2 obj = (CacheEntry2) o;
			equal = path.equals(obj.path) && (revision == obj.revision);
		}
		return equal;
	}
}
