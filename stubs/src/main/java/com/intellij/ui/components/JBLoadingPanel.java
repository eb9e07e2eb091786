// Stand-in for the host platform's JBLoadingPanel: a panel that can show that its content is loading.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.Nullable;

import java.awt.LayoutManager;

public class JBLoadingPanel extends javax.swing.JPanel {
  private String myLoadingText = "Loading...";

  public JBLoadingPanel(@Nullable LayoutManager manager, @Nullable Disposable parent) {
    super(manager);
  }

  public void startLoading() {
    setToolTipText(myLoadingText);
  }

  public void stopLoading() {
    setToolTipText(null);
  }

  public void setLoadingText(@Nullable String text) {
    myLoadingText = text;
  }
}
