// Stand-in for the host platform's DiagramBuilder: the diagram as a plain graph: the data model's nodes, each with its
// title and the items its provider lists under each category, and its edges with their relationship. The host has no
// graph view: show() prints the graph.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.ui.SimpleColoredText;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DiagramBuilder {
  private final DiagramDataModel<Object> myModel;

  @SuppressWarnings("unchecked")
  public DiagramBuilder(@NotNull DiagramDataModel<?> model) {
    myModel = (DiagramDataModel<Object>)model;
  }

  public @NotNull DiagramDataModel<?> getDataModel() {
    return myModel;
  }

  /** The graph's lines: a node, then its items by category, then the edges; nodes and edges in the order of their text. */
  public @NotNull List<String> getGraph() {
    DiagramProvider<Object> provider = myModel.getProvider();
    DiagramElementManager<Object> manager = provider.getElementManager();
    DiagramState state = new DiagramState() { };
    List<String> lines = new ArrayList<>();
    List<DiagramNode<Object>> nodes = new ArrayList<>(myModel.getNodes());
    nodes.sort(Comparator.comparing(myModel::getNodeName));
    for (DiagramNode<Object> node : nodes) {
      lines.add("node " + manager.getElementTitle(node.getIdentifyingElement()) + " (" + myModel.getNodeName(node) + ")");
      for (DiagramCategory category : provider.getNodeContentManager().getContentCategories()) {
        for (Object item : manager.getNodeItems(node.getIdentifyingElement())) {
          if (!provider.getNodeContentManager().isInCategory(item, category, state)) continue;
          SimpleColoredText type = manager.getItemType(item);
          lines.add("  " + category.getName() + ": " + manager.getItemName(item, state) + (type == null ? "" : " " + type));
        }
      }
    }
    List<String> edges = new ArrayList<>();
    for (DiagramEdge<Object> edge : myModel.getEdges()) {
      DiagramRelationshipInfo relationship = edge.getRelationship();
      edges.add("edge " + manager.getElementTitle(edge.getSource().getIdentifyingElement()) + " -> " +
                manager.getElementTitle(edge.getTarget().getIdentifyingElement()) + " " + relationship.getName() +
                (relationship.getLabel() == null ? "" : " " + relationship.getLabel()) + (relationship.getStartArrow() != null ? " (arrow at the source)" : ""));
    }
    edges.sort(null);
    lines.addAll(edges);
    return lines;
  }

  public void show() {
    getGraph().forEach(System.out::println);
  }
}
