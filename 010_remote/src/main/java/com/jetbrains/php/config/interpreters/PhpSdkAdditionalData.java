package com.jetbrains.php.config.interpreters;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What an interpreter holds besides its name and home: the php.ini it is run with. A local interpreter has this data
 * itself; a remote one has a subclass that adds its connection.
 */
public class PhpSdkAdditionalData implements Cloneable {
  private static final String PHP_INI = "php_ini";
  public static final PhpInterpreterIconProvider LOCAL_ICON_PROVIDER = new PhpInterpreterIconProvider() {
    @Override
    public Icon getIcon() {
      return null;
    }
  };

  private String myPhpIniPath;

  @Nullable
  public String getPhpIniPath() {
    return myPhpIniPath;
  }

  public void setPhpIniPath(@Nullable String phpIniPath) {
    myPhpIniPath = phpIniPath;
  }

  /**
   * Null when the data can be used, else what is wrong.
   */
  @Nullable
  public String validate(@Nullable Project project, @Nullable JComponent parent) {
    return null;
  }

  @NotNull
  public PhpInterpreterIconProvider getIconProvider() {
    return LOCAL_ICON_PROVIDER;
  }

  public void save(@NotNull Element rootElement) {
    if (StringUtil.isNotEmpty(myPhpIniPath)) {
      rootElement.setAttribute(PHP_INI, myPhpIniPath);
    }
  }

  public static void load(@NotNull PhpSdkAdditionalData data, @Nullable Element element) {
    if (element != null) {
      data.myPhpIniPath = element.getAttributeValue(PHP_INI);
    }
  }

  public void copyTo(@NotNull PhpSdkAdditionalData copy) {
    copy.myPhpIniPath = myPhpIniPath;
  }

  @Override
  @Nullable
  public PhpSdkAdditionalData clone() {
    PhpSdkAdditionalData copy = new PhpSdkAdditionalData();
    copyTo(copy);
    return copy;
  }

  @Nullable
  public String toPresentablePath() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PhpSdkAdditionalData && StringUtil.equals(myPhpIniPath, ((PhpSdkAdditionalData)o).myPhpIniPath);
  }

  @Override
  public int hashCode() {
    return myPhpIniPath == null ? 0 : myPhpIniPath.hashCode();
  }
}
