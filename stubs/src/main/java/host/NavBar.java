// Part of the host stand-in: the navigation bar of an element, as the registered navbar extensions give it: the path
// from the outermost parent down to the element, each item by its text, and the children of an item (its popup).
package host;

import com.intellij.ide.navigationToolbar.AbstractNavBarModelExtension;
import com.intellij.ide.navigationToolbar.NavBarModelExtension;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiNamedElement;

import java.util.ArrayList;
import java.util.List;

public final class NavBar {
  private NavBar() {
  }

  private static List<NavBarModelExtension> extensions() {
    return PluginRegistry.getInstance().getExtensions("com.intellij.navbar", null);
  }

  /** The bar's items for the element: its outermost parent first. */
  public static List<Object> path(PsiElement element) {
    for (NavBarModelExtension extension : extensions()) element = element == null ? null : extension.adjustElement(element);
    List<Object> path = new ArrayList<>();
    while (element != null && !path.contains(element)) {
      path.add(0, element);
      PsiElement parent = null;
      for (NavBarModelExtension extension : extensions()) {
        if ((parent = extension.getParent(element)) != null) break;
      }
      element = parent != null ? parent : element instanceof PsiFileSystemItem item ? item.getParent() : null;
    }
    return path;
  }

  public static String text(Object item) {
    for (NavBarModelExtension extension : extensions()) {
      String text = extension.getPresentableText(item);
      if (text != null) return text;
    }
    return item instanceof PsiNamedElement named ? named.getName() : String.valueOf(item);
  }

  /** The children the extensions give for the item. */
  public static List<Object> children(Object item) {
    List<Object> result = new ArrayList<>();
    for (NavBarModelExtension extension : extensions()) {
      if (extension instanceof AbstractNavBarModelExtension e) e.processChildren(item, null, result::add);
    }
    return result;
  }
}
