// Stand-in for the host platform's RenameHandler: a rename done its own way where it is available
// (<renameHandler implementation="..."/>); the host asks the registered ones before its own rename.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.refactoring.RefactoringActionHandler;

public interface RenameHandler extends RefactoringActionHandler {
  boolean isAvailableOnDataContext(DataContext dataContext);

  boolean isRenaming(DataContext dataContext);
}
