// Stand-in for the host platform's Accessor: one property of a bean (a getter and setter pair, or a public field).
package com.intellij.util.xmlb;

public interface Accessor {
  Object read(Object bean);

  void set(Object bean, Object value);
}
