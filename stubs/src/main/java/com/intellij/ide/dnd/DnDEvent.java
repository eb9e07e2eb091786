// Stand-in for the host platform's DnDEvent: a drag in progress, carrying the object dragged.
package com.intellij.ide.dnd;

public interface DnDEvent {
  /** What is dragged. */
  Object getAttachedObject();
}
