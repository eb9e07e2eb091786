// Stand-in for the host platform's SyntaxTraverser: the nodes of a syntax tree, in the order a traversal visits them.
package com.intellij.psi;

public abstract class SyntaxTraverser<T> implements Iterable<T> {
}
