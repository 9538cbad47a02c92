/*
 * Returns fixed average-power values for a set of known component keys and passes any other key to
 * the reflective platform power profile inherited from PowerProfileWrapper. Null or empty keys
 * yield 0 without any lookup.
 */
package com.pelsavio.masia.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * FallbackPowerProfile: provide default power consumption values for common hardware devices.
 */
public class FallbackPowerProfile extends PowerProfileWrapper
{
	/**
	 * Create a new FallbackPowerProfile object
	 * 
	 * @param context
	 *            the application context
	 */
	public FallbackPowerProfile(Context context)
	{
		super(context);
	}

	/**
	 * Checks the key against ten fixed entries in order; an unmatched key such as "screen.on"
	 * falls through to the inherited reflective lookup.
	 */
	@Override
	public double getAveragePower(String type)
	{
		double rslt = 0;

		if (TextUtils.isEmpty(type))
			return rslt;

		// Fixed values for known types, otherwise the framework's power profile
		if (type.equals("wifi.active"))
			rslt = 96;
		else if (type.equals("radio.active"))
			rslt = 250;
		else if (type.equals("bluetooth.at"))
			rslt = 0;
		else if (type.equals("bluetooth.on"))
			rslt = 0.3;
		else if (type.equals("cpu.idle"))
			rslt = 4;
		else if (type.equals("radio.scanning"))
			rslt = 82;
		else if (type.equals("radio.on"))
			rslt = 3.4;
		else if (type.equals("wifi.on"))
			rslt = 0.3;
		else if (type.equals("cpu.awake"))
			rslt = 0;
		else if (type.equals("gps.on"))
			rslt = 1;
		else
			rslt = super.getAveragePower(type);
		
		return rslt;
	}

	@Override
	public double getAveragePower(String type, int level)
	{
		double rslt = 0;
		if (TextUtils.isEmpty(type))
			return rslt;

		// Levels 0 to 4 of cpu.active and radio.on use fixed values (cpu.active at level 2 gives
		// 249); any other level, negatives included, goes to the platform profile.
		if (type.equals("cpu.active"))
			rslt = level == 0 ? 577 : level == 1 ? 408 : level == 2 ? 249 : level == 3 ? 148 : level == 4 ? 55 : super.getAveragePower(type, level);
		else if(type.equals("radio.on"))
			rslt = level == 0	? 3.4
						:level == 1	? 3.4
						:level == 2	? 3.4
						:level == 3	? 3.4
						:level == 4 ? 3.4
						:super.getAveragePower(type, level);
		else
			rslt = super.getAveragePower(type, level);
			
		return rslt;
	}
}
