// Stand-in for the host platform's IconLoader: an icon from a resource path; missing art is a blank 16x16 placeholder.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

public final class IconLoader {
  private IconLoader() {
  }

  public static @NotNull Icon getIcon(@NotNull String path) {
    URL url = IconLoader.class.getResource(path.startsWith("/") ? path : "/" + path);
    return url != null ? new ImageIcon(url) : blank(path);
  }

  public static @NotNull Icon getIcon(@NotNull String path, @NotNull Class<?> aClass) {
    URL url = aClass.getResource(path);
    return url != null ? new ImageIcon(url) : blank(path);
  }

  /** The icon of the resource path; null when there is none. */
  public static @Nullable Icon findIcon(@NotNull String path) {
    URL url = IconLoader.class.getResource(path.startsWith("/") ? path : "/" + path);
    return url != null ? new ImageIcon(url) : null;
  }

  /** A blank placeholder, named by the art it stands for. */
  public static @NotNull Icon blank(@NotNull String name) {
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

      @Override
      public String toString() {
        return name;
      }
    };
  }
}
