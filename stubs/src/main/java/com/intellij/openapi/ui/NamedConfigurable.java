// Stand-in for the host platform's NamedConfigurable: the settings of one named object on a master-details page. Its
// panel (the banner slogan over the options panel) is made once, on the first createComponent.
package com.intellij.openapi.ui;

import com.intellij.openapi.options.Configurable;
import org.jetbrains.annotations.Nullable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Font;

public abstract class NamedConfigurable<T> implements Configurable {
  private JPanel myComponent;

  public abstract T getEditableObject();

  public abstract @Nullable String getBannerSlogan();

  public abstract void setDisplayName(String name);

  public abstract JComponent createOptionsPanel();

  public @Nullable Icon getIcon(boolean expanded) {
    return null;
  }

  @Override
  public JComponent createComponent() {
    if (myComponent == null) {
      myComponent = new JPanel(new BorderLayout());
      String slogan = getBannerSlogan();
      if (slogan != null) {
        JLabel banner = new JLabel(slogan);
        banner.setFont(banner.getFont().deriveFont(Font.BOLD));
        banner.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        myComponent.add(banner, BorderLayout.NORTH);
      }
      myComponent.add(createOptionsPanel(), BorderLayout.CENTER);
    }
    return myComponent;
  }

  @Override
  public void disposeUIResources() {
    myComponent = null;
  }
}
