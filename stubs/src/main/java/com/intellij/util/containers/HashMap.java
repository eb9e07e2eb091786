// Stand-in for the host platform's containers.HashMap: a plain java.util.HashMap.
package com.intellij.util.containers;

import java.util.Map;

public class HashMap<K, V> extends java.util.HashMap<K, V> {
  public HashMap() {
  }

  public HashMap(int initialCapacity) {
    super(initialCapacity);
  }

  public HashMap(Map<? extends K, ? extends V> map) {
    super(map);
  }
}
