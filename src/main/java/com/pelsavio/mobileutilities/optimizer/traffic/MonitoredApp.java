/*
 * Ties a package name and uid to a five-entry TrafficHistory; TrafficSampler adds readings for the
 * uid and TrafficMonitor reads the rate back.
 */
package com.pelsavio.mobileutilities.optimizer.traffic;

public class MonitoredApp
{
	private String packageName = null;
	private int uid = -1;
	private TrafficHistory trafficHistory = null;

	public MonitoredApp()
	{
		packageName = new String();
		uid = -1;
		trafficHistory = new TrafficHistory(5);
	}

	public MonitoredApp(String name, int id)
	{
		packageName = name;
		uid = id;
		trafficHistory = new TrafficHistory(5);
	}

	public String getPackageName()
	{
		return packageName;
	}

	public int getUid()
	{
		return uid;
	}

	public TrafficHistory getTrafficHistory()
	{
		return trafficHistory;
	}
}
