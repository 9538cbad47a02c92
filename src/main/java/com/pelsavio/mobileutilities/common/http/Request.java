package com.pelsavio.mobileutilities.common.http;

/**
 * Base interface for a http request
 *
 */

public interface Request {	
}
