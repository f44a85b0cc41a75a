/*
 * Static helpers that convert between Date objects, epoch milliseconds and date strings in fixed
 * patterns, and that build Chinese-labelled text such as weekday names, relative ages and
 * day-by-day lists. There is no mutable shared state: each method builds its own SimpleDateFormat
 * or Calendar, using the default locale and time zone. The string rewriters (dataToYND,
 * getSendDate, dataToYND2, dataToMD) split on separators and index the pieces directly, so they
 * need well-formed input. getDateStr calls getWeek for every day it emits. dateToStr and strToDate
 * use the private isEmpty overloads to return null instead of formatting blank input.
 */
package cn.drasato.vps.parents.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间格式
 */
public class DateStrUtil {

	/**
	 * Pattern strings for SimpleDateFormat; inside this class only PNYYYYMMDD4, PNYYYYMMDD and
	 * PNYYYYMMDDHHMMSS are referenced, by dataToYND, dateToStrDD and dateToStrSS.
	 */
	public static final String PNYYYYMMDDHHMM = "yyyy-MM-dd HH:mm";// yyyy-MM-dd HH:mm
	public static final String PNYYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";// yyyy-MM-dd HH:mm:ss
	public static final String PNYYYYMMDD = "yyyy.MM.dd"; // yyyy.MM.dd
	public static final String PNYYYYMMDD2="yyyy年MM月dd"; //yyyy年MM月dd
	public static final String PNYYYYMMDD3="yyyy年MM月dd日"; //yyyy年MM月dd日
	public static final String PNYYMMDD = "MM月dd日"; // MM月dd日
	public static final String PNYYYYMMDD4 = "yyyy-MM-dd"; // yyyy-MM-dd
	public static final String PNYYYYMMDDHH = "yyyy-MM-dd HH"; //yyyy-MM-dd HH
	public static final String PNHHMM= "HH:mm";
    public static final String PNHHMMSS = "HH:mm:ss";
    public final static String PMMDDNHHMM="MM/dd HH:mm";


	/**
	 * Turns a month-day string such as "3月5日" into "yyyy-03-05" with the current year; blank input
	 * gives "".
	 */
	public static String dataToYND(String dateString) {
		if (isEmpty(dateString)) {
			return "";
		} else {
			// The year is the first four characters of today's date formatted as yyyy-MM-dd.
			String year = dateToStr(new Date(), PNYYYYMMDD4).substring(0, 4);
			
			// "3月5日" becomes "3-5" and splits into ["3","5"], so piece 0 is the month and piece 1
			// the day; input without 月 yields a single piece and the read of dateArr[1] throws
			// ArrayIndexOutOfBoundsException.
			String[] dateArr = dateString.replace("月", "-").replace("日", "").split("-");
			String day=null;
			// A one-digit piece gets a leading zero ("5" → "05"); longer pieces are kept
			// unchanged.
			if(dateArr[1].length()==1)
			{
				day="0"+dateArr[1];
			}else {
				day=dateArr[1];
			}
			
			String mon;
			if(dateArr[0].length()==1)
			{
				mon="0"+dateArr[0];
			}else {
				mon=dateArr[0];
			}
			return year + "-" + mon + "-" + day;
		}
	}

	/**
	 * 格式化为yyyy年MM月dd日
	 * @param sendDate
	 * @return
	 */
	public static String getSendDate(String sendDate){
		// The private isEmpty treats null and strings made only of spaces as empty.
		if(isEmpty(sendDate)) {
			return "";
		}
		// 年 and 月 become "-" and 日 is dropped, so "…年3月5日" splits into the year, "3" and "5";
		// fewer than three pieces makes the index reads below throw.
		String[] date=sendDate.trim().replace("年", "-").replace("月", "-").replace("日", "").split("-");
		String month,day;
		if(1==date[1].length()){//如果月份为1位
			month="0"+date[1];
		}else{
			month=date[1];
		}
		if(1==date[2].length()){//如果日期为1位
			day="0"+date[2];
		}else{
			day=date[2];
		}
		// Only month and day are zero-padded; the year piece is copied as given.
		return  date[0]+"年"+month+"月"+day+"日";

	}
	/**
	 * Zero-pads the month and day of a dash-separated year-month-day string, e.g. "…-3-5" becomes
	 * "…-03-05"; blank input gives "" and fewer than three pieces throws.
	 */
	public static String dataToYND2(String dateString) {
		if (isEmpty(dateString)) {
			return "";
		} else {
			
			String[] dateArr = dateString.split("-");
			
			String day;
			if(dateArr[2].length()==1)
			{
				day="0"+dateArr[2];
			}else {
				day=dateArr[2];
			}
			
			String mon;
			if(dateArr[1].length()==1)
			{
				mon="0"+dateArr[1];
			}else {
				mon=dateArr[1];
			}
			return dateArr[0] + "-" + mon + "-" + day;
		}
	}

	/**
	 * Converts a dash-separated year-month-day string into "M月D日", keeping the pieces exactly as
	 * written, so "…-03-05" yields "03月05日".
	 */
	public static String dataToMD(String date) {
		LogUtil.e("TAD", date);
		// TextUtils.isEmpty only catches null or zero length, so unlike the private isEmpty a
		// string of spaces goes on to the split and fails on str[1].
		if (TextUtils.isEmpty(date)){
			return "";
		}else {
			// Replacing "-" with "," before splitting gives the same pieces as splitting on "-".
			String[] str = date.replace("-",",").split(",");
			return str[1]+"月"+str[2]+"日";
		}
	}

	/**
	 * 描述:将Date对象转成指定格式的String的日期
	 * 
	 * @param date
	 *            源Date日期
	 * @param pattern
	 *            格式化后的日期格式
	 * */
	public static String dateToStr(Date date, String pattern) {
		// Returns null, not "", when the date is null or the pattern is blank.
		String dateStr = null;
		// For a Date, isEmpty amounts to a null check, because Date.toString always produces
		// non-empty text.
		if (!isEmpty(date) && !isEmpty(pattern)) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			dateStr = format.format(date);
		}
		return dateStr;
	}

	public static String dateToStrDD(Date date) {
		return dateToStr(date, PNYYYYMMDD);
	}

	public static String dateToStrSS(Date date) {
		return dateToStr(date, PNYYYYMMDDHHMMSS);
	}

	/**
	 * Returns null when either argument is blank or parsing fails; the parser is lenient by
	 * default, so out-of-range fields roll over instead of failing.
	 */
	public static Date strToDate(String dateStr, String pattern) {
		Date date = null;
		if (!isEmpty(dateStr) && !isEmpty(pattern)) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			try {
				date = format.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * Calendar.add moves across month and year boundaries, and a negative day moves backwards.
	 */
	public static Date dateGapDays(Date date, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, day);
		return cal.getTime();
	}

	/**
	 * 描述:检查对象是否为空
	 * 
	 * @param str
	 *            String类型校验
	 * */
	private static boolean isEmpty(String str) {
		// Only runs of the space character are stripped, so "   " counts as empty while a tab or
		// newline does not.
		return null == str ? true : "".equals(str.replaceAll(" +", ""));
	}

	/**
	 * 描述:检查对象是否为空
	 * 
	 * @param date
	 *            Date类型校验,调用String类型的重载
	 * */
	private static boolean isEmpty(Date date) {
		return null == date ? true : isEmpty(date.toString());
	}

	/**
	 * Returns the Chinese weekday character for a yyyy-MM-dd string: DAY_OF_WEEK 1 (Sunday) maps
	 * to 日 and 2 through 7 map to 一 through 六.
	 */
	public static String getWeek(String pTime) {

		String Week = "";

		SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails the calendar keeps the current time, so the result is today's
			// weekday rather than an error.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * 将日期字符串转换成长整型
	 * 
	 * @return
	 */
	public static long getLongDate(String date, String pattern) {
		// Any failure, including a null argument or an unparsable date, leaves the result at 0.
		long dateLong = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Date dt2 = sdf.parse(date);
			dateLong = dt2.getTime();
		} catch (Exception e) {
		}
		return dateLong;
	}

	/**
	 * 将日期字符串转换成长整型
	 * 
	 * @return
	 */
	public static long getLongDate(String date) {
		// Same as the two-argument overload with the pattern fixed to yyyy-MM-dd; failures return
		// 0.
		long dateLong = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dt2 = sdf.parse(date);
			dateLong = dt2.getTime();
		} catch (Exception e) {
		}
		return dateLong;
	}

	/**
	 * 得到指定日期前一周的日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateWeek(String date) {
		// Returns "" when the input cannot be parsed.
		String sDateTime = "";
		try {
			String sDt = date;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dt2 = sdf.parse(sDt);
			// 指定时间前一个星期
			long lTime = dt2.getTime() - (7 * 24 * 60 * 60 * 1000);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			Date dt = new Date(lTime);// 转换为时间类型
			sDateTime = sdf1.format(dt);// 转换为string类型
		} catch (Exception e) {
		}
		return sDateTime;
	}

	/**
	 * 得到today
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		// Today's date as yyyy-MM-dd; "" if formatting throws.
		String currentTime = "";
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			currentTime = sdf1.format(new Date(System.currentTimeMillis()));// 转换为string类型
		} catch (Exception e) {
		}
		return currentTime;
	}

	/**
	 * 得到today 格式:yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getToday() {
		// Current date and time at second precision.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return fmt.format(new Date());
	}

	/**
	 * 获取从开始日期到今天的日期和星期
	 * 
	 * @param yearO
	 *            开始年份
	 * @param monthO
	 *            开始月份
	 * @param dayO
	 *            开始日期
	 * @return
	 */
	public static List<String> getDateStr(int yearO, int monthO, int dayO) {
		// Builds one entry per day from the start date up to and including today, each shaped
		// "Y年M月D日    周X" with unpadded month and day. If the start is after today, no loop runs
		// and the list is empty. Example: a start of 3月30日 in the current year with today 4月2日
		// gives four entries, 30 and 31 March and 1 and 2 April.
		int year = yearO;
		List<String> date = new ArrayList<String>();
		int i, j;

		// Months with 31 days and with 30 days, stored as strings and tested with j + ""; February
		// is handled separately with 28 or 29 days.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		Calendar calendar = Calendar.getInstance();
		int yearN = calendar.get(Calendar.YEAR);// 获取年
		// Calendar.MONTH is zero-based, so 1 is added to compare with the 1-to-12 month arguments.
		int monthN = calendar.get(Calendar.MONTH) + 1;// 获取月
		int dayN = calendar.get(Calendar.DAY_OF_MONTH);// 获取今天

		if (year == yearN) {
			// Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400.
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
			// 闰年
			{
				if (monthO == monthN) {
					// Start equals today, so exactly one entry is produced; dayN equals dayO here.
					if (dayO == dayN) {
						date.add(year + "年" + monthO + "月" + dayO + "日    周"
								+ getWeek(year + "-" + monthO + "-" + dayN));
					} else {
						// 闰年同月
						for (int k = dayO; k <= dayN; k++) {
							date.add(year + "年" + monthO + "月" + k + "日    周"
									+ getWeek(year + "-" + monthO + "-" + k));
						}
					}

				} else {
					// The month containing today stops at dayN, the start month begins at dayO,
					// and the months between are emitted in full.
					for (j = monthO; j <= monthN; j++) {
						if (j == monthN) {
							for (int k = 1; k <= dayN; k++) {
								date.add(year + "年" + j + "月" + k + "日    周"
										+ getWeek(year + "-" + j + "-"
												+ k));
							}
						} else {
							if (j == monthO) {
								if (j == 2) {
									// February in a leap year runs to day 29.
									for (int k = dayO; k <= 29; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = dayO; k <= 31; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = dayO; k <= 30; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}

								}
							} else {
								if (j == 2) {
									for (int k = 1; k <= 29; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = 1; k <= 31; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = 1; k <= 30; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}

								}
							}
						}
					}
				}

			} else
			// 非闰年
			{
				if (monthO == monthN) {
					if (dayO == dayN) {
						date.add(year + "年" + monthO + "月" + dayO + "日    周"
								+ getWeek(year + "-" + monthO + "-" + dayO));
					} else {
						// 非闰年同月 
						for (int k = dayO; k <= dayN; k++) {
							date.add(year + "年" + monthO + "月" + k + "日    周"
									+ getWeek(year + "-" + monthO + "-" + k));
						}
					}

				} else {
					for (j = monthO; j <= monthN; j++) {
						if (j == monthN) {
							for (int k = 1; k <= dayN; k++) {
								date.add(year + "年" + j + "月" + k + "日    周"
										+ getWeek(year + "-" + j + "-"
												+ k));
							}
						} else {
							if (j == monthO) {
								if (j == 2) {
									for (int k = dayO; k <= 28; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = dayO; k <= 31; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = dayO; k <= 30; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}

								}
							} else {
								if (j == 2) {
									for (int k = 1; k <= 28; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = 1; k <= 31; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = 1; k <= 30; k++) {
										date.add(year + "年" + j + "月" + k
												+ "日    周"
												+ getWeek(year + "-" + j + "-"
														+ k));
									}

								}
							}
						}
					}
				}

			}

		} else {
			// Multi-year range: the start year runs from its start day to December, the current
			// year from January to today, and any year in between is emitted whole.
			for (i = year; i <= yearN; i++) {
				if (((i % 4 == 0) && (i % 100 != 0))
						|| (i % 400 == 0))
				// 闰年
				{
					// Checked before i == yearN, which is safe because this branch is only reached
					// when the two years differ.
					if (i == yearO) {
						for (j = monthO; j <= 12; j++) {
							if (j == monthO) {
								if (j == 2) {
									for (int k = dayO; k <= 29; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = dayO; k <= 31; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = dayO; k <= 30; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								}
							} else {
								if (j == 2) {
									for (int k = 1; k <= 29; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = 1; k <= 31; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = 1; k <= 30; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								}
							}

						}
					} else if (i == yearN) {
						for (j = 1; j <= monthN; j++) {
							if (j == monthN) {
								for (int k = 1; k <= dayN; k++) {
									date.add(i + "年" + j + "月" + k + "日    周"
											+ getWeek(i + "-" + j + "-" + k));
								}
							} else {
								if (j == 2) {
									for (int k = 1; k <= 29; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = 1; k <= 31; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = 1; k <= 30; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								}
							}

						}
					} else {
						// The loop begins at 0, but 0 matches none of the branches, so no entries
						// come from it.
						for (j = 0; j <= 12; j++) {
							if (j == 2) {
								for (int k = 1; k <= 29; k++) {
									date.add(i + "年" + j + "月" + k + "日    周"
											+ getWeek(i + "-" + j + "-" + k));
								}
							} else if (list_big.contains(j + "")) {

								for (int k = 1; k <= 31; k++) {
									date.add(i + "年" + j + "月" + k + "日    周"
											+ getWeek(i + "-" + j + "-" + k));
								}

							} else if (list_little.contains(j + "")) {

								for (int k = 1; k <= 30; k++) {
									date.add(i + "年" + j + "月" + k + "日    周"
											+ getWeek(i + "-" + j + "-" + k));
								}

							}
						}
					}

				} else
				// 非闰年
				{
					// Non-leap years repeat the leap-year structure with February capped at 28
					// days.
					if (i == yearO) {
						for (j = monthO; j <= 12; j++) {
							if (j == monthO) {
								if (j == 2) {
									for (int k = dayO; k <= 28; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = dayO; k <= 31; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = dayO; k <= 30; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								}
							} else {
								if (j == 2) {
									for (int k = 1; k <= 28; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = 1; k <= 31; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = 1; k <= 30; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								}
							}

						}
					} else if (i == yearN) {
						for (j = 1; j <= monthN; j++) {
							if (j == monthN) {
								for (int k = 1; k <= dayN; k++) {
									date.add(i + "年" + j + "月" + k + "日    周"
											+ getWeek(i + "-" + j + "-" + k));
								}
							} else {
								if (j == 2) {
									for (int k = 1; k <= 28; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}
								} else if (list_big.contains(j + "")) {

									for (int k = 1; k <= 31; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								} else if (list_little.contains(j + "")) {

									for (int k = 1; k <= 30; k++) {
										date.add(i + "年" + j + "月" + k + "日    周"
												+ getWeek(i + "-" + j + "-" + k));
									}

								}
							}

						}
					} else {
						for (j = 0; j <= 12; j++) {
							if (j == 2) {
								for (int k = 1; k <= 28; k++) {
									date.add(i + "年" + j + "月" + k + "日    周"
											+ getWeek(i + "-" + j + "-" + k));
								}
							} else if (list_big.contains(j + "")) {

								for (int k = 1; k <= 31; k++) {
									date.add(i + "年" + j + "月" + k + "日    周"
											+ getWeek(i + "-" + j + "-" + k));
								}

							} else if (list_little.contains(j + "")) {

								for (int k = 1; k <= 30; k++) {
									date.add(i + "年" + j + "月" + k + "日    周"
											+ getWeek(i + "-" + j + "-" + k));
								}

							}
						}
					}

				}
			}
		}

		// The list is in ascending date order because years, months and days are all iterated
		// upwards.
		return date;
	}
	/**
	 * 描述：提交时间
	 */
	public static String getSubmitTime(long str) {
		// Both times are formatted the same way, so the first 11 characters "yyyy-MM-dd " identify
		// the calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String selectTime=sdf.format(new Date(str));
		String currentTime=sdf.format(new Date());
		LogUtil.d("JML", "currentTime.substring(0,11) = "+currentTime.substring(0,11)+"    selectTime.substring(0,11) = "+selectTime.substring(0,11));
		// Same day as now: the output is "今天" plus the HH:mm part taken from index 11 onward;
		// otherwise the full timestamp is used.
		if(currentTime.substring(0,11).equals(selectTime.substring(0,11)))
		{//如果是本天之内

			return  "今天"+selectTime.substring(11,selectTime.length())+"提交";
		}else {
			return selectTime+"提交";
		}
	}
	/**
	 * 描述：计算距当前的时间
	 */
	public static String getMyworkTime(String str) {
		// Renders how long ago a yyyy-MM-dd HH:mm:ss time was; a parse failure leaves the result
		// "".
		LogUtil.d("JML", "time = " + str);
		String time = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dt2 = sdf.parse(str);
			long start = dt2.getTime();
			long end = System.currentTimeMillis();
			// The absolute difference makes a future time read the same as a past one.
			long value = Math.abs(end - start);
			// The thresholds are 60,000 ms, 3,600,000 ms and 86,400,000 ms, and each count is
			// truncated by integer division: 5,400,000 ms (90 minutes) yields "1小时前".
			if (value / (1000 * 60.0) >= 1) {// 大于一分钟
				if (value / (1000 * 60 * 60.0) >= 1) {// 大于一小时
					if (value / (1000 * 60 * 60 * 24.0) >= 1) {// 大于一天
						// Exactly one whole day, i.e. from 86,400,000 to 172,799,999 ms, reads
						// "昨天"; two or more days gives "N天前".
						if (value / (1000 * 60 * 60 * 24L) == 1) {// 一天
							time = "昨天";
						} else {// 大于一天
							time = value / (1000 * 60 * 60 * 24L) + "天前";
						}
					} else {
						time = value / (1000 * 60 * 60L) + "小时前";
					}
				} else {
					time = value / (1000 * 60L) + "分钟前";
				}
			} else {
				time = value / 1000 + "秒前";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getMyworkTime2(String str) {
		// Same as getMyworkTime below one day; from one day on it returns the first ten characters
		// of the input (the yyyy-MM-dd part) instead of a day count.
		LogUtil.d("JML", "time = " + str);
		String time = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dt2 = sdf.parse(str);
			long start = dt2.getTime();
			long end = System.currentTimeMillis();
			long value = Math.abs(end - start);
			if (value / (1000 * 60.0) >= 1) {// 大于一分钟
				if (value / (1000 * 60 * 60.0) >= 1) {// 大于一小时
					if (value / (1000 * 60 * 60 * 24.0) >= 1) {// 大于一天
						if (value / (1000 * 60 * 60 * 24L) == 1) {// 一天
							// Both the one-day and the multi-day branches return the same date
							// prefix.
							if(!TextUtils.isEmpty(str)&&str.length() > 10){
								time = str.substring(0, 10);
							}else {
								time = "";
							}
						} else {// 大于一天
							if(!TextUtils.isEmpty(str)&&str.length() > 10){
								time = str.substring(0, 10);
							}else {
								time = "";
							}
						}
					} else {
						time = value / (1000 * 60 * 60L) + "小时前";
					}
				} else {
					time = value / (1000 * 60L) + "分钟前";
				}
			} else {
				time = value / 1000 + "秒前";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String showTime3(String time) {
		// Null input gives "", an unparsable string is returned unchanged, and a parsed time is
		// reformatted to MM月dd日.
		String str = "";
		if (time == null)
			return str;

		SimpleDateFormat format1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date ctime = format1.parse(time);
			if (ctime != null) {
				long ctimelong = ctime.getTime();
				SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
				Date ctime2 = new Date(ctimelong);
				str = format2.format(ctime2);  //只保留月和日
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		return str;
	}

	/**
	 * Turns two millisecond values into "mm:ss/mm:ss" (position then total); seconds are truncated
	 * and minutes are not capped at 59.
	 */
	public static String formatTime(int current, int total) {
		int curCurrentM, curCurrentS, curTotalS, curTotalM;
		// Example: current 65,000 ms gives 65 s, which is 1 minute 5 seconds, so "01:05"; total
		// 3,725,000 ms gives 62 minutes 5 seconds, so "62:05".
		int temp = current / 1000;

		curCurrentM = temp / 60;
		curCurrentS = temp % 60;

		int totalTemp = total / 1000;

		curTotalM = totalTemp / 60;
		curTotalS = totalTemp % 60;

		String curTotalTime = "";
		String curCurrentTime = "";

		// A zero is prefixed only below 10, so minutes of 100 or more print with three digits.
		if (curTotalM < 10) {
			curTotalTime = "0";
		}
		curTotalTime += curTotalM + ":";
		if (curTotalS < 10) {
			curTotalTime += "0";
		}
		curTotalTime += curTotalS;

		if (curCurrentM < 10) {
			curCurrentTime = "0";
		}
		curCurrentTime += curCurrentM + ":";
		if (curCurrentS < 10) {
			curCurrentTime += "0";
		}
		curCurrentTime += curCurrentS;

		return curCurrentTime + "/" + curTotalTime;
	}
	/**
	 * 描述：毫秒值转化为MM月dd日格式的字符串日期
	 *
	 **/
	public static String getDateTimeFromMillisecond(Long millisecond){
		// The Long is unboxed by new Date, so a null argument throws NullPointerException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
		Date date = new Date(millisecond);
		return simpleDateFormat.format(date);
	}
	/**
	 * 描述：毫秒值转化为字符串日期，带返回格式
	 *
	 **/
	public static String getDateTimeFromMillisecond(Long millisecond,String pattern){
		// Same as the one-argument version but with a caller-supplied pattern.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		Date date = new Date(millisecond);
		return simpleDateFormat.format(date);
	}
}
