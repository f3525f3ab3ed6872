/*
 * Static helpers that convert bytes to and from lowercase hex, read a long from bytes, and append
 * name=value pairs to a query string.
 */
package cn.galdalix.account.android.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DataTypeUtil {
	
	
	private DataTypeUtil(){};
	
	private static final String HEX_CHARS = "0123456789abcdef";
	 
	 public static String toHexString(byte[] arrayBytes) {
	  StringBuffer stringBuffer = new StringBuffer();
	  for (int i = 0; i < arrayBytes.length; i++) {
	   // The byte is promoted to int with sign extension, so & 0x0f keeps only the high nibble;
	   // for example, (byte) 0xA5 yields "a" and then "5".
	   stringBuffer.append(HEX_CHARS.charAt((arrayBytes[i] >>> 4) & 0x0f))
	     .append(HEX_CHARS.charAt(arrayBytes[i] & 0x0f));
	  }
	  return stringBuffer.toString();
	 }
	
	 
	 public static byte[] toByteArray(String arrayString) {
	  // The length is halved with rounding down, so an odd trailing character is ignored;
	  // Character.digit reads each pair as high then low nibble.
	  byte[] byteArray = new byte[arrayString.length() / 2];
	  int j = 0;
	  for (int i = 0; i < byteArray.length; i++) {
	   byteArray[i] = (byte) (Character.digit(arrayString.charAt(j++), 16) << 4 | Character
	     .digit(arrayString.charAt(j++), 16));
	  }
	  return byteArray;
	 }
	 
	 public static final long bytesToLong(byte[] b) { 
		 ByteBuffer buffer = ByteBuffer.allocate(64);
		 // Bytes are copied into a 64-byte buffer, and getLong reads the first eight big-endian.
		 // Fewer than eight bytes throw BufferUnderflowException, and more than 64 throw
		 // BufferOverflowException.
		 buffer.put(b); 
		 ((Buffer) buffer).flip();
		 return buffer.getLong();
	 }


	/**
	 * An empty value leaves paramStr unchanged, and "&" is added only when paramStr already has
	 * content. For example, "a=1" with b and 2 gives "a=1&b=2", and "" with b and 2 gives "b=2".
	 */
	public static String appendParam(String paramStr,String paramName,String paramVaule){
		if(!paramStr.equals("")){
			if(!paramVaule.equals("")) {
				paramStr += "&" + paramName + "=" + paramVaule;
			}
		}else{
			if(!paramVaule.equals("")) {
				paramStr = paramName + "=" + paramVaule;
			}
		}
		return paramStr;
	}
}
