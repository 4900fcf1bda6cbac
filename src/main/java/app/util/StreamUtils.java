package app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {

  
  /**
   * Null streams are ignored and IOException from close is swallowed, so this never throws
   * IOException.
   */
  public static void closeQuietly(Closeable stream) {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
    }
  }
  
  public static long copy(InputStream from, OutputStream to) throws IOException {
		// Uses a 1024-byte buffer and leaves both streams open.
		return copyBuffered(from, to, false, 1024);
	}
  
  
	/**
	 * Copies bytes from an {@link InputStream} to an OutputStream.
	 * 
	 * @param input
	 *          an {@link InputStream} with the bytes to copy
	 * @param output
	 *          an {@link OutputStream} to write to
	 * @return the number of bytes copied
	 * @exception NullPointerException
	 *              if the {@link InputStream} is null
	 * @exception NullPointerException
	 *              if the {@link OutputStream} is null
	 * @exception IOException
	 *              if an I/O error occurs during reading or writing
	 */
	public static long copyBuffered(InputStream input, OutputStream output, boolean close, int bufferSize) throws IOException {
		byte[] byteBuffer =
				new byte[bufferSize];
		long length = 0;
		int currentBytesRead;
		try {
			// Loops until read returns -1; the byte count sums only the bytes actually read.
			while ((currentBytesRead = input.read(byteBuffer, 0, bufferSize)) != -1) {
				length += currentBytesRead;
				output.write(byteBuffer, 0, currentBytesRead);
			}
		} finally {
			// Closing is in finally, so with close true both streams are closed even when a read
			// or write throws.
			if (close) {
			  closeQuietly(input);
			  closeQuietly(output);
			}
		}
		return length;
	}
	
	
	/**
	 * Converts an {@link InputStream} to a byte array.
	 * 
	 * @param input
	 *          An {@link InputStream} with the bytes to copy.
	 * @param close
	 *          close the input stream automatically if close == true
	 * @return a byte array.
	 * @exception IOException
	 *              if an I/O error occurs during reading or writing.
	 */
	public static  byte[] toByteArray(InputStream input, boolean close) throws IOException {
		ByteArrayOutputStream output =
				new ByteArrayOutputStream();
		// With close true the input is closed too; closing a ByteArrayOutputStream does not
		// discard its contents.
		copyBuffered(input, output, close, 1024);
		return output.toByteArray();
	}
	
}
