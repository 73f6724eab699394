/*
 * Reads little-endian ints, shorts, floats, single bytes and zero-terminated UTF-8 strings from a
 * byte array, moving one position cursor past each value read. A reader is sized once, filled with
 * copyData, which resets the cursor to 0, and then read field by field in order. Reading past the
 * end of data throws ArrayIndexOutOfBoundsException.
 */
package com.prinero.auvilink.network;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class ByteReader {
	public byte[] data = null;	
	int position;

	public ByteReader(int size) {
		data = new byte[size];
	}

	/**
	 * Copies the first size bytes of value into data; size must not exceed the length of either
	 * array.
	 */
	public int copyData(byte[] value, int size) {
		for(int i=0;i<size;i++) {
			data[i] = value[i];
		}
		position =0;
		return 0;
	}

	public static int  toIntLE(byte[] buf) {
		int i = 0;
		// Builds the int from byte 3 down to byte 0, so buf[0] is least significant: {1,0,0,0}
		// gives 1 and {0,0,0,1} gives 16777216.
		for (int j = 3; j >= 0;) {
			// Masking with 0xff stops negative bytes from sign-extending into the higher bits.
			i = i << 8| buf[j] & 0xff;
			j--;
		}
		return i;
	}
	
	public static short toShortLE(final byte[] buf) {
		short s = 0;
		// Same order for two bytes: {0x34, 0x12} gives 0x1234.
		for (int i = 1; i >= 0;) {
			s = (short) (s << 8 | buf[i] & 0xff);
			i--;
		}
		return s;
	}
	
	 public static float toFloatLE(byte[] b) {
		 
		 int accum = 0; 
		 for ( int shiftBy = 0; shiftBy < 4; shiftBy++ ) {
			 // Byte k is shifted left by 8k bits, the same little-endian order as toIntLE, and the
			 // bit pattern is then read as an IEEE 754 float.
			 accum |= (b[shiftBy] & 0xff) << shiftBy * 8;
		 } 
		 return Float.intBitsToFloat(accum);
	 }
	 
	static byte[] subBytes(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		for (int i=0; i<count; i++) bs[i] = src[begin + i];
		return bs;
	}
	
	/**
	 * This constructor leaves data null, so data must be assigned before copyData or any read.
	 */
	public ByteReader() {
		position = 0;
	}


	
	public void setPosition(int pos) {
		position = pos;
	}
	
	public int readInt() {
		byte [] bytes = subBytes(data, position,4);
	    int ret = toIntLE(bytes);
	    position += 4;
	    return ret;
	    

	}
		
	public  byte[] readBytes(int size ) {
		byte[] bytes = subBytes(data,position,size);
		position += size;
		return bytes;
	}

	public short readShort() {
		
		 byte [] bytes = subBytes(data, position,2);
		 short val = toShortLE(bytes);
		 position += 2;
		 return val;
	}

	public byte readByte() {
		byte val = data[position];

		position += 1;
		return val;
	}

	
	public float readFloat() {
		
		byte [] bytes = subBytes(data, position,4);
		float val = toFloatLE(bytes);
		position += 4;
		return val;
	}
	
	/**
	 * Treats buf[1] as the high byte and buf[0] as the low byte, adding 256 to negative bytes to
	 * make them unsigned: {0x41, 0x00} gives 'A'. It neither reads nor moves position.
	 */
	public char bytesToChar(byte[] buf)
    {
        int ret = 0;
        if (buf[1] >= 0)
            ret += buf[1];
        else
            ret += (buf[1] + 256);
        ret *= 256;

        if (buf[0] >= 0)
            ret += buf[0];
        else
            ret += (buf[0] + 256);
        return (char) ret;
    }

	public String readCString(final byte[] buf, int len)  {

		String str = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int count = 0;

		// Scans data from position to the first zero byte.
		while (true) {
			byte b = data[position + count];

			if (b == 0) {
				break;
			} else {
				out.write(b);
			}
			count ++;
		}

		try {
			// If decoding fails, str stays null.
			str = out.toString("UTF-8");
		} catch (UnsupportedEncodingException e1) {

		} catch (Throwable e) {

		}

		// A positive len skips a fixed-width field of len bytes whatever the string length;
		// otherwise the cursor moves past the string and its terminator, so "ab\0" advances 3.
		if(len > 0) {
			position += len;
		}
		else {
			position +=(count+1);
		}

		return str;

	}
	
	public String readFixedString(int len) {
		return readCString(data,len);
	}


	int  rewind() {
		position = 0;
		return 0;
	}
}
