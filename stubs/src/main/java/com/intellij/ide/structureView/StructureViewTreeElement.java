// Stand-in for the host platform's StructureViewTreeElement: a structure tree node that stands for a value (an element).
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;

public interface StructureViewTreeElement extends TreeElement {
  StructureViewTreeElement[] EMPTY_ARRAY = new StructureViewTreeElement[0];

  Object getValue();
}
