// Replacement for the outside graph-layout library's FallbackLayout: a last step that moves each node overlapping a
// node before it down below that node.
package layout.sweep;

import layout.base.NodeIterator;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class FallbackLayout extends BaseLayout {
  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(LayoutGraph graph) {
    List<NodeBox> placed = new ArrayList<>();
    for (NodeIterator cursor = graph.nodes(); cursor.ok(); cursor.next()) {
      NodeBox box = graph.getNodeLayout(cursor.node());
      for (boolean moved = true; moved; ) {
        moved = false;
        for (NodeBox other : placed) {
          if (rectangle(box).intersects(rectangle(other))) {
            box.setLocation(box.getX(), other.getY() + other.getHeight());
            moved = true;
          }
        }
      }
      placed.add(box);
    }
  }

  private static Rectangle2D rectangle(NodeBox box) {
    return new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
  }
}
