// Replacement for the outside graph-layout library's Node: a node of a graph with its in and out edges.
package layout.base;

public class Node {
  private final Object graph;
  private final int index;
  Edge firstIn, lastIn, firstOut, lastOut;

  public Node(Object graph, int index) {
    this.graph = graph;
    this.index = index;
  }

  /** The graph that holds this node. */
  public Object getGraph() {
    return graph;
  }

  public int index() {
    return index;
  }

  public Edge firstInEdge() {
    return firstIn;
  }

  public Edge firstOutEdge() {
    return firstOut;
  }

  @Override
  public String toString() {
    return "n" + index;
  }
}
