package icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * The icons of JavaScript's elements (blank placeholders: the art is not here).
 */
public class JavaScriptPsiIcons {
  private JavaScriptPsiIcons() {
  }

  public static class Classes {
    public static final Icon JavaScriptClass = EmptyIcon.ICON_16;
    public static final Icon TypeScriptClass = EmptyIcon.ICON_16;
    public static final Icon ActionScriptClass = EmptyIcon.ICON_16;
    public static final Icon ActionScriptInterface = EmptyIcon.ICON_16;
  }
}
