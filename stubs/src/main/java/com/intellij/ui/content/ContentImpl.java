// Stand-in for the host platform's ContentImpl: a tab of a tool window that keeps its settings.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;

public class ContentImpl extends UserDataHolderBase implements Content {
  private final JComponent myComponent;
  private String myDisplayName;
  private Icon myIcon;
  private boolean myPinnable;
  private boolean myPinned;
  private JComponent myFocusable;
  private ContentManager myManager;
  private Disposable myDisposer;
  private boolean myValid = true;

  public ContentImpl(@Nullable JComponent component, @Nullable String displayName, @Nullable Icon icon) {
    myComponent = component;
    myDisplayName = displayName;
    myIcon = icon;
  }

  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public void setDisplayName(String displayName) {
    myDisplayName = displayName;
  }

  @Override
  public String getTabName() {
    return myDisplayName;
  }

  /**
   * The description is dropped here; the platform's tab keeps it and shows it as the tab's
   * tooltip.
   */
  @Override
  public void setDescription(@Nullable String description) {
  }

  @Override
  public @Nullable Icon getIcon() {
    return myIcon;
  }

  /**
   * Dropped here; on the platform, a tab set not closeable offers no way to close it.
   */
  @Override
  public void setCloseable(boolean closeable) {
  }

  @Override
  public void setPinnable(boolean pinnable) {
    myPinnable = pinnable;
  }

  @Override
  public boolean isPinnable() {
    return myPinnable;
  }

  @Override
  public boolean isPinned() {
    return myPinned;
  }

  @Override
  public void setPinned(boolean pinned) {
    myPinned = myPinnable && pinned;
  }

  @Override
  public void setPreferredFocusableComponent(JComponent component) {
    myFocusable = component;
  }

  @Override
  public JComponent getPreferredFocusableComponent() {
    return myFocusable;
  }

  @Override
  public @Nullable ContentManager getManager() {
    return myManager;
  }

  @Override
  public void setManager(@Nullable ContentManager manager) {
    myManager = manager;
  }

  @Override
  public @Nullable Disposable getDisposer() {
    return myDisposer;
  }

  @Override
  public void setDisposer(@Nullable Disposable disposer) {
    myDisposer = disposer;
  }

  @Override
  public boolean isValid() {
    return myValid;
  }

  @Override
  public void dispose() {
    myValid = false;
    if (myDisposer != null) Disposer.dispose(myDisposer);
  }
}
