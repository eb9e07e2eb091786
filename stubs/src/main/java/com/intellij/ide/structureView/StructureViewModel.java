// Stand-in for the host platform's StructureViewModel: the root of a file's structure tree and the view's filters.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import org.jetbrains.annotations.NotNull;

public interface StructureViewModel {
  @NotNull StructureViewTreeElement getRoot();

  default Filter @NotNull [] getFilters() {
    return Filter.EMPTY_ARRAY;
  }
}
