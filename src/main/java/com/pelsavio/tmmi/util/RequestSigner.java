/*
 * Builds the signed request URL. The query gains a version parameter, then an HMAC-SHA1 of the
 * query plus the user name is computed with the password as key. The user name and that signature
 * are appended as parameters.
 */
package com.pelsavio.tmmi.util;

import android.util.Base64;

import com.pelsavio.tmmi.TmmiException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner
{

	private static String sign(String password, String queryString) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException
	{
		return hmacBase64(password.getBytes(), queryString.getBytes("UTF-8"));
	}

	public static String buildUrl(String server, String userName, String password, int protocol, String query) throws TmmiException
	{
		// Appended before signing so the version is covered. For example, "/app/tmmi?a=b" becomes
		// "/app/tmmi?a=b&Version=1.0", and the signed text is that string followed directly by the
		// user name.
		query += "&Version=1.0";
		String securityCode = null;
		try 
		{
			securityCode = RequestSigner.sign(password, query + userName);
		}
		catch (Exception e)
		{
			throw new TmmiException("Create URL with security code error!", e, 7);
		}
	
		StringBuffer url = new StringBuffer();
		if (protocol == 0)
		{
			url.append("http://");
		}
		else
		{
			url.append("https://");			
		}
		url.append(server);
		url.append(query);
		url.append("&");
		url.append("UserName");
		url.append("=");
		url.append(userName);
		url.append("&");
		url.append("SecurityCode");
		url.append("=");
		url.append(securityCode);

		return url.toString();
	}
	
	private static String hmacBase64(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException
	{
		SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(data);
		String encoded = Base64.encodeToString(rawHmac, 0, rawHmac.length, Base64.DEFAULT);
		// HMAC-SHA1 gives 20 bytes, which DEFAULT Base64 encodes as 28 characters plus a trailing
		// newline. URL encoding then escapes any "+", "/" or "=".
		encoded = encoded.substring(0, encoded.length() - 1); // get rid of the last '\n'
        encoded = URLEncoder.encode(encoded);
		return encoded;
	}



}
