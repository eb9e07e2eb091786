package com.intellij.rml.dfa.impl.rml.profiler.tree

/**
 * A node of the RML profiler's tree: a statement or block and the time spent in it.
 */
interface IProfileNode {
  val name: String
  val timeNanos: Long
  val children: List<IProfileNode>
}
