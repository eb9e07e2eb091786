package layout.sweep;

import layout.base.ChainCursor;
import layout.base.EdgeIterator;
import layout.base.ElementChain;
import layout.base.Node;
import layout.base.NodeIterator;
import layout.geom.Point;
import org.junit.Test;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import static org.assertj.core.api.Assertions.assertThat;

public class SweepLayoutTest {
  /**
   * Eight nodes of different sizes in a wide row (a tall column), by index, chained and with two long edges. They all
   * cover one band across the row, so the nodes of a strip overlap across it.
   */
  private static LayoutGraph wideRow(boolean tall) {
    LayoutGraph graph = new LayoutGraph();
    Node[] nodes = new Node[8];
    double at = 0;
    for (int i = 0; i < nodes.length; i++) {
      double width = 30 + 10 * (i % 4), height = 20 + 15 * (i % 3), across = 100 + 10 * (i % 3) - (tall ? width : height) / 2;
      nodes[i] = tall ? graph.createNode(across, at, width, height) : graph.createNode(at, across, width, height);
      at += (tall ? height : width) + 40;
    }
    for (int i = 0; i + 1 < nodes.length; i++) graph.createEdge(nodes[i], nodes[i + 1]);
    graph.createEdge(nodes[0], nodes[5]);
    graph.createEdge(nodes[6], nodes[2]);
    return graph;
  }

  private static List<Rectangle2D> boxes(LayoutGraph graph) {
    List<Rectangle2D> boxes = new ArrayList<>();
    for (NodeIterator cursor = graph.nodes(); cursor.ok(); cursor.next()) {
      NodeBox box = graph.getNodeLayout(cursor.node());
      boxes.add(new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight()));
    }
    return boxes;
  }

  /**
   * Checks that no boxes overlap and sizes are kept, and groups the node indices into strips: bands along y (along x
   * when byX) whose extents do not meet, each at least margin after the one before.
   */
  private static List<List<Integer>> strips(List<Rectangle2D> before, List<Rectangle2D> after, double margin, boolean byX) {
    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < after.size(); i++) {
      assertThat(after.get(i).getWidth()).isEqualTo(before.get(i).getWidth());
      assertThat(after.get(i).getHeight()).isEqualTo(before.get(i).getHeight());
      for (int j = 0; j < i; j++) assertThat(after.get(i).intersects(after.get(j))).as("%d overlaps %d", i, j).isFalse();
      order.add(i);
    }
    order.sort(Comparator.comparingDouble(i -> byX ? after.get(i).getX() : after.get(i).getY()));
    List<List<Integer>> strips = new ArrayList<>();
    double end = Double.NEGATIVE_INFINITY;
    for (int i : order) {
      Rectangle2D box = after.get(i);
      double start = byX ? box.getX() : box.getY();
      if (start >= end) {
        assertThat(start - end).as("gap before strip %d", strips.size()).isGreaterThanOrEqualTo(margin);
        strips.add(new ArrayList<>());
      }
      strips.get(strips.size() - 1).add(i);
      end = Math.max(end, byX ? box.getMaxX() : box.getMaxY());
    }
    strips.forEach(strip -> strip.sort(null));
    return strips;
  }

  private static boolean runsRightToLeft(List<Integer> strip, List<Rectangle2D> boxes) {
    return boxes.get(strip.get(0)).getX() > boxes.get(strip.get(strip.size() - 1)).getX();
  }

  @Test
  public void laysOutWideGraphInStackedStrips() {
    LayoutGraph graph = wideRow(false);
    List<Rectangle2D> before = boxes(graph);
    int width = graph.getBoundingBox().width;
    SweepLayout layout = new SweepLayout();
    layout.setMargin(15);
    layout.doLayout(graph);

    List<Rectangle2D> after = boxes(graph);
    List<List<Integer>> strips = strips(before, after, 15, false);
    assertThat(strips).hasSizeGreaterThan(2);
    assertThat(graph.getBoundingBox().width).isLessThan(width / 2);
    // every other strip is turned, so the drawing snakes from strip to strip
    for (int i = 0; i < strips.size(); i++) {
      if (strips.get(i).size() > 1) assertThat(runsRightToLeft(strips.get(i), after)).isEqualTo(i % 2 == 1);
    }
  }

  @Test
  public void verticalLayoutTurnsNoStrip() {
    LayoutGraph graph = wideRow(false);
    List<Rectangle2D> before = boxes(graph);
    SweepLayout layout = new SweepLayout();
    layout.setHorizontal(false);
    layout.doLayout(graph);

    List<Rectangle2D> after = boxes(graph);
    List<List<Integer>> strips = strips(before, after, layout.getMargin(), false);
    assertThat(strips).hasSizeGreaterThan(1);
    for (List<Integer> strip : strips) assertThat(runsRightToLeft(strip, after)).isFalse();
  }

  @Test
  public void compactLayoutPutsTallGraphInColumns() {
    LayoutGraph graph = wideRow(true);
    List<Rectangle2D> before = boxes(graph);
    int height = graph.getBoundingBox().height;
    SweepLayout layout = new SweepLayout();
    layout.setCompact(true);
    layout.doLayout(graph);

    assertThat(strips(before, boxes(graph), layout.getMargin(), true)).hasSizeGreaterThan(1);
    assertThat(graph.getBoundingBox().height).isLessThan(height / 2);
  }

  @Test
  public void edgesCrossingCutRunInLanesSpacingApart() {
    LayoutGraph graph = new LayoutGraph();
    Node a = graph.createNode(0, 0, 40, 40), b = graph.createNode(60, 50, 40, 40);
    Node c = graph.createNode(200, 0, 40, 40), d = graph.createNode(260, 50, 40, 40);
    graph.createEdge(a, c);
    graph.createEdge(b, c);
    graph.createEdge(a, d);
    graph.createEdge(b, d);
    SweepLayout layout = new SweepLayout();
    layout.setMargin(20);
    layout.setSpacing(7);
    layout.doLayout(graph);

    double right = 0;
    for (Rectangle2D box : boxes(graph)) right = Math.max(right, box.getMaxX());
    // the vertical legs right of every node are the lanes that lead from the first strip down to the second
    TreeSet<Double> lanes = new TreeSet<>();
    for (EdgeIterator cursor = graph.edges(); cursor.ok(); cursor.next()) {
      Point last = null;
      for (ChainCursor cell = graph.getPointList(cursor.edge()).firstCell(); cell != null; cell = cell.succ()) {
        Point point = (Point) cell.getInfo();
        if (last != null && last.x == point.x && point.x > right) lanes.add(point.x);
        last = point;
      }
    }
    assertThat(lanes).hasSize(4);
    assertThat(lanes.first() - right).isGreaterThanOrEqualTo(20);
    for (double lane : lanes.headSet(lanes.last())) assertThat(lanes.higher(lane) - lane).isEqualTo(7);
  }

  @Test
  public void bendsOfEdgeOpenAtCutKeepStripsMarginApart() {
    LayoutGraph graph = new LayoutGraph();
    Node[] nodes = new Node[6];
    for (int i = 0; i < nodes.length; i++) nodes[i] = graph.createNode(i * 120, 100, 60, 40);
    for (int i = 0; i + 1 < nodes.length; i++) graph.createEdge(nodes[i], nodes[i + 1]);
    ElementChain bends = new ElementChain();
    bends.add(new Point(250, 400));
    bends.add(new Point(300, 150));
    bends.add(new Point(460, 150));
    graph.setPoints(graph.createEdge(nodes[0], nodes[4]), bends);
    SweepLayout layout = new SweepLayout();
    layout.setReversed(true);
    layout.setMaxExtent(330);
    layout.doLayout(graph);

    // strips: 0-2 with the first bend, 3-4 (turned), 5. The long edge's segment between its last two bends is open at
    // the first cut, and where it crosses that cut must not stretch strip 3-4 beyond its nodes.
    NodeBox fourth = graph.getNodeLayout(nodes[4]), last = graph.getNodeLayout(nodes[5]);
    assertThat(last.getY() - (fourth.getY() + fourth.getHeight())).isEqualTo(layout.getMargin());
  }

  @Test
  public void leavesAloneWhatNeedsNoStrips() {
    new SweepLayout().doLayout(new LayoutGraph());
    SweepLayout compact = new SweepLayout();
    compact.setCompact(true);
    compact.doLayout(new LayoutGraph());

    // not too wide for the aspect (80 by 140): nothing moves
    LayoutGraph square = new LayoutGraph();
    square.createEdge(square.createNode(0, 0, 80, 40), square.createNode(0, 100, 80, 40));
    // too wide (130 by 85), but the nodes overlap along x in one block: nothing moves
    LayoutGraph block = new LayoutGraph();
    block.createEdge(block.createNode(0, 0, 80, 40), block.createNode(50, 45, 80, 40));
    for (LayoutGraph graph : List.of(square, block)) {
      List<Rectangle2D> before = boxes(graph);
      new SweepLayout().doLayout(graph);
      assertThat(boxes(graph)).isEqualTo(before);
    }
  }
}
