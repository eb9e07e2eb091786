// Stand-in for the host platform's StructureViewModelBase: the model of a file's structure over a given root, with
// the filters set on it.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class StructureViewModelBase implements StructureViewModel {
  private final PsiFile myFile;
  private final StructureViewTreeElement myRoot;
  private Filter[] myFilters = Filter.EMPTY_ARRAY;

  public StructureViewModelBase(@NotNull PsiFile file, @NotNull StructureViewTreeElement root) {
    myFile = file;
    myRoot = root;
  }

  public @NotNull PsiFile getPsiFile() {
    return myFile;
  }

  @Override
  public @NotNull StructureViewTreeElement getRoot() {
    return myRoot;
  }

  public @NotNull StructureViewModelBase withFilters(Filter @NotNull ... filters) {
    myFilters = filters;
    return this;
  }

  @Override
  public Filter @NotNull [] getFilters() {
    return myFilters;
  }
}
