// Stand-in for the host platform's Convertor: converts one value to another.
package com.intellij.util.containers;

public interface Convertor<Src, Dst> {
  Dst convert(Src o);
}
