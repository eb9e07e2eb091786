// Stand-in for the host platform's RegExHelpPopup: a link that shows the syntax of regular expressions; the stand-in's
// link shows a short summary in its tool tip.
package com.intellij.find.impl;

import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import java.awt.Component;

public final class RegExHelpPopup {
  private RegExHelpPopup() {
  }

  public static JComponent createRegExLink(String title, @Nullable Component owner, @Nullable Object logger) {
    JLabel link = new JLabel("<html><a href=\"#\">" + title + "</a></html>");
    link.setToolTipText("<html>. any character, * repeats, [abc] one of, ^ start, $ end, | either (java.util.regex)</html>");
    return link;
  }
}
