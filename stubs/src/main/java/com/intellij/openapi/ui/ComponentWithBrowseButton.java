// Stand-in for the host platform's ComponentWithBrowseButton: a component with a "..." button beside it.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;

public class ComponentWithBrowseButton<Comp extends JComponent> extends JPanel implements Disposable {
  private final Comp myComponent;
  private final JButton myBrowseButton = new JButton("...");

  public ComponentWithBrowseButton(@NotNull Comp component, ActionListener browseActionListener) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    add(myBrowseButton, BorderLayout.EAST);
    if (browseActionListener != null) myBrowseButton.addActionListener(browseActionListener);
  }

  public final @NotNull Comp getChildComponent() {
    return myComponent;
  }

  public @NotNull JButton getButton() {
    return myBrowseButton;
  }

  public void addActionListener(@NotNull ActionListener listener) {
    myBrowseButton.addActionListener(listener);
  }

  /**
   * Does nothing in this stub, whereas the platform's class removes the browse button's action
   * listeners when disposed.
   */
  @Override
  public void dispose() {
  }
}
