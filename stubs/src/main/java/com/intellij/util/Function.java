// Stand-in for the host platform's Function: a mapping of one value to another.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
