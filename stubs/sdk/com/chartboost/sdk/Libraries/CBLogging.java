// Stand-in for the Chartboost ad SDK (no registry serves the version that RuChartBoost uses):
// only the members that RuChartBoost calls.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level { NONE, INTEGRATION, ALL }
}
