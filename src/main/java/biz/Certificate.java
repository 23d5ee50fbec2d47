/*
 * Manages a licence file named ".cert" in the working directory. The first line is an HMAC-SHA256
 * of the origin code keyed with the version string. Each further line is the same HMAC keyed with
 * one machine identifier: a formatted MAC address or the host name. Validation recomputes these
 * keys and needs the first line to match and at least one current identifier's key to be in the
 * file. Register and unregister send the identifiers and the code to a remote service and return
 * its reply.
 */
package biz;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.FileUtils;

import ui.UtilityClass;

public class Certificate {

	/**
	 * Used as the HMAC key for the first line. After init changes it, files written under the old
	 * value fail validation at the first-line check.
	 */
	public static String ver = "3.2.2.2";
	private static final String _Logic = "HmacSHA256";
	public static final String certificate = ".cert";

	public static void init(String version){
		ver = version;
	}

	/**
	 * Writes nothing when no identifier is found. Otherwise it deletes the old file first and then
	 * writes the version line followed by one line per identifier, in list order.
	 */
	public static void CreateCertificate(String strOriginCode) {
		try {
			List<String> strList = obtainMacAddress();
			if (strList.size() > 0) {
				File file = new File(certificate);
				if (file.isFile() && file.exists()) {
					file.delete();
				}
				List<String> strEncodedList = new ArrayList<String>();
				String strText = generateAuthenticationKey(strOriginCode, ver, _Logic);
				strEncodedList.add(strText);
				for (String str : strList) {
					strText = generateAuthenticationKey(strOriginCode, str, _Logic);
					strEncodedList.add(strText);
				}
				FileUtils.writeLines(file, strEncodedList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the file is missing, empty or there are no identifiers. An error while
	 * reading the file is thrown to the caller.
	 */
	public static boolean ValidateCertificate(String strOriginCode) throws Exception {
		boolean bRet = false;
		File file = new File(certificate);
		if (file.isFile() && file.exists()) {
			List<String> strList = FileUtils.readLines(file);
			List<String> strMacAddress = obtainMacAddress();
			if (strList.size() == 0 || strMacAddress.size() == 0) {
				return false;
			}
			String strText = generateAuthenticationKey(strOriginCode, ver, _Logic);
			String strOrigin = strList.get(0);
			if (!strText.equals(strOrigin)) {
				return false;
			}
			// Matching any one current identifier is enough, and contains searches every line of
			// the file.
			for (String strMac : strMacAddress) {
				strText = generateAuthenticationKey(strOriginCode, strMac, _Logic);
				if (strList.contains(strText)) {
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}

	/**
	 * Returns "100" when there is no internet connection or no identifier, the server's body on
	 * success, and "0" if an exception occurs before a reply is received.
	 */
	public static String RegisterCert(String strOrigincode) {
		String strRet = "0";
		try {
			if (!UtilityClass.isInternetConnected()) {
				strRet = "100";
			} else {
				List<String> arrmacadd = Certificate.obtainMacAddress();
				if (arrmacadd.size() > 0) {
					String strTemp = "";
					for (String str : arrmacadd) {
						if (strTemp.isEmpty()) {
							strTemp = str;
						} else {
							// "%2C" is a URL-encoded comma: ["AA-BB", "host"] gives
							// "AA-BB%2Chost".
							strTemp += "%2C" + str;
						}

					}
					String strURL = "https://www.license-check.example/PassCheck/ps/ChkLic/" + strTemp + "=" + strOrigincode + "=0";
					strRet = APIBase.GetURLResponse(strURL);
				} else {
					strRet = "100";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strRet;
	}

	public static String RemoveRegisterCert(String strOrigincode) {
		String str = "";
		try {
			if (!UtilityClass.isInternetConnected()) {
				str = "100";
			} else {
				List<String> arrmacadd = Certificate.obtainMacAddress();
				if (arrmacadd.size() > 0) {
					String strTemp = "";
					for (String strA : arrmacadd) {
						if (strTemp.isEmpty()) {
							strTemp = strA;
						} else {
							strTemp += "%2C" + strA;
						}
					}
					// Unlike registration, the code comes before the identifiers here. Because str
					// starts as "", an exception makes this method return "".
					String strURL = "https://www.license-check.example/PassCheck/ps/UnRegister/" + strOrigincode + "=" + strTemp;
					str = APIBase.GetURLResponse(strURL);
				} else {
					str = "100";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 認証用キーを生成
	 * 
	 * @param target
	 *            暗号化する対象文字列を設定
	 * @param signatureKey
	 *            署名生成に使用する暗号鍵を設定
	 * @param algorithm
	 *            暗号化アルゴリズムを設定
	 * @return Base64エンコードされた認証用キー
	 * @throws Exception
	 */
	public static String generateAuthenticationKey(String target, String signatureKey, String algorithm)
			throws Exception {
		// Both strings are turned into bytes with the platform default charset, so non-ASCII input
		// can give different keys on machines with different defaults.
		SecretKey secretKey = new SecretKeySpec(signatureKey.getBytes(), algorithm);
		Mac mac = Mac.getInstance(algorithm);
		mac.init(secretKey);
		mac.update(target.getBytes());
		byte[] encryptedData = mac.doFinal();
		return base64Encode(encryptedData);
	}

	/**
	 * base64変換
	 * 
	 * @param bytes
	 *            エンコード対象のバイト配列
	 * @return エンコード後の文字列
	 */
	private static String base64Encode(byte[] bytes) {
		String encodeString = DatatypeConverter.printBase64Binary(bytes);

		return encodeString;
	}

	public static List<String> obtainMacAddress() throws Exception {
		List<String> listString = new ArrayList<String>();
		try {
			InetAddress.getLocalHost();
			Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
			while (networks.hasMoreElements()) {
				NetworkInterface network = networks.nextElement();
				byte[] mac = network.getHardwareAddress();
				StringBuilder sb = new StringBuilder();
				sb.append("");
				if (mac != null) {
					for (int i = 0; i < mac.length; i++) {
						// Each byte becomes two uppercase hex digits joined by "-": bytes 0x0A and
						// 0xFF give "0A-FF".
						sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
					}

					String str = sb.toString();
					// Empty strings, four fixed addresses and duplicates are left out.
					if (!str.isEmpty() && !str.equals("00-00-00-00-00-00-00-E0") && !str.equals("00-50-56-C0-00-01")
							&& !str.equals("00-50-56-C0-00-08") && !str.equals("0A-00-27-00-00-00")&& !listString.contains(str)) {
						listString.add(str);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The host name is added last without a duplicate check. So the list is not empty whenever
		// a host name exists, even if no interface has a hardware address.
		String hostname = UtilityClass.getPCName();
		if (!hostname.isEmpty()) {
				listString.add(hostname);
		}
		return listString;
	}
}
