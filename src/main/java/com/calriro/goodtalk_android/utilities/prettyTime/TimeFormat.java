/*
 * Implements PrettyTime's format contract so that a duration prints as its absolute quantity glued
 * directly to a unit string. The decorate methods return the text unchanged, leaving any "ago"
 * wording to the caller.
 */
package com.calriro.goodtalk_android.utilities.prettyTime;

import android.content.Context;

import com.calriro.goodtalk_android.R;

import org.ocpsoft.prettytime.Duration;

public class TimeFormat implements org.ocpsoft.prettytime.TimeFormat {

	private String mNowString;
	private String mUnit;


	public TimeFormat(Context context, String unit) {
		mNowString = context.getString(R.string.now);
		mUnit = unit;
	}

	@Override
	public String format(Duration duration) {
		// If the unit string equals R.string.now, only the label is returned. Otherwise a quantity
		// of -3 with the R.string.h unit becomes "3" followed by that string.
		if (!mUnit.equals(mNowString)) {
			return Math.abs(duration.getQuantity()) + mUnit;
		} else {
			return mUnit;
		}
	}

	@Override
	public String formatUnrounded(Duration duration) {
		return format(duration);
	}

	@Override
	public String decorateUnrounded(Duration duration, String time) {
		return decorate(duration, time);
	}

	@Override
	public String decorate(Duration duration, String time) {
		return time;
	}

}
