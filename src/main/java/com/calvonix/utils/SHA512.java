/*
 * Computes SHA-512 digests and renders them as lowercase hex. getSHA512ofStr encodes a string as
 * UTF-8 and hands the bytes to getSHA512, which hashes them and maps each byte to two characters
 * from hexDigits.
 */
package com.calvonix.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class SHA512 {

    public SHA512() {
    }
    /** 
     * hex字典 
     */  
    public static final char hexDigits[] = { '0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'a', 'b','c', 'd', 'e', 'f' }; 

    
    /** 
     * 计算SHA-512摘要 
     *  
     * @param targetBytes 
     * @return 
     */  
   //这个摘要用的是Java里自带的SHA-512的算法，返回的字符串为16进制，其位数为512/4=128个字符
    
    public static String getSHA512(byte[] targetBytes) {  
        try {  
            // 获得产生摘要的对象  
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");  
            // 使用制定的byte数组对摘要进行跟新  
            messageDigest.update(targetBytes);  
  
            byte tmpBytes[] = messageDigest.digest();  
            int digestLength = tmpBytes.length;  
            // The 64 digest bytes become 128 characters.
            char digestChars[] = new char[2 * digestLength];  
            int k = 0;  
            for (int i = 0; i < digestLength; i++) {  
                    byte byte0 = tmpBytes[i];  
                    // The byte is sign-extended to int, so masking after the unsigned shift keeps
                    // only the high nibble. For example, byte 0xAB (-85) becomes 0xFFFFFFAB,
                    // shifts to 0x0FFFFFFA and masks to 0xA, giving 'a'; the next line gives 'b'.
                    digestChars[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                    digestChars[k++] = hexDigits[byte0 & 0xf];  
                }  
                return new String(digestChars); 
          
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        // null signals a failure, such as SHA-512 being unavailable.
        return null;  
    } 
    
    /**
     * 将字符串变成二进制数据并进行HASH操作
     * @param strPin
     * @return HASH的值，是一个128位的，16进制的字符串
     */
    public static String getSHA512ofStr(String strPin) {
    	String threetemp="";
    	try {
    		threetemp=getSHA512(strPin.getBytes("UTF-8"));
    		return threetemp;
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	// Every Java platform must support UTF-8, so this empty result is not expected in
    	// practice; a null argument throws NullPointerException instead.
    	return "";
    }
}
