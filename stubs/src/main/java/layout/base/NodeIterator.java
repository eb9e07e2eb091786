// Replacement for the outside graph-layout library's NodeIterator: a cursor over a list of nodes.
package layout.base;

import java.util.List;

public class NodeIterator {
  private final List<Node> nodes;
  private int position;

  public NodeIterator(List<Node> nodes) {
    this.nodes = nodes;
  }

  public boolean ok() {
    return position < nodes.size();
  }

  public Node node() {
    return nodes.get(position);
  }

  public void next() {
    position++;
  }
}
