/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte, in
 * either direction.
 */
package com.prinero.auvilink.utils;

public class HexUtils {

    /**
     * byte[]转String
     * @param data
     * @return
     */
    public static String bytesToHex(byte[] data){
        if(data == null){
            return null;
        }
        if(data.length == 0){
            return "";
        }
        StringBuffer sb = new StringBuffer(data.length);
        for(int i = 0;i < data.length;i++){
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 gives "ff", and
            // 10 gives "a", which is padded to "0A".
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hexString) {
        hexString = hexString.toUpperCase().trim();
        // Odd-length input, or any character that is not a hex digit, returns null.
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] data = new byte[hexString.length() / 2];
        int ch, value;
        for (int i = 0; i < hexString.length(); i++) {
            ch = hexString.charAt(i);

            if (ch >= '0' && ch <= '9') {
                value = (ch - '0') * 16;
            } else if (ch >= 'A' && ch <= 'F') {
                value = (ch - 'A' + 10) * 16;
            } else {
                return null;
            }

            // Each pass takes two characters; after this increment i is odd, so i / 2 is the byte
            // index. "0A" gives 0 × 16 + 10 = 10.
            i++;
            ch = hexString.charAt(i);
            if (ch >= '0' && ch <= '9') {
                value += ch - '0';
            } else if (ch >= 'A' && ch <= 'F') {
                value += ch - 'A' + 10;
            } else {
                return null;
            }
            data[i / 2] = (byte) value;
        }
        return data;
    }
}
