// Replacement for the outside graph-layout library's NodeBox: the box (location and size) of a node.
package layout.sweep;

public class NodeBox {
  private double x, y, width, height;

  NodeBox(double x, double y, double width, double height) {
    setFrame(x, y, width, height);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  void setFrame(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return "[" + x + ", " + y + ", " + width + " x " + height + "]";
  }
}
