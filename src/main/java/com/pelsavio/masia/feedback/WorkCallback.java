/*
 * Hooks the worker calls before a round and after it, with the round's result.
 */
package com.pelsavio.masia.feedback;

interface WorkCallback {

	void onPreAction();

	void onPostAction(boolean result);

}
