// Stand-in for the host platform's SkipDefaultValuesSerializationFilters: leaves out properties that keep the value a new
// bean of the same class has.
package com.intellij.util.xmlb;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SkipDefaultValuesSerializationFilters implements SerializationFilter {
  private final Map<Class<?>, Object> myDefaults = new HashMap<>();

  @Override
  public boolean accepts(Accessor accessor, Object bean) {
    Object defaultBean = myDefaults.computeIfAbsent(bean.getClass(), XmlSerializer::newInstance);
    return !Objects.equals(accessor.read(bean), accessor.read(defaultBean));
  }
}
