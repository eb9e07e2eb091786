/*
 * Wraps a grid, or a grid plus a row and column index, in a PSI element without a file, so IDE
 * code that passes PsiElements around can carry a grid. The wrap methods build the element and the
 * unwrap methods get it back. A Cell is also a DataGridPomTarget, so unwrapDataGrid returns the
 * grid of a cell too. The element stays valid only while its project is not disposed, whatever
 * happens to the grid.
 */
package com.intellij.database.datagrid;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.RenameableFakePsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid, or a cell of it, as an element that documentation can be asked for.
 */
public class DataGridPomTarget extends RenameableFakePsiElement {
  private final Project myProject;
  public final DataGrid dataGrid;

  private DataGridPomTarget(@NotNull Project project, @NotNull DataGrid grid) {
    // A null parent leaves the element with no PSI parent.
    super(null);
    myProject = project;
    dataGrid = grid;
  }

  @NotNull
  public static PsiElement wrapDataGrid(@NotNull Project project, @NotNull DataGrid grid) {
    return new DataGridPomTarget(project, grid);
  }

  @NotNull
  public static PsiElement wrapCell(@NotNull Project project, @NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Row> row,
                                    @NotNull ModelIndex<DataConsumer.Column> column) {
    return new Cell(project, grid, row, column);
  }

  @Nullable
  public static DataGrid unwrapDataGrid(@Nullable PsiElement element) {
    return element instanceof DataGridPomTarget ? ((DataGridPomTarget)element).dataGrid : null;
  }

  @Nullable
  public static Cell unwrapCell(@Nullable PsiElement element) {
    // A plain grid wrapper is not a Cell and yields null here.
    return element instanceof Cell ? (Cell)element : null;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public boolean isValid() {
    // Only the project is checked; a disposed grid still counts as valid.
    return !myProject.isDisposed();
  }

  @Override
  public String getName() {
    // The name comes from the grid's display name, so it follows whatever the grid reports at the
    // time it is asked.
    return dataGrid.getDisplayName();
  }

  @Override
  public String getTypeName() {
    return "grid";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }

  /** A cell of a grid. */
  public static class Cell extends DataGridPomTarget {
    public final ModelIndex<DataConsumer.Row> row;
    public final ModelIndex<DataConsumer.Column> column;

    /**
     * Package-private, so code elsewhere builds cells through wrapCell.
     */
    Cell(@NotNull Project project, @NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column) {
      super(project, grid);
      this.row = row;
      this.column = column;
    }

    @Override
    public String getTypeName() {
      return "cell";
    }
  }
}
