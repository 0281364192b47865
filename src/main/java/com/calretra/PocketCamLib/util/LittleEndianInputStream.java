package com.calretra.PocketCamLib.util;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little-endian ints that NetworkThread's protocol uses.
 */
public class LittleEndianInputStream extends FilterInputStream {

	public LittleEndianInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Reads four bytes, lowest first; throws EOFException if the stream ends before them.
	 */
	public int readInt() throws IOException {
		int value = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			value |= b << shift;
		}
		return value;
	}
}
