/*
 * Loads the Behat icon once into a static constant, resolving its image path relative to this
 * class.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class BehatIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, BehatIcons.class);
  }

  public static final Icon Behat = load("/icons/behat.png");
}
