// Replacement for the outside graph-layout library's BaseLayout: a layout step that may wrap a core layout run first.
package layout.sweep;

public abstract class BaseLayout {
  /** The layout that runs before this one, or null. */
  protected BaseLayout coreLayouter;

  public BaseLayout getCoreLayouter() {
    return coreLayouter;
  }

  public abstract boolean canLayout(LayoutGraph graph);

  public abstract void doLayout(LayoutGraph graph);
}
