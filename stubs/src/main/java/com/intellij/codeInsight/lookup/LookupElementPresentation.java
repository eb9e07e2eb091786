// Stand-in for the host platform's LookupElementPresentation: how a completion item shows: its text, the tail after it,
// the type text at the right, its icon, bold or struck out.
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

public class LookupElementPresentation {
  private String myItemText;
  private String myTailText;
  private String myTypeText;
  private Icon myIcon;
  private boolean myBold;
  private boolean myStrikeout;

  /** Whether it is shown for real (not only measured). */
  public boolean isReal() {
    return true;
  }

  public void setItemText(String text) {
    myItemText = text;
  }

  public void setTailText(String text, boolean grayed) {
    myTailText = text;
  }

  public void setTypeText(String text) {
    myTypeText = text;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public void setItemTextBold(boolean bold) {
    myBold = bold;
  }

  public void setStrikeout(boolean strikeout) {
    myStrikeout = strikeout;
  }

  public String getItemText() {
    return myItemText;
  }

  public String getTailText() {
    return myTailText;
  }

  public String getTypeText() {
    return myTypeText;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public boolean isItemTextBold() {
    return myBold;
  }

  public boolean isStrikeout() {
    return myStrikeout;
  }
}
