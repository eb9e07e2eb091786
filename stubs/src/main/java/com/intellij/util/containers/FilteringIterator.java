// Stand-in for the host platform's FilteringIterator: for now only its condition that accepts instances of a class.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;

public class FilteringIterator {
  public static class InstanceOf<T> implements Condition<Object> {
    private final Class<T> myClass;

    public InstanceOf(@NotNull Class<T> aClass) {
      myClass = aClass;
    }

    @Override
    public boolean value(Object o) {
      return myClass.isInstance(o);
    }
  }
}
