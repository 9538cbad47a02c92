/*
 * One traffic sample: wall-clock time in milliseconds and cumulative received and sent byte counts
 * for a uid, plus the history that created it.
 */
package com.pelsavio.mobileutilities.optimizer.traffic;

public class TrafficRecord
{
	public long timestamp = 0;
	public long rxBytes = 0;
	public long txBytes = 0;

	final TrafficHistory owner;

	public TrafficRecord(TrafficHistory history)
	{
		owner = history;

		timestamp = 0;
		rxBytes = 0;
		txBytes = 0;
	}

	@Override
	public String toString()
	{
		return "TrafficRecord (mUTime: " + timestamp + ", mRxBytes: " + rxBytes + ", mTxBytes" + txBytes;
	}
}
