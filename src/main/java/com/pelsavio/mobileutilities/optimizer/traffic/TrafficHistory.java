/*
 * Keeps the last few traffic samples, newest at index 0, and derives a bytes-per-minute rate.
 * addRecord shifts every entry one slot older, dropping the oldest.
 */
package com.pelsavio.mobileutilities.optimizer.traffic;

public class TrafficHistory
{
	private TrafficRecord[] entries = null;

	public TrafficHistory(int count)
	{
		entries = new TrafficRecord[count];
	}

	public long getTransferRate()
	{
		long result = -1;
		if ( entries[0] == null )
			return result;

		TrafficHistory rec1 = this;
		// Starts at one day, so an entry whose age is a day or more away from one minute is never
		// picked.
		long diff = 24 * 60 * 60 * 1000;
		int index = 0;
		for (int i = 1; i < rec1.entries.length; i++)
		{
			if (rec1.entries[i] != null)
			{
				long temp = rec1.entries[0].timestamp - rec1.entries[i].timestamp - 60 * 1000;
				if ( Math.abs(temp) < diff )
				{
					// The closer to the minute the better
					diff = Math.abs(temp);
					index = i;
				}
			}
		}

		if ( index != 0 )
		{
			long timeDiff = rec1.entries[0].timestamp - rec1.entries[index].timestamp;

			long rxDiff = rec1.entries[0].rxBytes - rec1.entries[index].rxBytes;
			if ( rxDiff < 0 )
				rxDiff = 0;

			long txDiff = rec1.entries[0].txBytes - rec1.entries[index].txBytes;
			if ( txDiff < 0 )
				txDiff = 0;

			// Milliseconds become whole seconds before dividing: 60000 ms with 3000 bytes moved
			// gives 60*3000/60 = 3000 bytes per minute.
			timeDiff /= 1000;
			// Samples less than a second apart give no rate
			if ( timeDiff != 0 )
				result = 60 * (rxDiff + txDiff) / timeDiff;
		}

		return result;
	}

	public void addRecord(long time, long rx, long tx)
	{
		for ( int i = entries.length - 2; i >= 0; i-- )
			entries[i + 1] = entries[i];

		entries[0] = new TrafficRecord(this);
		entries[0].timestamp = time;
		entries[0].rxBytes = rx;
		entries[0].txBytes = tx;
	}
}
