// Stand-in for the host platform's SerializationFilter: decides which properties XmlSerializer writes.
package com.intellij.util.xmlb;

public interface SerializationFilter {
  boolean accepts(Accessor accessor, Object bean);
}
