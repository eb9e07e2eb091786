package com.jetbrains.cidr.execution.debugger.breakpoints;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A breakpoint that, when its filter is on, is set only in debug sessions of the run configurations whose names match
 * its pattern (a regular expression).
 */
public interface CidrBreakpointRunConfigFilter {
  boolean isRunConfigFilterEnabled();

  void setRunConfigFilterEnabled(boolean enabled);

  @Nullable String getRunConfigPattern();

  void setRunConfigPattern(@Nullable String pattern);

  default boolean matchesRunConfig(@NotNull String runConfigurationName) {
    if (!isRunConfigFilterEnabled() || getRunConfigPattern() == null) return true;
    try {
      return Pattern.compile(getRunConfigPattern()).matcher(runConfigurationName).matches();
    }
    catch (PatternSyntaxException e) {
      return false;
    }
  }
}
