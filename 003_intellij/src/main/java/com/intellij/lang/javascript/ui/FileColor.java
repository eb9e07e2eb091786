/*
 * Gives each file name, or the module name derived from it, a color from a fixed palette plus a
 * matching color icon. The pair is cached so the same key keeps the same color for the life of the
 * single shared instance. Colors are drawn at random without replacement. When all 14 are used the
 * palette refills, so colors repeat only after every one has been handed out.
 */
package com.intellij.lang.javascript.ui;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.util.containers.HashMap;
import com.intellij.util.ui.ColorIcon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.Icon;

public class FileColor {
  /**
   * Each JBColor uses the same color for light and dark themes, so an entry looks the same under
   * either.
   */
  private final static Color[] ALL_COLORS = {new JBColor(DarculaColors.BLUE, DarculaColors.BLUE), new JBColor(new Color(68, 137, 206), new Color(68, 137, 206)),
    new JBColor(new Color(159, 107, 0), new Color(159, 107, 0)),      new JBColor(new Color(159, 137, 0), new Color(159, 137, 0)),
    new JBColor(new Color(0, 137, 137), new Color(0, 137, 137)),      new JBColor(new Color(0, 107, 117), new Color(0, 107, 117)),
    JBColor.GRAY, new JBColor(new Color(98, 150, 85), new Color(98, 150, 85)),
    new JBColor(new Color(120, 170, 115), new Color(120, 170, 115)),
    new JBColor(new Color(151, 118, 169), new Color(151, 118, 169)),
    new JBColor(new Color(121, 98, 119), new Color(121, 98, 119)),    new JBColor(DarculaColors.RED, DarculaColors.RED),
    new JBColor(new Color(200, 80, 80), new Color(200, 80, 80)),
    new JBColor(new Color(138, 138, 0), new Color(138, 138, 0))};

  private final List<Color> myAvailableColors = new ArrayList<Color>();
  private final Map<String, MyColorAndIcon> myIconCache = new HashMap<String, MyColorAndIcon>();

  private final static FileColor INSTANCE = new FileColor();

  public static Icon getIcon(String fileName) {
    return INSTANCE.getOrAddCachedItem(fileName).getIcon();
  }

  public static Color getColor(String fileName) {
    return INSTANCE.getOrAddCachedItem(fileName).getColor();
  }

  public Icon getFileIcon(final String fileName) {
    return getOrAddCachedItem(fileName).getIcon();
  }

  private MyColorAndIcon getOrAddCachedItem(String fileName) {
    // Files in the same module share one cache key and therefore one color.
    final String module = NodeModuleNamesUtil.getModule(fileName);
    if (!StringUtil.isEmpty(module)) {
      fileName = module;
    }
    MyColorAndIcon item = myIconCache.get(fileName);
    if (item == null) {
      // An empty list means every palette color has been given out, so a full copy is added back.
      if (myAvailableColors.isEmpty()) {
        myAvailableColors.addAll(Arrays.asList(ALL_COLORS));
      }
      // remove(int) takes out the color at a random index and returns it; with 14 left,
      // nextInt(14) picks one of indexes 0 to 13.
      myIconCache.put(fileName, item = new MyColorAndIcon(myAvailableColors.remove(new Random().nextInt(myAvailableColors.size()))));
    }
    return item;
  }

  private static class MyColorAndIcon {
    private final ColorIcon myIcon;
    private Color myColor;

    private MyColorAndIcon(Color color) {
      myColor = color;
      // The icon is built once per cache entry and reused on each later lookup.
      myIcon = new ColorIcon(16, 10, color, false);
    }

    public ColorIcon getIcon() {
      return myIcon;
    }

    public Color getColor() {
      return myColor;
    }
  }
}
