// Stand-in for the host platform's containers.HashMap: a plain java.util.HashMap.
package com.intellij.util.containers;

public class HashMap<K, V> extends java.util.HashMap<K, V> {
  public HashMap() {
  }
}
