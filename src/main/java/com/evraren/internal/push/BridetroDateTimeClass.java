/*
 * Holds a scheduled time in one of two forms: absolute date and time fields, or a delay in
 * seconds. Every field starts at -1, which means unset. getSettingTime converts whichever form is
 * set into epoch milliseconds, and isInValid reports when neither form is complete.
 */
package com.evraren.internal.push;

import java.util.Calendar;

public class BridetroDateTimeClass {
	
	private int mYear = -1;
	private int mMonth = -1;
	private int mDay = -1;
	private int mHour = -1;
	private int mMinute = -1;
	private int mAfterTime = -1;
	
	public BridetroDateTimeClass() {
		
	}
	
	public void setYear(int year) {
		this.mYear = year;
	}
	public void setMonth(int month) {
		// Stores the zero-based month that Calendar expects, so setMonth(3) keeps 2, which is
		// Calendar's March.
		this.mMonth = month - 1;
	}
	public void setDay(int day) {
		this.mDay = day;
	}
	public void setHour(int hour) {
		this.mHour = hour;
	}
	public void setMinute(int minute) {
		this.mMinute = minute;
	}
	public void setAfterTime(int afterTime) {
		this.mAfterTime = afterTime;
	}
	
	public Long getSettingTime() {
		Calendar calendar = Calendar.getInstance();
		
		// A non-negative delay wins over the date fields; for example, afterTime 90 returns the
		// current time plus 90000 ms.
		if(mAfterTime < 0) {
			calendar.set(mYear, mMonth, mDay, mHour, mMinute, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			return calendar.getTimeInMillis();
		} else {
			Long addMillis = (long) mAfterTime * 1000;
			return calendar.getTimeInMillis() + addMillis;
		}
		
	}
	
	/**
	 * 시간 설정값 검사. 
	 * @return 설정된 시간을 만족하지 않는 경우 true
	 */
	public boolean isInValid() {
		return 	!( mAfterTime > -1 
				|| ( ( mYear > -1 ) 
				&& ( mMonth > -1 )
				&& (mDay > -1)
				&& (mHour > -1)
				&& (mMinute > -1)) );
	}
	
	@Override
	public String toString() {
		return "afterTime:"+mAfterTime
		+"  //  year:"+mYear
		+" / month:"+mMonth
		+" / day:"+mDay
		+" / hours:"+mHour
		+" / minute:"+mMinute;
	}
}
