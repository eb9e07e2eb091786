/*
 * Root of the database tree. Its element is the facade, and it holds the view options that each
 * DbNodeDescriptor finds by walking up its parents. It has no parent and renders nothing.
 */
package com.intellij.database.view;

import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;

public class DbRootNodeDescriptor extends PresentableNodeDescriptor {
  private final DbPsiFacade myFacade;
  private final DatabaseViewOptions myViewOptions;

  public DbRootNodeDescriptor(DbPsiFacade facade, DatabaseViewOptions viewOptions) {
    super(facade.getProject(), null);
    myFacade = facade;
    myViewOptions = viewOptions;
  }

  public DatabaseViewOptions getViewOptions() {
    return myViewOptions;
  }

  /**
   * The root shows no text or icon.
   */
  protected void update(PresentationData presentation) {
  }
  public Object getElement() {
    return myFacade;
  }
}
