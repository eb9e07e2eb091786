// Replacement for the outside graph-layout library's Point: an immutable point of double coordinates.
package layout.geom;

public class Point {
  public final double x;
  public final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
