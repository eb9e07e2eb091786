/*
 * Plugs database elements into the navigation bar. A data source's parent is a synthetic
 * per-project node named after the database tool window, and that node's children are the
 * project's data sources. Other database elements take parents and children from
 * DatabaseStructure. adjustElement swaps PSI for a database element file for its DbElement, and a
 * data grid for the PSI file in its component's data context.
 */
package com.intellij.database.view;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.DataManager;
import com.intellij.ide.navigationToolbar.AbstractNavBarModelExtension;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderEx;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseNavBarExtension extends AbstractNavBarModelExtension {
  /**
   * Project user-data key holding that project's single wrapper node.
   */
  private static final Key<PsiElement> NAV_BAR_WRAPPER = Key.create("NAV_BAR_WRAPPER");

  @Nullable
  @Override
  public String getPresentableText(Object object) {
    if (object instanceof ProjectWrapper) return ((ProjectWrapper)object).getName();
    if (object instanceof DbElement) return DbNodeDescriptor.getElementNameImpl((DbElement)object, false);
    return null;
  }

  @Nullable
  @Override
  public PsiElement getParent(PsiElement psiElement) {
    if (psiElement instanceof DbDataSourceElement) {
      // putUserDataIfAbsent returns any wrapper already stored, so every data source in a project
      // shares one parent instance; the newly built wrapper is then discarded.
      return ((UserDataHolderEx)psiElement.getProject()).putUserDataIfAbsent(NAV_BAR_WRAPPER, new ProjectWrapper(psiElement.getProject()));
    }
    else if (psiElement instanceof DbElement) {
      // tryCast yields null when the structural parent is not a PsiElement, which ends the chain
      // there.
      return ObjectUtils.tryCast(DatabaseStructure.getParentImpl((DbElement)psiElement), PsiElement.class);
    }
    return null;
  }

  @Nullable
  @Override
  public PsiElement adjustElement(PsiElement psiElement) {
    VirtualFile file = PsiUtilCore.getVirtualFile(psiElement);
    // A database element file whose element cannot be found falls through and returns the original
    // PSI element.
    if (file instanceof DatabaseElementVirtualFileImpl) {
      DbElement element = ((DatabaseElementVirtualFileImpl)file).findElement();
      if (element != null) {
        return element;
      }
    }
    else {
      DataGrid dataGrid = DataGridPomTarget.unwrapDataGrid(psiElement);
      if (dataGrid != null) {
        // A data grid stands for the PSI file that its component's data context reports.
        return CommonDataKeys.PSI_FILE.getData(DataManager.getInstance().getDataContext(dataGrid.getComponent()));
      }
    }
    return psiElement;
  }

  @Override
  public boolean processChildren(Object object, Object rootElement, Processor<Object> processor) {
    if (object instanceof ProjectWrapper) {
      return ContainerUtil.process(DbPsiFacade.getInstance(((ProjectWrapper)object).getProject()).getDataSources(),
                                   processor);
    }
    // Returns true, meaning keep processing, for non-database objects and always-leaf elements;
    // other elements have their children fed to the processor.
    return !(object instanceof DbElement) ||
           DatabaseStructure.isAlwaysLeafImpl(object) ||
           DatabaseStructure.processChildrenImpl((DbElement)object, false, processor);
  }

  /**
   * The wrapper has no file and no parent, so it is the top of the chain. It shows the database
   * group icon and stays valid until the project is disposed.
   */
  private static class ProjectWrapper extends FakePsiElement {
    private final Project myProject;

    public ProjectWrapper(@NotNull Project project) {
      myProject = project;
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
    public String getName() {
      return ToolWindowId.DATABASE_VIEW;
    }

    @Nullable
    @Override
    public Icon getIcon(boolean open) {
      return DatabaseIcons.DatabaseGroup;
    }

    @Override
    public PsiElement getParent() {
      return null;
    }

    @Override
    public boolean isValid() {
      return !myProject.isDisposed();
    }
  }
}
