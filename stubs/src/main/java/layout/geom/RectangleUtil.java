// Replacement for the outside graph-layout library's RectangleUtil: rectangle helpers where a negative size means empty.
package layout.geom;

import java.awt.geom.Rectangle2D;

public final class RectangleUtil {
  private RectangleUtil() {
  }

  /** Writes the union of a and b into dest (which may be a or b); an empty rectangle adds nothing. */
  public static void union(Rectangle2D a, Rectangle2D b, Rectangle2D dest) {
    if (isEmpty(a)) {
      if (!isEmpty(b)) dest.setRect(b);
      else if (dest != a) dest.setRect(a);
      return;
    }
    if (isEmpty(b)) {
      dest.setRect(a);
      return;
    }
    double x = Math.min(a.getX(), b.getX());
    double y = Math.min(a.getY(), b.getY());
    double maxX = Math.max(a.getMaxX(), b.getMaxX());
    double maxY = Math.max(a.getMaxY(), b.getMaxY());
    dest.setRect(x, y, maxX - x, maxY - y);
  }

  private static boolean isEmpty(Rectangle2D r) {
    return r.getWidth() < 0 || r.getHeight() < 0;
  }
}
