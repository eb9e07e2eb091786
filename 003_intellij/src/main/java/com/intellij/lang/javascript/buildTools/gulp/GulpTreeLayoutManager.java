/*
 * Keeps one GulpTreeLayout per place (an optional scroll position and a list of selected file/task
 * pairs) and saves them in the workspace file as XML. add and getLayout share an insertion-ordered
 * map keyed by place. getState turns each layout into a layout element through toXml. loadState
 * clears the map and rebuilds it through fromXml, which turns malformed parts into absent values
 * or skips the whole entry.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Point;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "GulpTreeLayoutManager", storages = {
  @Storage(file = StoragePathMacros.WORKSPACE_FILE)
  }
)
public class GulpTreeLayoutManager implements PersistentStateComponent<Element> {

  private static final String LAYOUTS = "layouts";
  private static final String LAYOUT = "layout";
  private static final String PLACE = "place";
  private static final String SCROLL_VIEW_POSITION = "scroll-view-position";
  private static final String X = "x";
  private static final String Y = "y";
  private static final String SELECTED_NODES = "selected-nodes";
  private static final String SELECTED_NODE = "selected-node";
  private static final String FILE = "file";
  private static final String TASK = "task";

  // LinkedHashMap keeps first-insertion order, so getState writes layouts in the order their
  // places were first added; putting an existing place again replaces the value but keeps its
  // original position.
  private final Map<String, GulpTreeLayout> myMap = ContainerUtil.newLinkedHashMap();

  @Nullable
  public GulpTreeLayout getLayout(@NotNull String layoutPlace) {
    return myMap.get(layoutPlace);
  }

  public void add(@NotNull GulpTreeLayout layout) {
    // Keyed by place, so a later layout for the same place silently replaces the earlier one.
    myMap.put(layout.getPlace(), layout);
  }

  @Nullable
  @Override
  public Element getState() {
    // Returning null rather than an empty layouts element means nothing is written for this
    // component.
    if (myMap.isEmpty()) {
      return null;
    }
    Element element = new Element(LAYOUTS);
    for (GulpTreeLayout layout : myMap.values()) {
      element.addContent(toXml(layout));
    }
    return element;
  }

  @NotNull
  private static Element toXml(@NotNull GulpTreeLayout layout) {
    Element element = new Element(LAYOUT);
    element.setAttribute(PLACE, layout.getPlace());
    Point position = layout.getScrollPaneViewPosition();
    // A null position writes no scroll element, which fromXml reads back as a null position.
    if (position != null) {
      Element scrollPaneViewPositionElement = new Element(SCROLL_VIEW_POSITION);
      scrollPaneViewPositionElement.setAttribute(X, String.valueOf(position.x));
      scrollPaneViewPositionElement.setAttribute(Y, String.valueOf(position.y));
      element.addContent(scrollPaneViewPositionElement);
    }
    if (!layout.getSelectedNodes().isEmpty()) {
      Element selectedNodesElement = new Element(SELECTED_NODES);
      for (Pair<String, String> pair : layout.getSelectedNodes()) {
        String filePath = pair.getFirst();
        // Pairs with a null file path are dropped, but the selected-nodes element is still written
        // even if every pair was dropped; the task attribute is optional.
        if (filePath != null) {
          Element selectedNodeElement = new Element(SELECTED_NODE);
          selectedNodeElement.setAttribute(FILE, filePath);
          if (pair.getSecond() != null) {
            selectedNodeElement.setAttribute(TASK, pair.getSecond());
          }
          selectedNodesElement.addContent(selectedNodeElement);
        }
      }
      element.addContent(selectedNodesElement);
    }
    return element;
  }

  @Override
  public void loadState(Element state) {
    // Cleared first so layouts not present in the loaded state do not survive; a null state leaves
    // the map empty.
    myMap.clear();
    if (state != null) {
      @SuppressWarnings("unchecked")
      List<Element> layoutElements = state.getChildren(LAYOUT);
      for (Element child : layoutElements) {
        GulpTreeLayout layout = fromXml(child);
        if (layout != null) {
          add(layout);
        }
      }
    }
  }

  @Nullable
  private static GulpTreeLayout fromXml(@NotNull Element element) {
    String place = element.getAttributeValue(PLACE);
    // A layout with a missing, empty or whitespace-only place yields null, and loadState skips it.
    if (StringUtil.isEmptyOrSpaces(place)) {
      return null;
    }
    Element scrollPaneViewPositionElement = element.getChild(SCROLL_VIEW_POSITION);
    Point position = null;
    if (scrollPaneViewPositionElement != null) {
      String xStr = scrollPaneViewPositionElement.getAttributeValue(X);
      String yStr = scrollPaneViewPositionElement.getAttributeValue(Y);
      if (xStr != null && yStr != null) {
        try {
          int x = Integer.parseInt(xStr);
          int y = Integer.parseInt(yStr);
          // A missing attribute, a non-numeric value or a negative coordinate leaves position null
          // and does not reject the layout; for example x="-5" y="10" gives no position, while
          // x="0" y="10" gives (0, 10).
          if (x >= 0 && y >= 0) {
            position = new Point(x, y);
          }
        }
        catch (NumberFormatException ignored) { }
      }
    }
    // With no selected-nodes element the result is an immutable empty list; with one present it is
    // a fresh mutable list, possibly empty.
    List<Pair<String, String>> selectedNodes = Collections.emptyList();
    Element selectedNodesElement = element.getChild(SELECTED_NODES);
    if (selectedNodesElement != null) {
      selectedNodes = ContainerUtil.newArrayList();
      @SuppressWarnings("unchecked")
      List<Element> selectedNodeElements = selectedNodesElement.getChildren(SELECTED_NODE);
      for (Element selectedNodeElement : selectedNodeElements) {
        String filePath = selectedNodeElement.getAttributeValue(FILE);
        String task = selectedNodeElement.getAttributeValue(TASK);
        if (filePath != null) {
          selectedNodes.add(Pair.create(filePath, task));
        }
      }
    }
    return new GulpTreeLayout(place, position, selectedNodes);
  }

  @NotNull
  public static GulpTreeLayoutManager getInstance(@NotNull Project project) {
    // Project-level service, so each project has its own set of layouts.
    return ServiceManager.getService(project, GulpTreeLayoutManager.class);
  }
}
