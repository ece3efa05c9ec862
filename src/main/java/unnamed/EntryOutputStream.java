/*
 * Wraps a StreamChannel's output stream so that closing the wrapper also closes the channel.
 * Writes and flushes pass straight through to that stream.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

class EntryOutputStream
	extends OutputStream
{
	OutputStream out;
	StreamChannel entry;
	
	public EntryOutputStream(StreamChannel entry)
		throws FileNotFoundException, StatusException, CodedException
	{
		this.out = entry.openOutputStream();
		this.entry = entry;
	}
	
	/**
	 * Closes the stream before the channel. The channel is closed once and then dropped, so a
	 * second call only closes the stream again.
	 */
	public void close()
		throws IOException
	{
		this.out.close();
		if (this.entry != null)
		{
			this.entry.close();
			this.entry = null;
		}
	}
	
	public void flush()
		throws IOException
	{
		this.out.flush();
	}
	
	public void write(int ch)
		throws IOException
	{
		this.out.write(ch);
	}
	
	public void write(byte b[])
		throws IOException
	{
		this.out.write(b);
	}
	
	public void write(byte b[], int off, int len)
		throws IOException
	{
		this.out.write(b, off, len);
	}
}
