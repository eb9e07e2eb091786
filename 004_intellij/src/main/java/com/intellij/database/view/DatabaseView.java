package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database tool window's view: the tree of the project's database elements. It gives itself to the actions run
 * on it under DATABASE_VIEW_KEY, and its selection as their elements.
 */
public class DatabaseView implements DataProvider {
  public static final DataKey<DatabaseView> DATABASE_VIEW_KEY = DataKey.create("DATABASE_VIEW_KEY");

  private final Project myProject;
  private final AbstractTreeBuilder myTreeBuilder;

  public DatabaseView(@NotNull Project project, @Nullable AbstractTreeBuilder treeBuilder) {
    myProject = project;
    myTreeBuilder = treeBuilder;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /** The builder of the view's tree; null while the view has none. */
  @Nullable
  public AbstractTreeBuilder getTreeBuilder() {
    return myTreeBuilder;
  }

  /**
   * The selected elements of the class: those of the view's tree when the context has the view, else the element
   * the context gives.
   */
  @NotNull
  public static <T> Set<T> getSelectedElements(@NotNull DataContext dataContext, @NotNull Class<T> elementClass) {
    DatabaseView view = DATABASE_VIEW_KEY.getData(dataContext);
    AbstractTreeBuilder builder = view == null ? null : view.getTreeBuilder();
    if (builder != null) return builder.getSelectedElements(elementClass);
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    Set<T> result = new LinkedHashSet<T>();
    ContainerUtil.addIfNotNull(result, elementClass.isInstance(element) ? elementClass.cast(element) : null);
    return result;
  }

  @Nullable
  @Override
  public Object getData(@NonNls String dataId) {
    if (DATABASE_VIEW_KEY.is(dataId)) return this;
    if (CommonDataKeys.PSI_ELEMENT.is(dataId) && myTreeBuilder != null) {
      return ContainerUtil.getFirstItem(myTreeBuilder.getSelectedElements(DbElement.class));
    }
    return null;
  }
}
