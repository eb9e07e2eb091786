// Stand-in for the host platform's LinkedMultiMap: a MultiMap that keeps its keys in insertion order.
package com.intellij.util.containers;

public class LinkedMultiMap<K, V> extends MultiMap<K, V> {
}
