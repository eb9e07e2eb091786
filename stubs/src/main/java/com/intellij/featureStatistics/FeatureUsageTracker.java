// Stand-in for the host platform's FeatureUsageTracker: counts of the features a user has used.
package com.intellij.featureStatistics;

public abstract class FeatureUsageTracker {
}
