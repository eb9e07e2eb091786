// Stand-in for the host platform's OrderedSet: a set that keeps the order in which its items were added.
package com.intellij.util.containers;

import java.util.LinkedHashSet;

public class OrderedSet<T> extends LinkedHashSet<T> {
}
