// Replacement for the outside graph-layout library's Edge: a directed edge, linked into its nodes' edge lists.
package layout.base;

public class Edge {
  private final Object graph;
  private final int index;
  private final Node source;
  private final Node target;
  private Edge nextIn, nextOut;

  /** Creates the edge and appends it to the out edges of source and the in edges of target. */
  public Edge(Object graph, int index, Node source, Node target) {
    this.graph = graph;
    this.index = index;
    this.source = source;
    this.target = target;
    if (source.lastOut == null) source.firstOut = this;
    else source.lastOut.nextOut = this;
    source.lastOut = this;
    if (target.lastIn == null) target.firstIn = this;
    else target.lastIn.nextIn = this;
    target.lastIn = this;
  }

  /** The graph that holds this edge. */
  public Object getGraph() {
    return graph;
  }

  public int index() {
    return index;
  }

  public Node source() {
    return source;
  }

  public Node target() {
    return target;
  }

  /** The next in edge of the target, or null. */
  public Edge nextInEdge() {
    return nextIn;
  }

  /** The next out edge of the source, or null. */
  public Edge nextOutEdge() {
    return nextOut;
  }

  @Override
  public String toString() {
    return "e" + index + "(" + source + "->" + target + ")";
  }
}
