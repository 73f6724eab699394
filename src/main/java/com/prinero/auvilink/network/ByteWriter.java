/*
 * Writes little-endian ints, shorts, floats, bytes and zero-terminated UTF-8 strings into a
 * fixed-size array, moving a public position cursor past each value. The array is sized once in
 * the constructor and never grows, so writing beyond maxlen throws ArrayIndexOutOfBoundsException.
 * After writing, data[0..position) holds the encoded bytes, in the same layout that ByteReader
 * reads.
 */
package com.prinero.auvilink.network;

import java.io.UnsupportedEncodingException;

public class ByteWriter {

	public byte[] data = null;
	public int position;
	
	public ByteWriter(int maxlen) {
		data = new byte[maxlen];
		position = 0;
	}

	public  void putIntAt(final int v, byte[] buf, int offset) {
			// The lowest byte goes to offset, so 0x01020304 is stored as 04 03 02 01.
			buf[offset + 3] = (byte) (v >> 24);
			buf[offset + 2] = (byte) (v >> 16);
			buf[offset + 1] = (byte) (v >> 8);
			buf[offset] = (byte) v;
		}
	
	public  void putShortAt(final int v, byte[] buf, int offset) {
		
		// Only the low 16 bits of v are stored, low byte first.
		buf[offset + 1] = (byte) (v >> 8);
		buf[offset] = (byte) v;
	}

    public  void putFloatAt(float value, byte[]  buf, int offset)
    {
         int bits = Float.floatToIntBits(value);
         // Stores the low byte of the bit pattern and then shifts right by 8, four times, which
         // gives little-endian order.
         for (int shiftBy = 0; shiftBy < 4; shiftBy++ ) {
        	 buf[offset+ shiftBy ] = new Integer(bits).byteValue();
             bits >>= 8;  
         }        
    }  
    //bitconvert float byte[]

    
	public void writeBytes(final byte[] value) {
		for (int i = 0; i < value.length; i++) {
			data[position++] = value[i];
		}
	}
	
	public void writeInt(int value) {

		
		putIntAt(value, data, position);
		position += 4;
	
	}

	
	public  void writeShort(short value) { 

		putShortAt(value, data, position);
		position += 2;
	}

	public void writeByte(byte value) {
		data[position] = value;	
		position += 1;
	}
	
	public  void writeFloat(float value) {
		 putFloatAt(value,data, position);
		 position += 4;
	 }

	// Writes a zero-terminated UTF-8 string; a positive fixedlen advances by that many bytes
	public  void writeString(String str,int fixedlen) {
	
		byte[] value = null;
		try {

			value = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {

		} finally {
			int i;
			// The zero terminator is written right after the string bytes even when fixedlen is
			// given, so the string and its zero must fit in the field.
			for (i = 0; i < value.length; i++) {
				data[i + position] = value[i];
			}
			data[i + position] = 0;

			// With fixedlen <= 0 the cursor moves past the string and its terminator: "ab"
			// advances 3.
			if (fixedlen <= 0)
				position += (value.length + 1);
			else
				position += fixedlen;
		}
	}
}
