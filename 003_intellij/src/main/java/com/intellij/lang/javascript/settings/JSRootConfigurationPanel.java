package com.intellij.lang.javascript.settings;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRootConfigurationPanel {
// ---------------------- Fields
  JPanel myMainPanel;
  JComboBox myJSLanguageVersion;
  private JPanel myBrowsersInfo;
  private JBCheckBox myPreferStrict;
  private JBCheckBox myWeakerCompletionTypeGuess;
  private EnumMap<BrowserFamily, JLabel> myBrowsersLabels = null;
  private JLabel myES6Label;

  public JSRootConfigurationPanel() {
    $$$setupUI$$$();
  }

// ---------------------- Public methods

  public JPanel getPanel() {
    return myMainPanel;
  }

  @NotNull
  public JSLanguageLevel getLanguageLevel() {

    return (JSLanguageLevel)myJSLanguageVersion.getModel().getSelectedItem();
  }


  private void createUIComponents() {
    myJSLanguageVersion = new ComboBox(new JSLanguageVersionModel());
    myJSLanguageVersion.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final ComboBoxModel model = ((JComboBox)e.getSource()).getModel();
        if (model instanceof JSLanguageVersionModel) {
          final JSLanguageVersionModel jsModel  = ((JSLanguageVersionModel)model);
          JSLanguageLevel level = (JSLanguageLevel)jsModel.getSelectedItem();
          updateBrowsersInfo(level);
        }
      }
    });

    myBrowsersInfo = new JPanel();
    myES6Label = new JLabel(JSBundle.message("js.language.version.not.supported.by.browsers"));

    myBrowsersInfo.add(myES6Label);

    if (myBrowsersLabels == null) {
      myBrowsersLabels = new EnumMap<BrowserFamily, JLabel>(BrowserFamily.class);

      for (BrowserFamily browser : BrowserFamily.values()) {
        JLabel browserInfo = new JLabel("...", browser.getIcon(), SwingConstants.LEFT);
        browserInfo.setToolTipText(browser.getName());
        myBrowsersInfo.add(browserInfo, browser == BrowserFamily.FIREFOX ? 0 : -1);
        myBrowsersLabels.put(browser, browserInfo);
      }
    }
  }

  public void setLanguageLevel(JSLanguageLevel level) {
    myJSLanguageVersion.getModel().setSelectedItem(level);
    updateBrowsersInfo(level);
  }

  public void setPreferStrict(boolean preferStrict) {
    myPreferStrict.setSelected(preferStrict);
  }

  public boolean isPreferStrict() {
    return myPreferStrict.isSelected();
  }

  public void setWeakerCompletionTypeGuess(boolean selected) {
     myWeakerCompletionTypeGuess.setSelected(selected);
  }

  public boolean getWeakerCompletionTypeGuess() {
    return myWeakerCompletionTypeGuess.isSelected();
  }

  private void updateBrowsersInfo(@Nullable JSLanguageLevel level) {

    final EnumMap<BrowserFamily, String> supportedBrowsers = (level == null) ? new EnumMap<BrowserFamily, String>(BrowserFamily.class) : getSupportedBrowsers(level);

    for (BrowserFamily browser : myBrowsersLabels.keySet()) {
      final String versions = supportedBrowsers.get(browser);

      if (versions == null) {
        myBrowsersLabels.get(browser).setVisible(false);
      } else {
        myBrowsersLabels.get(browser).setVisible(true);
        myBrowsersLabels.get(browser).setText(versions);
      }
    }

    myES6Label.setVisible(level == JSLanguageLevel.ES6);
  }

  private static EnumMap<BrowserFamily, String> getSupportedBrowsers(final JSLanguageLevel level) {

    EnumMap<BrowserFamily, String> result = new EnumMap<BrowserFamily, String>(BrowserFamily.class);

    switch (level) {
      case JS_1_5:
        result.put(BrowserFamily.EXPLORER, "5.5+");
        result.put(BrowserFamily.CHROME, "1.0+");
        result.put(BrowserFamily.FIREFOX, "1.0+");
        result.put(BrowserFamily.OPERA, "6.0+");
        result.put(BrowserFamily.SAFARI, "3.0+");
        break;

        case ES5:
            result.put(BrowserFamily.EXPLORER, "9.0+");
            result.put(BrowserFamily.CHROME, "13.0+");
            result.put(BrowserFamily.FIREFOX, "4.0+");
            result.put(BrowserFamily.OPERA, "11.6+");
            result.put(BrowserFamily.SAFARI, "5.1+");
            break;

      case JS_1_6:
        result.put(BrowserFamily.FIREFOX, "1.5+");
        break;

      case JS_1_7:
        result.put(BrowserFamily.FIREFOX, "2.0+");
        break;

      case JS_1_8:
        result.put(BrowserFamily.FIREFOX, "3.0+");
        break;

      case JS_1_8_5:
        result.put(BrowserFamily.FIREFOX, "4.0+");
        break;

      case ES6:
      case JSX:
      case NASHORN:
        break;

      default:
        assert false : "Not all possible dialects listed for supported browser versions";
    }

    return result;
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new BorderLayout(0, 0));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(4, 4, new Insets(0, 0, 0, 0), -1, 15, false, false));
    myMainPanel.add(panel1, BorderLayout.CENTER);
    final JBLabel label1 = new JBLabel();
    loadLabelText(label1, ResourceBundle.getBundle("com/intellij/lang/javascript/JavaScriptBundle").getString("js.language.version.label"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myWeakerCompletionTypeGuess = new JBCheckBox();
    myWeakerCompletionTypeGuess.setMargin(new Insets(0, 0, 0, 0));
    myWeakerCompletionTypeGuess.setToolTipText(ResourceBundle.getBundle("com/intellij/lang/javascript/JavaScriptBundle").getString("settings.javascript.weaker.completion.type.guess.tooptip"));
    loadButtonText(myWeakerCompletionTypeGuess, ResourceBundle.getBundle("com/intellij/lang/javascript/JavaScriptBundle").getString("settings.javascript.weaker.completion.type.guess"));
    panel1.add(myWeakerCompletionTypeGuess, new GridConstraints(2, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel1.add(myBrowsersInfo, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel1.add(myJSLanguageVersion, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel1.add(spacer2, new GridConstraints(3, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myPreferStrict = new JBCheckBox();
    myPreferStrict.setMargin(new Insets(0, 0, 0, 0));
    loadButtonText(myPreferStrict, ResourceBundle.getBundle("com/intellij/lang/javascript/JavaScriptBundle").getString("settings.javascript.prefer.strict"));
    panel1.add(myPreferStrict, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  private void loadLabelText(JLabel component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  private void loadButtonText(AbstractButton component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
