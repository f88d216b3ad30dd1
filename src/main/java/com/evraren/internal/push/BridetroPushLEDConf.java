/*
 * Holds the LED blink settings that BridetroNotification reads directly; the setters take seconds
 * and store milliseconds, so setLedOn(3) stores 3000.
 */
package com.evraren.internal.push;

import android.graphics.Color;

public class BridetroPushLEDConf {	
	
	int					ledOn		= 1000				;
	int					ledOff	 	= 2000				;
	int					ledARGB		= Color.WHITE		;
	
	public void setLedOn ( int second )
	{ 
			ledOn		= second	* 1000 ; 
	}	

	public void setLedOff ( int second )
	{
			ledOff		= second	* 1000 ;	
	}

	public void setLedArgb ( int argb )
	{
			ledARGB	= argb		;
	}
}
