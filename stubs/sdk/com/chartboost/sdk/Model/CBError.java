// Stand-in for the Chartboost ad SDK (no registry serves the version that RuChartBoost uses):
// only the members that RuChartBoost calls.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError { NO_AD_FOUND }

	public enum CBClickError { INTERNAL }
}
