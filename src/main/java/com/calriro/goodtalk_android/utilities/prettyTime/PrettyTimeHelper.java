/*
 * Turns stored timestamp strings into short relative-age labels and builds a text form of today's
 * date. One shared PrettyTime is built lazily on first use. Unwanted default units are removed
 * from it, and each kept unit is bound to a TimeFormat that carries a localized unit string.
 * generateTimeElapsedText parses the input with DateFormatHelper, formats it with that instance
 * and adds the localized "ago" word.
 */
package com.calriro.goodtalk_android.utilities.prettyTime;

import android.content.Context;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import java.text.ParseException;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.units.Century;
import org.ocpsoft.prettytime.units.Day;
import org.ocpsoft.prettytime.units.Decade;
import org.ocpsoft.prettytime.units.Hour;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Millennium;
import org.ocpsoft.prettytime.units.Millisecond;
import org.ocpsoft.prettytime.units.Minute;
import org.ocpsoft.prettytime.units.Month;
import org.ocpsoft.prettytime.units.Second;
import org.ocpsoft.prettytime.units.Week;
import org.ocpsoft.prettytime.units.Year;

public class PrettyTimeHelper {

	/**
	 * Once built, this instance is shared by every caller, and its formats keep the strings read
	 * from the Context of the first getInstance call.
	 */
	private static PrettyTime mPrettyTime;


	public static PrettyTime getInstance(Context context) {
		// Removal runs before registration and both run only once, so later calls skip this block
		// and their Context is not used.
		if (mPrettyTime == null) {
			mPrettyTime = new PrettyTime();
			removeUnusedDefaultUnits();
			registerTimeFormats(context);
		}

		return mPrettyTime;
	}


	public static String generateTimeElapsedText(Context context, String createdAt) {
		try {
			Date createdAtDate = DateFormatHelper.getInstance().parse(createdAt);
			String timeElapsedText = getInstance(context).format(createdAtDate);

			String ago = context.getString(R.string.ago);
			// The "now" label stands alone. Any other result, such as the Minute format's 5 plus
			// R.string.m for a timestamp five minutes old, gets a space and "ago".
			if (!timeElapsedText.equals(context.getString(R.string.now))) {
				timeElapsedText += " ";
				timeElapsedText += ago;
			}

			return timeElapsedText;

		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}


	public static String generateTodaysDate() {
		Date date = new Date();
		String monthAndDay = DateFormatHelper.getString("MMMM d", date);
		int year = DateFormatHelper.getYear(date.getTime());
		String todaysDate = monthAndDay + DateFormatHelper.getDaySuffix(date) + ", " + year;
		return todaysDate;
	}


	// region helpers

	private static void removeUnusedDefaultUnits() {
		// With these removed, no duration is reported in milliseconds, weeks, decades, centuries
		// or millennia.
		mPrettyTime.removeUnit(new Millisecond());
		mPrettyTime.removeUnit(new Week());
		mPrettyTime.removeUnit(new Decade());
		mPrettyTime.removeUnit(new Century());
		mPrettyTime.removeUnit(new Millennium());
	}


	private static void registerTimeFormats(Context context) {
		// Only JustNow receives the same string TimeFormat compares against, so its output is the
		// bare label with no number.
		mPrettyTime.registerUnit(new JustNow(),	 new TimeFormat(context, context.getString(R.string.now)));
		mPrettyTime.registerUnit(new Second(),	 new TimeFormat(context, context.getString(R.string.s)));
		mPrettyTime.registerUnit(new Minute(),	 new TimeFormat(context, context.getString(R.string.m)));
		mPrettyTime.registerUnit(new Hour(),	 new TimeFormat(context, context.getString(R.string.h)));
		mPrettyTime.registerUnit(new Day(),	 new TimeFormat(context, context.getString(R.string.d)));
		mPrettyTime.registerUnit(new Month(),	 new TimeFormat(context, context.getString(R.string.M)));
		mPrettyTime.registerUnit(new Year(),	 new TimeFormat(context, context.getString(R.string.y)));
	}

	// endregion

}
