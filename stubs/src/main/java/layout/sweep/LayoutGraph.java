// Replacement for the outside graph-layout library's LayoutGraph: a graph whose nodes have boxes and whose edges
// have ports (relative to their node's centre) and bend points.
package layout.sweep;

import layout.base.ChainCursor;
import layout.base.Edge;
import layout.base.EdgeIterator;
import layout.base.ElementChain;
import layout.base.Node;
import layout.base.NodeIterator;
import layout.geom.Point;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class LayoutGraph {
  private final List<Node> nodes = new ArrayList<>();
  private final List<Edge> edges = new ArrayList<>();
  private final List<NodeBox> boxes = new ArrayList<>();
  private final List<EdgeLayout> edgeLayouts = new ArrayList<>();

  /** The ports and bend points of an edge. */
  public static class EdgeLayout {
    Point sourceRel = new Point(0, 0), targetRel = new Point(0, 0);
    ElementChain points = new ElementChain();

    public int pointCount() {
      return points.size();
    }
  }

  public Node createNode(double x, double y, double width, double height) {
    Node node = new Node(this, nodes.size());
    nodes.add(node);
    boxes.add(new NodeBox(x, y, width, height));
    return node;
  }

  public Edge createEdge(Node source, Node target) {
    Edge edge = new Edge(this, edges.size(), source, target);
    edges.add(edge);
    edgeLayouts.add(new EdgeLayout());
    return edge;
  }

  public int nodeCount() {
    return nodes.size();
  }

  /** One more than the highest node index. */
  public int nodeTableSize() {
    return nodes.size();
  }

  /** One more than the highest edge index. */
  public int edgeTableSize() {
    return edges.size();
  }

  public NodeIterator nodes() {
    return new NodeIterator(nodes);
  }

  public EdgeIterator edges() {
    return new EdgeIterator(edges);
  }

  public NodeBox getNodeLayout(Node node) {
    return boxes.get(node.index());
  }

  public NodeBox getLayout(Node node) {
    return getNodeLayout(node);
  }

  public EdgeLayout getEdgeLayout(Edge edge) {
    return edgeLayouts.get(edge.index());
  }

  public Point getSourcePointRel(Edge edge) {
    return getEdgeLayout(edge).sourceRel;
  }

  public void setSourcePointRel(Edge edge, Point point) {
    getEdgeLayout(edge).sourceRel = point;
  }

  public Point getTargetPointRel(Edge edge) {
    return getEdgeLayout(edge).targetRel;
  }

  public void setTargetPointRel(Edge edge, Point point) {
    getEdgeLayout(edge).targetRel = point;
  }

  public Point getSourcePointAbs(Edge edge) {
    return absolute(edge.source(), getSourcePointRel(edge));
  }

  public Point getTargetPointAbs(Edge edge) {
    return absolute(edge.target(), getTargetPointRel(edge));
  }

  /** A copy of the edge's bend points, from source to target. */
  public ElementChain getPointList(Edge edge) {
    return new ElementChain(getEdgeLayout(edge).points);
  }

  /** Replaces the edge's bend points by a copy of points. */
  public void setPoints(Edge edge, ElementChain points) {
    getEdgeLayout(edge).points = new ElementChain(points);
  }

  /** The source port, the bend points and the target port, in absolute coordinates. */
  public ElementChain getPath(Edge edge) {
    ElementChain path = getPointList(edge);
    path.insertBefore(getSourcePointAbs(edge), path.firstCell());
    path.add(getTargetPointAbs(edge));
    return path;
  }

  /** The smallest integer rectangle holding every node box and bend point. */
  public Rectangle getBoundingBox() {
    Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
    for (NodeBox box : boxes) {
      layout.geom.RectangleUtil.union(bounds,
          new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight()), bounds);
    }
    for (EdgeLayout edgeLayout : edgeLayouts) {
      for (ChainCursor cell = edgeLayout.points.firstCell(); cell != null; cell = cell.succ()) {
        Point point = (Point) cell.getInfo();
        layout.geom.RectangleUtil.union(bounds, new Rectangle2D.Double(point.x, point.y, 0, 0), bounds);
      }
    }
    if (bounds.width < 0) return new Rectangle();
    int x = (int) Math.floor(bounds.x), y = (int) Math.floor(bounds.y);
    return new Rectangle(x, y, (int) Math.ceil(bounds.getMaxX()) - x, (int) Math.ceil(bounds.getMaxY()) - y);
  }

  private Point absolute(Node node, Point relative) {
    NodeBox box = getNodeLayout(node);
    return new Point(box.getX() + box.getWidth() / 2 + relative.x, box.getY() + box.getHeight() / 2 + relative.y);
  }
}
