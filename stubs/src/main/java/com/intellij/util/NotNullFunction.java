// Stand-in for the host platform's NotNullFunction: a mapping that never gives null.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public interface NotNullFunction<Param, Result> extends NullableFunction<Param, Result> {
  @Override
  @NotNull
  Result fun(Param param);
}
