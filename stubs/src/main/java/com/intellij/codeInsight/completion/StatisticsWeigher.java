// Stand-in for the host platform's StatisticsWeigher: how often the user chose an item at such a place. The stand-in
// records no choices (a run of the start chooses no items), so every count is zero.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

public class StatisticsWeigher {
  /** How often the user chose the item: its use count. */
  public static class StatisticsInfo {
    private final int myUseCount;

    StatisticsInfo(int useCount) {
      myUseCount = useCount;
    }

    public int getUseCount() {
      return myUseCount;
    }
  }

  public static @NotNull StatisticsInfo getBaseStatisticsInfo(@NotNull LookupElement item, @NotNull CompletionLocation location) {
    return new StatisticsInfo(0);
  }
}
