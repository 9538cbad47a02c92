package com.pelsavio.tmmi;

import android.net.Uri;
import android.util.Log;

import com.pelsavio.tmmi.util.HttpHelper;
import com.pelsavio.tmmi.util.RequestSigner;
import com.pelsavio.tmmi.util.ResultParser;

import org.json.JSONObject;

/**
 * Client for one query at a time. Conditions build up in the query buffer, and the result field
 * holds the last parsed response until a later query() replaces it.
 */
public class TmmiClient
{
	/**
	 * This flag is shared by all instances. When it is true, debug and info lines go to logcat
	 * under the tag TMMI_v1.0.
	 */
	private static boolean debug = false;
	/**
	 * The server address setting: when set, it replaces the address every new instance is given.
	 */
	private static String serverAddress = null;
	private String server = null;
	private String userName = null;
    private String password = null;
    private int protocol = 0;
	private StringBuffer query = null;
	private JSONObject result = null;
	

	/*Static Methods*/
	/**
	 * Enable debug flag, debug and info messages will be output in logcat.
	 */
	public static void setDebug(boolean isDebugOn)
	{
		debug = isDebugOn;
	}
	

	/**
	 * Sets the server address (domain and port) that new instances use; null restores the address
	 * passed to the constructor.
	 */
	public static void setServerAddress(String server)
	{
		serverAddress = server;
	}

	/**
	 * Create an instance of Tmmi client.
	 * @param server -- The server address which includes domain and port, e.g tmmi.example:8080,127.0.0.1:80
	 * @param userName -- The name of current logined user.
	 * @param password -- The password of current logined user.
	 * @param protocol -- The HTTP protocol, value as 0:Http and 1:https.
	 */
	public TmmiClient(String server, String userName, String password, int protocol)
	{
		if ((server == null) || (server.length() == 0))
		{
			throw new IllegalArgumentException("Illegal parameter, server is null or length is 0!");
		}
		
		if ((userName == null) || (userName.length() == 0))
		{
			throw new IllegalArgumentException("Illegal parameter, user name is null or length is 0!");
		}
		
		if ((password == null) || (password.length() == 0))
		{
			throw new IllegalArgumentException("Illegal parameter, password is null or length is 0!");
		}
		
		// Only 0 and 1 are accepted. The same value selects http or https both when the URL is
		// built and when the HTTP client is created.
		if ((protocol != 0) && (protocol != 1))
		{
			throw new IllegalArgumentException("Illegal parameter, protocol must set 0 or 1, 0 - http : 1 - https");
		}
		
		this.server = (serverAddress != null) ? serverAddress : server;
		this.protocol = protocol;
		this.password = password;
		this.userName = userName;
		this.query = new StringBuffer();
		
		if (debug)
		{
			Log.i("TMMI_v1.0", "Create instance of TMMI successfully!");
		}

	}

	/**
	 * Get value by key from query result.
	 * @param key -- The key of field which will be get value from query result.
	 * @param index -- the index of app
	 * @return The field value. 
	 * @throws TmmiException
	 */
	public String getValue(int index, String key) throws TmmiException
	{
		if ((key == null) || (key.length() == 0))
		{
			throw new IllegalArgumentException("Illegal parameter, key is null or length is 0!");
		}
		
		if (this.result == null)
		{
			throw new TmmiException("Get value by key error, there is no result for get value by key, did you forget to query?", 84);
		}
		
		String value = null;
		
		// Valid indexes run from 0 to getCount()-1. An empty result has a count of 0, so every
		// index is rejected, including 0.
		if ((index > this.getCount() - 1) || (index < 0))
		{
			throw new TmmiException("Get value by key error, index is out bound!", 81);
		}
	
		// The index selects a top-level member named "app" plus the index. For example, index 2
		// reads the member "app2".
		value = ResultParser.getString(index, key, this.result);


		if (debug)
		{
			Log.i("TMMI_v1.0", "Get value by key from query result successfully, key:" + key + ",value:" + value);
		}
		return value;
	}


	public void clearConditions()
	{
		// Empties the buffer, so the next addCondition starts over with the "/app/tmmi?" prefix.
		this.query.delete(0, this.query.length());
		if (debug)
		{
			Log.i("TMMI_v1.0", "Clear all added condtions successfully! ");
		}
	}

	/**
	 * Add query condition with key/value pair.
	 * 
	 * @param key -- The name of the search key.
	 * @param value -- The value of search key.
	 */
	public void addCondition(String key, String value)
	{
		if ((key == null) || (key.length() == 0))
		{
			throw new IllegalArgumentException("Illegal parameter, key is null or length is 0!");
		}
	
		if ((value == null) || (value.length() == 0))
		{
			throw new IllegalArgumentException("Illegal parameter, value is null or length is 0!");
		}
	
		// The first condition adds the path prefix and later ones are joined with "&". When the
		// buffer is exactly "/app/upload?", no "&" is added, so the condition follows the "?"
		// directly. Keys and values are URL encoded before they are appended.
		if (this.query.length() == 0)
		{
			this.query.append("/app/tmmi?");
		}
		else if (!this.query.toString().equals("/app/upload?"))
		{
			this.query.append("&");
		}
		
		this.query.append(Uri.encode(key));
		this.query.append("=");
		
		this.query.append(Uri.encode(value));
		if (debug)
		{
			Log.i("TMMI_v1.0", "Add query condtion successfully!" + "Key:" + key +" value:" + value);
		}
	}

	/**
	 * Perform request with query condition added before. And perform the request synchronous, so we should execute this api in seperate thread, 
	 * all result or exception checking should be performed in seperate thread.
	 * 
	 * @return The result from MARS.
	 * @throws TmmiException
	 */
	public String query() throws TmmiException
	{
		// The buffer is empty only if no condition was added since construction or the last
		// clearConditions.
		if (this.query.length() == 0)
		{
			throw new TmmiException("Query condition is empty, please add query condition first!", 64);
		}
		String request = RequestSigner.buildUrl(this.server, this.userName, this.password, this.protocol, this.query.toString());
		
		
		if (debug)
		{
			Log.d("TMMI_v1.0", "Request URL with security code is:" + request);
		}
		String result = HttpHelper.httpGet(request, this.protocol);

		if (debug)
		{
			Log.i("TMMI_v1.0", "Query MARS successfully!");
			Log.d("TMMI_v1.0", "Get request result: " + result);
		}
		
		// If the body is not valid JSON, parse throws before this assignment, so the result from
		// the previous successful query is kept.
		this.result = ResultParser.parse(result);
		if (this.result != null)
		{
			
			if (debug)
			{
				Log.d("TMMI_v1.0", "Generate JSON Object successfully!");
			}

		}
		else
		{
			if (debug)
			{
				Log.d("TMMI_v1.0", "Generate JSON Object failed!");
			}
		}
		// Returns the raw response text. Conditions are not cleared, so a later addCondition
		// extends the same query.
		return result;
	}
	
	/**
	 * Get the counts of returned Apps.
	 * 
	 * @return The count of returned Apps.
	 * @throws TmmiException
	 */
	public int getCount() throws TmmiException
	{
		if (this.result == null)
		{
			throw new TmmiException("There is no result for get Apps counts, did you forget to query?", 71);
		}
		// This is the number of top-level members in the response, whatever their names.
		int count = ResultParser.count(this.result);
		return count; 
	}


}
