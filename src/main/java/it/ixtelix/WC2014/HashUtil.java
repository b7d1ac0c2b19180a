/*
 * Hashes a byte array with SHA-1 or SHA-512 from the platform's MessageDigest and returns the
 * digest as uppercase hexadecimal text.
 */
package it.ixtelix.WC2014;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	
	/**
	 * 
	 * @param code
	 * @return String sha1 (hexadecimal)
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String sha1Hex(byte[] code) throws UnsupportedEncodingException, NoSuchAlgorithmException{
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
		byte[] digest = messageDigest.digest(code);
		String sha1 = "";
		// Each byte becomes two uppercase hex digits through %02X, so SHA-1's 20 bytes give 40
		// characters. A negative byte such as -1 is formatted unsigned, as "FF".
		for (int i=0; i<messageDigest.getDigestLength(); i++) {
			sha1 += String.format("%02X", digest[i]);
		}
		return sha1;
	}
	
	/**
	 * 
	 * @param code
	 * @return String sha512 (hexadecimal)
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String sha512Hex(byte[] code) throws UnsupportedEncodingException, NoSuchAlgorithmException{
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
		byte[] digest = messageDigest.digest(code);
		String sha512 = "";
		// SHA-512's 64 bytes give 128 hex characters.
		for (int i=0; i<messageDigest.getDigestLength(); i++) {
			sha512 += String.format("%02X", digest[i]);
		}
		return sha512;
	}
}
