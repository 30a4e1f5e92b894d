// Stand-in for the WeChat demo helper net.sourceforge.simcpux.MD5: lowercase hex MD5 of the bytes,
// done by the app's own com.ralrinex.repaircar.utils.MD5.
package net.sourceforge.simcpux;

public class MD5 {
	public static String getMessageDigest(byte[] buffer) {
		return com.ralrinex.repaircar.utils.MD5.encode(buffer);
	}
}
