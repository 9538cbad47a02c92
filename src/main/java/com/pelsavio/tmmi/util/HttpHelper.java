/*
 * Runs one blocking HTTP GET on a fully built URL and returns either the response body as text or
 * a TmmiException with a numeric code. httpGet builds a new client for each call through
 * createClient and reads the whole body. It checks the status only after that, and hands any
 * status other than 200 to createException. Timeouts and every other failure are caught and
 * rewrapped, so callers deal with a single exception type.
 */
package com.pelsavio.tmmi.util;

import com.pelsavio.tmmi.TmmiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpHelper
{

	private static String readStream(InputStream in) throws IOException
	{
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		
		// Reads in 1024-byte chunks and decodes only at the end, so a multi-byte UTF-8 character
		// split across two chunks still decodes correctly.
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer)) != -1)
		{
			byteArray.write(buffer, 0, len);
		}
		return new String(byteArray.toByteArray(), "UTF-8");
	}

	public static String httpGet(String request, int Protocol) throws TmmiException
	{
		String resultStr = "";
		
		HttpGet httpGet = new HttpGet(request);
			try
			{
				HttpClient httpClient = createClient(Protocol);

				HttpResponse httpResponse = httpClient.execute(httpGet);

				// The body is read before the status check, so for an error status the text is
				// consumed and then dropped.
				resultStr = readStream(httpResponse.getEntity().getContent());
				
				// Every status except 200 fails, including 202, which createException gives its
				// own code.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				{
					throw createException(httpResponse.getStatusLine().getReasonPhrase(),
												httpResponse.getStatusLine().getStatusCode());
				}
			}
			catch (ConnectTimeoutException e)
			{
				throw new TmmiException("Connect to server timeout!", e, 8);
			}
			catch (SocketTimeoutException e)
			{
				throw new TmmiException("Get contents from server timeout!", e, 9);
			}
			catch (TmmiException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new TmmiException("Perfrom request failed!", e, 62);
			}
		
		return resultStr;
	}

	 private static HttpClient createClient(int protocol) 
	 {
		  HttpParams params = new BasicHttpParams();
		  
		  HttpProtocolParams.setContentCharset(params, "utf8");
		  HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		  // A connection attempt gives up after 3000 ms and a stalled read after 10000 ms; these
		  // surface in httpGet as codes 8 and 9.
		  HttpConnectionParams.setConnectionTimeout(params, 3000);
		  HttpConnectionParams.setSoTimeout(params, 10000);

		  // Protocol 0 gets the stock client. Any other value gets a registry that knows only
		  // "https", with 443 used for URLs that name no port.
		  if (protocol == 0)
		  {
			  return new DefaultHttpClient(params);
		  }
		  else
		  {		  
				// default factory: verifies the server certificate and host name
				SSLSocketFactory sFactory = SSLSocketFactory.getSocketFactory();

				SchemeRegistry schemeRegistry = new SchemeRegistry();  
		        schemeRegistry.register(new Scheme("https", sFactory, 443));  
		          
		        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);  
		  
		        HttpClient httpclient = new DefaultHttpClient(ccm, params);	       
		  
		        return httpclient;
		  }
    
	 } 


	private static TmmiException createException(String responseMsg, int responseCode)
	{
		TmmiException ex = null;
		switch(responseCode)
		{
   			case HttpStatus.SC_BAD_REQUEST:
   				ex = new TmmiException("Bad request, caused by invalid input parameters!", 11);
   	    		break;
		
			case HttpStatus.SC_ACCEPTED:
   				ex = new TmmiException("App is accepted but in scanning, need to re-query later!", 13);
	    		break;
			case HttpStatus.SC_NOT_FOUND:
				ex = new TmmiException("App is not found!", 12);
				break;
			// Other statuses keep the server's reason phrase with code 20; for example, a 500
			// response becomes code 20 with its reason text.
			default:
				ex = new TmmiException(responseMsg, 20);
		}

		return ex;
	}
}
