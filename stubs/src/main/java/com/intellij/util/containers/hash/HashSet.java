// Stand-in for the host platform's containers.hash.HashSet: a hash set.
package com.intellij.util.containers.hash;

public class HashSet<E> extends java.util.HashSet<E> {
}
