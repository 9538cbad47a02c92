package com.pelsavio.masia.feedback;

/**
 * Only STATE_WAIT_CONNECTION means the connectivity receiver is registered.
 */
enum State{
	STATE_INIT,// initialized,
	STATE_START,// start a feedback manager, it happens after init.
	STATE_WAIT_ALARM,//wait for alarm then start a working thread
	STATE_WAIT_CONNECTION,//wait for data connection
	STATE_START_WORK,//start working thread.
	STATE_STOP,//feedback has been stopped.
	STATE_NONE;//default state
}
