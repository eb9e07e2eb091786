// Stand-in for the host platform's Processor: handles one value, returns false to stop the walk.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
