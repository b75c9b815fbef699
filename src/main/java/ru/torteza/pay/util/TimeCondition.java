package ru.torteza.pay.util;

import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds WHERE fragments on the "date" column in epoch milliseconds. Every period is half-open
 * [begin, end), with bounds at local midnight taken from getCalendar.
 */
public class TimeCondition {

	public static final int STAT_TODAY = 0;
	public static final int STAT_YESTERDAY = 1;
	public static final int STAT_CURRENT_WEEK = 2;
	public static final int STAT_LAST_WEEK = 3;
	public static final int STAT_CURRENT_MONTH = 4;
	public static final int STAT_LAST_MONTH = 5;
	public static final int STAT_CURRENT_YEAR = 6;
	
	/**
	 * Example: createCondition(100, 200) gives "date >= '100' and date < '200'". The bounds are
	 * quoted.
	 */
	public static String createCondition(long begin, long end) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("date").
        									append(" >= ").
        									append("'").
        									append(begin).
        									append("'");
        
        stringBuilder.append(" and ");
        
        stringBuilder.append("date").
					        			append(" < ").
					        			append("'").
					        			append(end).
					        			append("'");
		return stringBuilder.toString();
	}	
	
	public static String getLastWeekPeriod() { 
		Calendar calendar = getCalendar();
		
		// Go back one week, then to the first day of that week. Adding to DAY_OF_WEEK moves by
		// days. Example with Monday first, on a Wednesday: back 7 days to the previous Wednesday,
		// then -((4 - 2 + 7) % 7) = -2 to the previous Monday. End is +7, this Monday.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		calendar.add(Calendar.DAY_OF_WEEK, -((calendar.get(Calendar.DAY_OF_WEEK) - 
    			calendar.getFirstDayOfWeek() + 7) % 7));
    	
    	Date dateBegin = calendar.getTime();
    	calendar.add(Calendar.DAY_OF_WEEK, 7);
    	
    	Date dateEnd = calendar.getTime();
    	return createCondition(dateBegin.getTime(), dateEnd.getTime());		
	}
	
	public static String getLastMonthPeriod() { 
		Calendar calendar = getCalendar();
		
		// Clamping keeps the month right: 31 March minus one month is 28/29 February, then day 1.
		// End is the last day + 1, the first of the current month. On 15 March: [1 Feb, 1 Mar).
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 
				calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		
    	Date dateBegin = calendar.getTime();
    	
    	calendar.set(Calendar.DAY_OF_MONTH, 
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    	
    	calendar.add(Calendar.DAY_OF_MONTH, 1);
    	Date dateEnd = calendar.getTime();
    	
    	return createCondition(dateBegin.getTime(), dateEnd.getTime());		
	}
	
	public static String getYesterdayPeriod() { 
		Calendar calendar = getCalendar();
		// [yesterday 00:00, today 00:00).
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		Date dateBegin = calendar.getTime();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
    	Date dateEnd = calendar.getTime();
    	return createCondition(dateBegin.getTime(), dateEnd.getTime());
	}
	
	public static String getTodayBegin() {
		Calendar calendar = getCalendar();
		
		// [today 00:00, tomorrow 00:00).
		Date dateBegin = calendar.getTime();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
    	Date dateEnd = calendar.getTime();
    	
    	return createCondition(dateBegin.getTime(), dateEnd.getTime());		
	}
	
	/** 
	 * Дата, с которой идет отсчет текущей недели.
	 */
	public static String getWeekBegin() {
		Calendar calendar = getCalendar();
		// End is tomorrow's midnight, so all of today is included. The week start is then taken
		// back from tomorrow. Example with Monday first, on a Wednesday: tomorrow is Thursday (5),
		// -1 - (5 - 2 + 6) % 7 = -3 gives Monday.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date dateEnd = calendar.getTime();
		calendar.add(Calendar.DAY_OF_WEEK, -1 - ((calendar.get(Calendar.DAY_OF_WEEK) - 
		    			calendar.getFirstDayOfWeek() + 6) % 7));

		Date dateBegin = calendar.getTime();
    	
		return createCondition(dateBegin.getTime(), dateEnd.getTime());

	}
	
	/** 
	 * Дата, с первого дня текущего месяца
	 */
	public static String getMonthBegin() {
		Calendar calendar = getCalendar();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date dateEnd = calendar.getTime();
		
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        // set low month day
        calendar.set(year, month, 1);
        
        Date dateBegin = calendar.getTime();
    
		return createCondition(dateBegin.getTime(), dateEnd.getTime());
	}
	
	/** 
	 * Дата, с которой начинается текущий год.
	 */
	public static String getYearBegin() {
		Calendar calendar = getCalendar();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date dateEnd = calendar.getTime();
		
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		int year = calendar.get(Calendar.YEAR);

        // set first day of the year
	    calendar.set(year, Calendar.JANUARY, 1);        
        Date dateBegin = calendar.getTime();
		
		return createCondition(dateBegin.getTime(), dateEnd.getTime());
	}	

	/**
	 * Выдать интервал для поиска по дате.
	 * @param typeDate - тип даты, для которой следет получить интервал.
	 */
	public static String getDateByType(int typeDate) {
		// Takes one of the STAT_* codes. Any other value falls back to today's range.
		String date;
		switch (typeDate) {
			case STAT_TODAY:
				date = getTodayBegin();
				break;
			case STAT_YESTERDAY:
				date = getYesterdayPeriod();
				break;	
			case STAT_CURRENT_WEEK:
				date = getWeekBegin();
				break;
			case STAT_LAST_WEEK:
				date = getLastWeekPeriod();
				break;
			case STAT_CURRENT_MONTH:
				date = getMonthBegin();
				break;	
			case STAT_LAST_MONTH:
				date = getLastMonthPeriod();
				break;		
			case STAT_CURRENT_YEAR:
				date = getYearBegin();
				break;		
			default:
				date = getTodayBegin();
		}
		
		return date;						
	}

	private static Calendar getCalendar() {
		// Current date in the default time zone, with hour, minute, second and millisecond set to 0.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MILLISECOND, 0);
		
		calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 0);
    	calendar.set(Calendar.SECOND, 0);
    	
		return calendar;		
	}
	
	public static Calendar getCalendarBeginningDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 0);
    	calendar.set(Calendar.SECOND, 0);
    	return calendar;
	}

	/**
	 * DatePicker months start at 0, like Calendar.MONTH, so they pass straight through. The time
	 * of day stays the current time.
	 */
	public static long getDateLongFromDatePicker(DatePicker datePicker){
	      int day = datePicker.getDayOfMonth();
	      int month = datePicker.getMonth();
	      int year =  datePicker.getYear();
	      
	      Calendar calendar = Calendar.getInstance();
	      calendar.set(year, month, day);
	      return calendar.getTime().getTime();
	}
	
	/**
	 * Выдать дату в long.
	 * @param year - год даты.
	 * @param monthOfYear - номер месяца даты.
	 * @param dayOfMonth - день даты.
	 * @return дата с текущим временем суток в формате Long.
	 */
	public static long getDateLong(int year, int monthOfYear, int dayOfMonth) {
	      Calendar calendar = Calendar.getInstance();
	      calendar.set(Calendar.YEAR, year);
	      calendar.set(Calendar.MONTH, monthOfYear);
	      calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	      return calendar.getTime().getTime();
	}

}
