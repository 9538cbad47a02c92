/*
 * Host name verifier that first checks names strictly and, if that fails, checks again with each
 * '*.' common name stripped of its wildcard prefix.
 */
package com.pelsavio.mobileutilities.common.http;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

class WildcardHostnameVerifier extends AbstractVerifier {
	public WildcardHostnameVerifier() { 
		super(); 
	}

	@Override
	public void verify(String host, String[] cns, String[] subjectAlts)
			throws SSLException {
		
		boolean ok = false;
		try {
		    super.verify(host, cns, subjectAlts, true);
		} 
		catch (SSLException e) {
			for (String cn : cns) {
				if(cn.startsWith("*.")){
					try{
						// For example, CN '*.example.com' fails the strict check for host
						// 'example.com' but passes as 'example.com'; if no such check passes, the
						// first exception is rethrown.
						super.verify(host, new String [] {cn.substring(2)}, subjectAlts, true);
						ok = true;
					}
					catch(Exception ex){
						// Ignore the exception.
					}
				}
			}
			if(!ok)
				throw e;
		}
	}
}
