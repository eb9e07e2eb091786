// Replacement for the outside graph-layout library's Direction: turns a whole drawing by quarter turns and back.
package layout.sweep;

import layout.base.ChainCursor;
import layout.base.Edge;
import layout.base.EdgeIterator;
import layout.base.ElementChain;
import layout.base.Node;
import layout.base.NodeIterator;
import layout.geom.Point;

public class Direction {
  private final int turns;

  /** turns: the number of clockwise quarter turns, 0 to 3. */
  public Direction(byte turns) {
    this.turns = turns & 3;
  }

  public void apply(LayoutGraph graph) {
    turn(graph, turns);
  }

  public void revert(LayoutGraph graph) {
    turn(graph, (4 - turns) & 3);
  }

  private static void turn(LayoutGraph graph, int quarters) {
    for (NodeIterator cursor = graph.nodes(); cursor.ok(); cursor.next()) {
      Node node = cursor.node();
      NodeBox box = graph.getNodeLayout(node);
      Point centre = turn(new Point(box.getX() + box.getWidth() / 2, box.getY() + box.getHeight() / 2), quarters);
      boolean odd = (quarters & 1) == 1;
      double width = odd ? box.getHeight() : box.getWidth(), height = odd ? box.getWidth() : box.getHeight();
      box.setFrame(centre.x - width / 2, centre.y - height / 2, width, height);
    }
    for (EdgeIterator cursor = graph.edges(); cursor.ok(); cursor.next()) {
      Edge edge = cursor.edge();
      graph.setSourcePointRel(edge, turn(graph.getSourcePointRel(edge), quarters));
      graph.setTargetPointRel(edge, turn(graph.getTargetPointRel(edge), quarters));
      ElementChain points = new ElementChain();
      for (ChainCursor cell = graph.getPointList(edge).firstCell(); cell != null; cell = cell.succ()) {
        points.add(turn((Point) cell.getInfo(), quarters));
      }
      graph.setPoints(edge, points);
    }
  }

  /** Turns p about the origin; with y pointing down one quarter takes (1, 0) to (0, 1). */
  private static Point turn(Point p, int quarters) {
    double x = p.x, y = p.y;
    for (int i = 0; i < quarters; i++) {
      double t = x;
      x = -y;
      y = t;
    }
    return new Point(x, y);
  }
}
