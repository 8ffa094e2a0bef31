/*
 * Static helpers that read little-endian numbers, single bytes and raw or text strings from an
 * InputStream, and trim byte arrays at zero bytes. ClientSocket uses readByte and readWORD to
 * parse the frame magic. Several readers cast the stream to DataInputStream, so callers must pass
 * one.
 */
package com.midador.lib.communication;

import com.quaneren.utils.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadBytesTool {
	public static String TAG = "RouteMan_"+ReadBytesTool.class.getSimpleName();

	public static byte[] ByteArrayDT(byte[] b) throws IOException {
		// Copies every byte except the last.
		byte[] dt = new byte[ b.length-1];
		System.arraycopy(b, 0, dt, 0, b.length-1);
		return dt;
	}
	
	public static String ByteArraytoString(byte[] b) throws IOException{
		// Decodes the bytes as GBK. trim() also strips leading and trailing NUL characters,
		// because they are at or below a space.
		return new String(b,"GBK").trim();
	}

	public static String ByteArraytoStringO(byte[] b) throws IOException{
		String temp = ByteArraytoString(b);
		// Cuts the string at the first NUL character that remains after trimming.
		int index = temp.indexOf(0);
		if(index > -1){
			return temp.substring(0, index);
		}
		return temp;
	}
	
	public static String ByteArraytoStringUTF(byte[] b) throws IOException{
		String temp = new String(b,"utf-8");
		int index = temp.indexOf(0);
		if(index > -1){
			return temp.substring(0, index);
		}
		return temp;
	}
	
	
	/**
	 * Keeps the bytes before the first zero. If the first byte is zero, one byte is still kept.
	 * For example, {5,7,0,9} gives {5,7}, and {0,4} gives {0}.
	 */
	public static byte[] LastArrayRemoveAllZero(byte[] la){
		int len = la.length;
		int i = 0;
		for(i = 0; i < len; i++){
			if(la[i] == 0){
				break;
			}
		}

		if(i == 0){
			i = 1;
		}
		byte[] rt = new byte[i];
		System.arraycopy(la, 0, rt, 0, i);
		return rt;
	}
	
	/**
	 * Read boolean.
	 * 
	 * @param instream
	 *            the instream
	 *            
	 * @return true, if read boolean
	 */
	public static boolean readBoolean(InputStream instream)
			throws IOException {
		return readByte(instream) != (new Byte("0")).byteValue();
	}

	/**
	 * Reads a 4-byte little-endian int and is true only when it is positive. A read failure is
	 * logged and gives false.
	 */
	public static boolean readBooleanBig(InputStream is) {
		int ret = 0;
		try {
			ret =  readInt(is);
		} catch (IOException e) {
			LogUtil.d(TAG , "[E] " +  e.getMessage());
		}
		return ret > 0;
	}

	public static byte readByte(InputStream instream) throws IOException {
		return (byte)instream.read();
	}

	public static int readByteUnsigned(InputStream instream) throws IOException {
		// Rebuilds the value through a one-byte stream so that it comes back in the range 0 to
		// 255. For example, 0xFF is byte -1, which read() returns as 255.
		byte b =  (byte) instream.read();
		byte[] bs = new byte[1];
		bs[0] = b;
		InputStream is = new ByteArrayInputStream(bs);
		return is.read();
	}

	/**
	 * Read a little-endian int.
	 * 
	 * @param instream
	 *            the instream
	 *            
	 * @return the int
	 */
	public static int readInt(InputStream instream) throws IOException {

		int b1 = instream.read();
		int b2 = instream.read();
		int b3 = instream.read();
		int b4 = instream.read();
		// The first byte read is the lowest. For example, 0x01 0x02 0x00 0x00 gives 0x0201, which
		// is 513.
		return (b4 << 24) + (b3 << 16) + (b2 << 8) + b1;
	}

	public static double readDouble(InputStream instream) throws IOException {
		return Double.longBitsToDouble(readLong(instream));
	}

	public static float readFloat(InputStream instream) throws IOException {
		float f = Float.intBitsToFloat(readInt(instream));
		// Values with a magnitude below 0.0001 are flattened to exactly 0.
		if (Math.abs(f) < 0.0001) {
			f = 0;
		}
		return f;
	}
	
	public static long readLong(InputStream instream) throws IOException {
		// The first int read is the low word, and each int is itself little-endian.
		long lowerOrder = readInt(instream) & 0xFFFFFFFFL;
		long higherOrder = ((long) readInt(instream)) << 32;
		return higherOrder + lowerOrder;
	}

	/**
	 * Read a String of size <tt>strlen</tt>.
	 * 
	 * @param strlen
	 *            number of bytes to read
	 */
	public static byte[] readString(InputStream instream, int strlen)
			throws IOException {
		byte[] strBytes = new byte[strlen];
		((DataInputStream) instream).readFully(strBytes, 0, strlen);
		return strBytes;
	}
	/**
	 * If a read throws at index i, it returns the first i+1 slots. The last of these is the
	 * unfilled slot, still zero.
	 */
	public static byte[] readString0(InputStream instream, int strlen){
		byte[] strBytes = new byte[strlen];
		int i = 0;
		int j = 0;
		for(i = 0; i < strlen; i++){
			try {
				strBytes[i] = readByte(instream);
			} catch (IOException e) {
				LogUtil.d("GetFileResTBean", "fail");
				j = i + 1;
				byte[] strByte = new byte[j];
				System.arraycopy(strBytes, 0, strByte, 0, j);
				return strByte;
			}
		}
		return strBytes;
	}
	public static String readStringChar(InputStream instream, int length)
			throws IOException {
		String r = "";
			// Reads a single line, whatever the length argument says. The stream must be a
			// DataInputStream.
			r += ((DataInputStream) instream).readLine();

		return r;
	}

	public static int readWORD(InputStream is)throws IOException {
		int b1 = is.read();
		int b2 = is.read();
		// Little-endian: b1 is the low byte, so 0x3a then 0x6c gives 0x6c3a.
		return (b2 << 8) + b1;
	}

}
