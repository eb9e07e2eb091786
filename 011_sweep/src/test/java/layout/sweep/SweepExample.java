/*
 * Builds a row of eight nodes, joins them as a chain plus two long edges, and runs SweepLayout,
 * horizontal unless the first argument is "vertical". It then prints the bounding box before and
 * after the layout, each node's box, and each edge's route: source point, bends, target point.
 */
package layout.sweep;

import layout.base.ChainCursor;
import layout.base.Edge;
import layout.base.EdgeIterator;
import layout.base.Node;
import layout.base.NodeIterator;

/** Lays out a wide row of eight nodes of different sizes with SweepLayout and prints the boxes and edge routes. */
public class SweepExample {
  public static void main(String[] args) {
    LayoutGraph graph = new LayoutGraph();
    Node[] nodes = new Node[8];
    double x = 0;
    for (int i = 0; i < nodes.length; i++) {
      // Widths cycle through 30, 40, 50, 60 and heights through 20, 35, 50. The y value centres a
      // node on 100 and then shifts it by 0, 25 or 50; for node 2, width 50, height 50, y = 100 -
      // 25 + 50 = 125.
      double width = 30 + 10 * (i % 4), height = 20 + 15 * (i % 3);
      nodes[i] = graph.createNode(x, 100 - height / 2 + 25 * (i % 3), width, height);
      // Each node starts 40 to the right of the previous node's right edge.
      x += width + 40;
    }
    for (int i = 0; i + 1 < nodes.length; i++) graph.createEdge(nodes[i], nodes[i + 1]);
    graph.createEdge(nodes[0], nodes[5]);
    graph.createEdge(nodes[6], nodes[2]);

    SweepLayout layout = new SweepLayout();
    layout.setHorizontal(args.length == 0 || !args[0].equals("vertical"));
    System.out.println("before: " + graph.getBoundingBox());
    layout.doLayout(graph);
    System.out.println("after:  " + graph.getBoundingBox());
    for (NodeIterator cursor = graph.nodes(); cursor.ok(); cursor.next()) {
      System.out.println(cursor.node() + " " + graph.getNodeLayout(cursor.node()));
    }
    for (EdgeIterator cursor = graph.edges(); cursor.ok(); cursor.next()) {
      Edge edge = cursor.edge();
      StringBuilder route = new StringBuilder().append(graph.getSourcePointAbs(edge));
      for (ChainCursor cell = graph.getPointList(edge).firstCell(); cell != null; cell = cell.succ()) {
        route.append(' ').append(cell.getInfo());
      }
      System.out.println(edge + " " + route.append(' ').append(graph.getTargetPointAbs(edge)));
    }
  }
}
