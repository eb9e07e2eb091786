// Stand-in for the host platform's ConcurrentWeakFactoryMap: a factory map whose keys are held weakly.
package com.intellij.util.containers;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ConcurrentWeakFactoryMap<K, V> extends ConcurrentFactoryMap<K, V> {
  @Override
  protected Map<K, Object> createMap() {
    return Collections.synchronizedMap(new WeakHashMap<>());
  }
}
