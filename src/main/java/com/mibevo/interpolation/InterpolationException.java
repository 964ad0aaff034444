package com.mibevo.interpolation;

/**
 * A rate could not be interpolated.
 */
public class InterpolationException extends Exception {

	/**
	 * Checked, so callers of interpolate must handle missing quotes and bad dates.
	 */
	public InterpolationException(String msg) {
		super(msg);
	}
}
