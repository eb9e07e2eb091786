// Replacement for the outside graph-layout library's EdgeIterator: a cursor over a list of edges.
package layout.base;

import java.util.List;

public class EdgeIterator {
  private final List<Edge> edges;
  private int position;

  public EdgeIterator(List<Edge> edges) {
    this.edges = edges;
  }

  public boolean ok() {
    return position < edges.size();
  }

  public Edge edge() {
    return edges.get(position);
  }

  public void next() {
    position++;
  }
}
