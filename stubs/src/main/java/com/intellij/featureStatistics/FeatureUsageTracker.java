// Stand-in for the host platform's FeatureUsageTracker: counts the uses of features by id.
package com.intellij.featureStatistics;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureUsageTracker {
  private static final FeatureUsageTracker INSTANCE = new FeatureUsageTracker();
  private final Map<String, Integer> myUses = new ConcurrentHashMap<>();

  public static @NotNull FeatureUsageTracker getInstance() {
    return INSTANCE;
  }

  public void triggerFeatureUsed(@NonNls @NotNull String featureId) {
    myUses.merge(featureId, 1, Integer::sum);
  }
}
