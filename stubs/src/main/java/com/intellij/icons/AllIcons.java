// Stand-in for the host platform's AllIcons: the platform's icons, each a blank 16x16 placeholder.
package com.intellij.icons;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class AllIcons {
  private AllIcons() {
  }

  public static final Icon Empty = blank();

  public static final class Actions {
    public static final Icon Copy = blank();
    public static final Icon Lightning = blank();
    public static final Icon Execute = blank();
    public static final Icon StartDebugger = blank();
    public static final Icon EditSource = blank();
    public static final Icon Refresh = blank();
    public static final Icon Cancel = blank();
    public static final Icon Suspend = blank();
    public static final Icon Rerun = blank();
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowMessages = blank();
  }

  public static final class Debugger {
    public static final Icon Console = blank();
    public static final Icon Db_set_breakpoint = blank();
    public static final Icon Db_verified_breakpoint = blank();
    public static final Icon Db_invalid_breakpoint = blank();
  }

  public static final class Javaee {
    public static final Icon DataSourceImport = blank();
  }

  public static final class RunConfigurations {
    public static final Icon Ql_console = blank();
  }

  public static final class Webreferences {
    public static final Icon Server = blank();
  }

  public static final class Xml {
    public static final class Browsers {
      public static final Icon Firefox16 = blank();
      public static final Icon Explorer16 = blank();
      public static final Icon Opera16 = blank();
    }
  }

  public static final class Nodes {
    public static final Icon PropertyRead = blank();
    public static final Icon PropertyReadStatic = blank();
    public static final Icon PropertyWrite = blank();
    public static final Icon PropertyWriteStatic = blank();
    public static final Icon PropertyReadWrite = blank();
    public static final Icon PropertyReadWriteStatic = blank();
  }

  public static final class Hierarchy {
    public static final Icon Supertypes = blank();
  }

  public static final class General {
    public static final Icon Add = blank();
    public static final Icon Pin_tab = blank();
    public static final Icon ExclMark = blank();
    public static final Icon GearPlain = blank();
    public static final Icon ComboArrow = blank();
    public static final Icon ComboBoxButtonArrow = blank();
    public static final Icon Settings = blank();
  }

  /**
   * Each icon here is a separate object that paints nothing and reports 16 by 16 pixels, unlike
   * the platform's AllIcons, whose fields draw the icon images.
   */
  private static Icon blank() {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }
    };
  }
}
