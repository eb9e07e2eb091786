/*
 * Rearranges an existing drawing into strips that are stacked one below the other, either when it
 * is wider than the target ratio or when reversed is set. Node, bend and block events are swept
 * from left to right, and the sweep is cut into vertical strips only where no node, block or edge
 * end still spans the sweep line. doLayout drives a fixed order of passes over shared per-edge
 * event arrays and a per-node strip table: event creation and sorting, strip cutting, end-strip
 * assignment, dummy bend insertion, crossing and rank assignment, offset computation, edge routing
 * and node placement. Strips are cut either by bisection on the strip width in computeStrips or at
 * a fixed width when reversed. Edges that cross a cut get detour bends around the strip sides,
 * kept apart by their rank times the spacing. In horizontal mode every odd strip is turned by a
 * half turn.
 */
package layout.sweep;

import layout.base.Edge;
import layout.base.ChainCursor;
import layout.base.EdgeIterator;
import layout.base.Node;
import layout.base.NodeIterator;
import layout.base.ElementChain;
import layout.geom.RectangleUtil;
import layout.geom.Point;
import layout.util.Comparisons;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The sweep layout arranges the nodes in strips. A vertical sweep line passes
 * from left to right over the node and edge events and cuts the drawing into
 * strips which are then stacked. The algorithm tries to optimize the aspect
 * ratio of the overall graph layout.
 * 
 * @see #setHorizontal(boolean)
 * @see #setMargin(double)
 * @see #setScale(double)
 */
public class SweepLayout extends BaseLayout {

	/**
	 * Gap added below each strip when stacking, and the clearance kept between strip bounds and
	 * the detour bends of edges crossing a cut; it is also part of the lane band width.
	 */
	private double margin = 10;

	/**
	 * When true, odd strips are turned by a half turn and crossing edges detour around the left or
	 * right side; when false, every strip is only translated and detours go right and below.
	 */
	private boolean horizontal = true;

	/**
	 * When true, the layout is rearranged whatever the current ratio, and strips are cut at the
	 * fixed width maxExtent instead of searching for the scale ratio.
	 */
	private boolean reversed = false;

	/**
	 * Target width-to-height ratio that computeStrips aims for; compact mode uses its inverse.
	 */
	private double scale = 1;

	/**
	 * Strip width used by createStrips in reversed mode.
	 */
	private double maxExtent = 500;

	/**
	 * When true, doLayout applies two Direction transforms before the sweep and reverts them
	 * afterwards.
	 */
	private boolean compact = false;

	/**
	 * Distance between neighbouring parallel edge lanes; with n lanes a band is n * spacing -
	 * spacing + margin wide, e.g. 3 lanes, spacing 5 and margin 10 give 20.
	 */
	double spacing = 5;

	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	public boolean isCompact() {
		return compact;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	/**
	 * Returns the margin.
	 * 
	 * @return the margin
	 */
	public double getMargin() {
		return margin;
	}

	/**
	 * Sets the margin.
	 * 
	 * @param margin the margin to set
	 */
	public void setMargin(double margin) {
		this.margin = margin;
	}

	/**
	 * Returns the horizontal.
	 * 
	 * @return the horizontal
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	public boolean isReversed() {
		return reversed;
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	/**
	 * Returns the scale.
	 * 
	 * @return the scale
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * Sets the scale.
	 * 
	 * @param scale the scale to set
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}

	public double getMaxExtent() {
		return maxExtent;
	}

	public void setMaxExtent(double maxExtent) {
		this.maxExtent = maxExtent;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * Without a core layouter any graph is accepted; otherwise the core layouter decides.
	 */
	public boolean canLayout(final LayoutGraph graph) {
		return (getCoreLayouter() == null) ? true : getCoreLayouter().canLayout(graph);
	}

	/**
	 * Runs the core layouter first, so the sweep works on its result, then rearranges only when
	 * reversed or when the drawing is too wide, and only if the nodes form at least two separate
	 * blocks along x.
	 */
	public void doLayout(LayoutGraph graph) {
		if (getCoreLayouter() != null) {
			getCoreLayouter().doLayout(graph);
		}

		if (graph == null) {
			return;
		}

		if (graph.nodeCount() <= 0) {
			return; // nothing to do
		}

		double aspect = scale;
		Direction orientation = null, reverse = null;
		if (compact) {
			// The transforms are reverted at the end in the opposite order (reverse first, then
			// orientation), so the graph returns to its original frame.
			orientation = new Direction((byte) 2);
			reverse = new Direction((byte) 1);
			orientation.apply(graph);
			reverse.apply(graph);
			// Compact mode inverts the target, e.g. scale 2 gives aspect 0.5.
			aspect = 1 / scale;
		}

		final Rectangle box = graph.getBoundingBox();
		// Current width-to-height ratio of the whole drawing, compared with aspect to decide
		// whether to rearrange.
		final double ratio = ((double) box.width) / ((double) box.height);

		final EventComparator comparator = new EventComparator();
		// unless reversed, the drawing is only rearranged if it is too wide
		if (reversed || aspect < ratio) {
			// One EdgeEvent array per edge index, filled by createEdgeEvents and rebuilt by
			// insertDummyPoints when dummies are added.
			final EdgeEvent[][] edgeEvents = new EdgeEvent[graph.edgeTableSize()][];
			final ElementChain events = createNodeEvents(graph, edgeEvents);
			// Sorting must precede the block scan below, which relies on begins and ends appearing
			// in x order.
			events.sort(comparator);

			// determine the bounding intervals
			final List intervals = new ArrayList();
			// depth counts the node intervals open at the sweep position, so a block is a maximal
			// run of overlapping nodes; e.g. nodes at 0..50, 40..90 and 120..150 give depths 1, 2,
			// 1, 0, 1, 0 and intervals [0, 90] and [120, 150], so the drawing is rearranged.
			int depth = 0;
			double blockStart = ((NodeEvent) events.first()).position;
			BlockEvent block = null;
			for (ChainCursor cell = events.firstCell(); cell != null; cell = cell
					.succ()) {
				final NodeEvent event = (NodeEvent) cell.getInfo();
				if (event.begin) {
					if (depth == 0) {
						// create a new block
						block = new BlockEvent(event.position, true);
						// The begin block goes before the first begin node event of its block, so
						// it is swept before any node in it.
						events.insertBefore(block, cell);
						blockStart = event.position;
					}
					depth++;
				} else {
					depth--;
					if (depth == 0) {
						// write back extent to the old block
						block.extent = event.position;
						block = null;
						// create a new one
						cell = events.insertAfter(new BlockEvent(event.position, false), cell);
						// make an interval
						intervals.add(new double[] { blockStart, event.position });
					}
				}
			}

			// a single block is left as it is
			if (intervals.size() > 1) {
				// Edge events are added only after the block scan, which casts every event to
				// NodeEvent; re-sorting places them among the blocks and nodes.
				createEdgeEvents(graph, edgeEvents, events);
				events.sort(comparator);

				// Filled during the sweep with the strip each node ends in.
				final Strip[] nodeStrips = new Strip[graph.nodeTableSize()];
				Strip[] strips;
				if (reversed) {
					// Reversed mode cuts at the fixed maxExtent; otherwise computeStrips searches
					// a strip width whose stacked result comes close to aspect.
					strips = createStrips(events, edgeEvents, nodeStrips, this.maxExtent);
				} else {
					strips = computeStrips(events, edgeEvents, nodeStrips, aspect);
				}

				// route all edges through the strips and place the strips
				assignEndStrips(graph, nodeStrips, edgeEvents);
				// The passes depend on this order: end strips must be known before dummies are
				// inserted, dummies keep every crossing to one cut for assignCrossings, ranks and
				// crossing bands enlarge bounds before computeOffsets reads them, and routeEdges
				// and placeNodes use the final offsets.
				insertDummyPoints(graph, edgeEvents, strips);
				assignCrossings(graph, edgeEvents);
				assignRanks(strips);
				computeOffsets(strips);
				routeEdges(graph, edgeEvents, strips, nodeStrips);
				placeNodes(strips, graph);
				// A FallbackLayout pass runs over the placed graph as the last step of the
				// rearrangement.
				new FallbackLayout().doLayout(graph);
			}
		}

		if (compact) {
			reverse.revert(graph);
			orientation.revert(graph);
		}
	}

	/**
	 * Searches a width for createStrips so that the ratio of the stacked bounds approaches aspect,
	 * taking a ratio above aspect as a sign that the width is too large; the relative error |ratio
	 * / aspect - 1| picks the best candidate.
	 */
	private Strip[] computeStrips(final ElementChain events, final EdgeEvent[][] edgeEvents, final Strip[] nodeStrips,
			final double aspect) {
		// first guess
		double lower = 50;
		// Width 50 is the narrowest strip tried; if even that is wider than aspect, no smaller
		// width is searched.
		Strip[] strips = createStrips(events, edgeEvents, nodeStrips, lower);
		Rectangle2D.Double bounds = computeBounds(strips);
		final double lowerRatio = bounds.width / bounds.height;

		if (aspect < lowerRatio) { // can't shrink that much, return minimal layout
			return strips;
		}

		// second guess ought to be big enough
		double upper = ((Event) events.lastCell().getInfo()).position - ((Event) events.firstCell()
				.getInfo()).position + 1000;
		// The span of all events plus 1000 is the widest strip tried, giving the largest ratio.
		strips = createStrips(events, edgeEvents, nodeStrips, upper);
		bounds = computeBounds(strips);
		final double upperRatio = bounds.width / bounds.height;

		if (aspect > upperRatio) { // can't enlarge, return maximal layout
			return strips;
		}

		double best = upper;
		double bestRatio = upperRatio;
		// Starts from whichever end is relatively closer to aspect, e.g. aspect 1 with ratios 0.8
		// and 1.5 picks the lower width (error 0.2 against 0.5).
		if (Math.abs((lowerRatio / aspect) - 1) < Math.abs((bestRatio / aspect) - 1)) {
			best = lower;
			bestRatio = lowerRatio;
		}

		// Bisection: for a gap of 1000 it halves to 500, 250, 125, 62.5, 31.25, 15.625 and 7.8125,
		// so the loop stops after seven rounds; the 20-round cap applies to larger gaps. The final
		// createStrips call re-runs the best width because every call overwrites event strips and
		// nodeStrips.
		for (int i = 0; i < 20; i++) {
			final double middle = (upper * .5) + (lower * .5);
			strips = createStrips(events, edgeEvents, nodeStrips, middle);
			bounds = computeBounds(strips);
			final double middleRatio = bounds.width / bounds.height;
			if (Math.abs((middleRatio / aspect) - 1) < Math.abs((bestRatio / aspect) - 1)) {
				best = middle;
				bestRatio = middleRatio;
			}
			if (middleRatio > aspect) {
				upper = middle;
			} else {
				lower = middle;
			}
			if (upper - lower < 10) {
				break;
			}
		}

		// take the best we got
		return createStrips(events, edgeEvents, nodeStrips, best);
	}

	/**
	 * Measures the stacked layout for a trial strip set: places the strips with computeOffsets,
	 * unions each strip's bounds moved by its offset and widened by its lane band, then resets all
	 * offsets to zero.
	 */
	private Rectangle2D.Double computeBounds(final Strip[] strips) {
		computeOffsets(strips);
		// Starts with negative width and height, the same empty marker Strip.bounds uses.
		final Rectangle2D.Double result = new Rectangle2D.Double(0, 0, -1, -1);
		for (int i = 0; i < strips.length; i++) {
			final Strip strip = strips[i];
			final Rectangle2D.Double bounds = (Rectangle2D.Double) strip.bounds.clone();
			bounds.x = bounds.x + strip.offsetX;
			bounds.y = bounds.y + strip.offsetY;

			// A strip with open edges at its cut gets a band of spacing * count + margin; in
			// horizontal mode odd strips take it on the left (x moves left), all others on the
			// right.
			if ((strip.points != null)
					&& (strip.points.size() > 0)) {
				if (!horizontal
						|| ((i & 1) == 1)) {
					if ((horizontal)
							&& ((i & 1) == 1)) {
						bounds.x = bounds.x
								- ((spacing * strip.points.size()) + margin);
						bounds.width = bounds.width
								+ ((spacing * strip.points.size()) + margin);
					} else {
						bounds.width = bounds.width
								+ ((spacing * strip.points.size()) + margin);
					}
				} else {
					bounds.width = bounds.width
							+ ((spacing * strip.points.size()) + margin);
				}
			}
			// In vertical mode the previous strip's band counts as well: odd strips widen to the
			// right, even strips extend to the left.
			if (i > 0) {
				if (!horizontal) {
					final Strip previous = strips[i - 1];
					if ((previous.points != null)
							&& (previous.points.size() > 0)) {
						if ((i & 1) == 1) {
							bounds.width = bounds.width
									+ ((spacing * previous.points.size()) + margin);
						} else {
							bounds.x = bounds.x
									- ((spacing * previous.points.size()) + margin);
							bounds.width = bounds.width
									+ ((spacing * previous.points.size()) + margin);
						}
					}
				}
			}

			RectangleUtil.union(result, bounds, result);
		}

		for (int i = 0; i < strips.length; i++) {
			final Strip strip = strips[i];

			// Offsets are cleared so the next trial starts from zero; computeOffsets adds lane
			// widths with += and leaves strips with empty bounds untouched.
			strip.offsetX = 0;
			strip.offsetY = 0;
		}
		return result;
	}

	/**
	 * Makes a begin event at each node's left x and an end event at its right x, which
	 * NodeEvent.layoutEvent pairs through the node.
	 */
	private ElementChain createNodeEvents(final LayoutGraph graph,
			final EdgeEvent[][] edgeEvents) {
		final ElementChain events = new ElementChain();
		for (final NodeIterator cursor = graph.nodes(); cursor.ok();) {
			final Node node = cursor.node();
			final NodeBox box = graph.getNodeLayout(node);

			events.add(new NodeEvent(node, box.getX(), true));
			events.add(new NodeEvent(node, box.getX() + box.getWidth(), false));

			cursor.next();
		}

		return events;
	}

	/**
	 * Builds for each edge a chain of START at the source point, one MIDDLE per bend and END at
	 * the target point, stored at the edge index and added to the sweep. An edge with two bends
	 * gets START index 0, MIDDLE 0 and 1, and END index 2, so MIDDLE k sits at chain[k + 1].
	 */
	private void createEdgeEvents(final LayoutGraph graph,
			final EdgeEvent[][] edgeEvents, final ElementChain events) {
		for (final EdgeIterator cursor = graph.edges(); cursor.ok();) {
			final Edge edge = cursor.edge();
			final EdgeEvent[] chain = edgeEvents[edge.index()] = new EdgeEvent[graph
					.getEdgeLayout(edge).pointCount() + 2];

			chain[0] = new EdgeEvent(edge, graph.getSourcePointAbs(edge), 0, EdgeEvent.START);
			events.add(chain[0]);

			int i = 0;
			for (ChainCursor cell = graph.getPointList(edge).firstCell(); cell != null; cell = cell
					.succ(), i++) {
				final EdgeEvent event = new EdgeEvent(edge, (Point) cell.getInfo(),
						i, EdgeEvent.MIDDLE);
				chain[i + 1] = event;
				events.add(event);
			}

			chain[i + 1] = new EdgeEvent(edge, graph.getTargetPointAbs(edge), i, EdgeEvent.END);
			events.add(chain[i + 1]);
			cursor.next();
		}
	}

	/**
	 * Moves each node of strips 1 and up to its stacked position; strip 0 keeps its coordinates,
	 * since computeOffsets never sets its offsets.
	 */
	private void placeNodes(final Strip[] strips, final LayoutGraph graph) {
		for (int i = 1; i < strips.length; i++) {
			final Strip strip = strips[i];
			boolean translate = false;
			if ((i & 1) == 0) {
				translate = true;
			} else if (!horizontal) {
				translate = true;
			}
			if (translate) {
				final double dx = strip.offsetX;
				final double dy = strip.offsetY;
				for (ChainCursor cell = strip.nodes.firstCell(); cell != null; cell = cell
						.succ()) {
					final Node node = (Node) cell.getInfo();
					final NodeBox box = graph.getNodeLayout(node);

					box.setLocation(box.getX() + dx, box.getY() + dy);
				}
			} else {
				// odd strips are mirrored
				for (ChainCursor cell = strip.nodes.firstCell(); cell != null; cell = cell
						.succ()) {
					final Node node = (Node) cell.getInfo();
					final NodeBox box = graph.getNodeLayout(node);

					// Half turn inside the strip bounds: the node's right edge maps to the same
					// distance from the left bound, e.g. bounds 100 to 300 and a node at 120 with
					// width 40 land at 240 plus offsetX; y maps the same way.
					box.setLocation(strip.bounds.x
							+ strip.offsetX
							+ (strip.bounds.getMaxX() - (box.getX() + box
									.getWidth())), strip.offsetY
							+ strip.bounds.y
							+ (strip.bounds.y + strip.bounds.height)
							- (box.getY() + box.getHeight()));

					// Relative port positions are negated so the ports stay at the same spot on
					// the turned node box.
					for (Edge edge = node.firstInEdge(); edge != null; edge = edge.nextInEdge()) {
						final Point point = graph.getTargetPointRel(edge);

						graph.setTargetPointRel(edge, new Point(-point.x, -point.y));
					}
					for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
						final Point point = graph.getSourcePointRel(edge);

						graph.setSourcePointRel(edge, new Point(-point.x, -point.y));
					}
				}
			}
		}
	}

	/**
	 * Rebuilds every edge's bend list: for each bend, routeSegment adds detours for the cuts
	 * between the previous and the current strip, then the bend is moved into its strip's stacked
	 * position. Source and target points are not added; a last routeSegment covers the cuts
	 * between the last bend and the target strip.
	 */
	private void routeEdges(final LayoutGraph graph,
			final EdgeEvent[][] edgeEvents, final Strip[] strips, final Strip[] nodeStrips) {
		for (final EdgeIterator cursor = graph.edges(); cursor.ok();) {
			final Edge edge = cursor.edge();
			// chain[i] belongs to the bend at list position i - 1, since chain[0] is the START
			// event.
			int i = 1;
			final ElementChain points = graph.getPointList(edge);
			final ElementChain route = new ElementChain();
			final EdgeEvent[] chain = edgeEvents[edge.index()];

			Strip previous = chain[0].strip;
			Point last = graph.getSourcePointAbs(edge);

			for (ChainCursor cell = points.firstCell(); cell != null; cell = cell
					.succ(), i++) {
				final Point point = (Point) cell.getInfo();
				final EdgeEvent event = chain[i];
				final Strip strip = event.strip;

				routeSegment(strip, previous, strips, last, point, route,
						event.rank);

				last = point;
				previous = strip;
				// Same mapping as placeNodes: even strips or vertical mode translate, odd strips
				// in horizontal mode turn within the strip bounds.
				if (!horizontal
						|| ((strip.order & 1) == 0)) {
					route.add(new Point(point.x + strip.offsetX, point.y
							+ strip.offsetY));
				} else {
					final double y = strip.offsetY
							+ strip.bounds.y
							+ ((strip.bounds.y + strip.bounds.height) - point.y);
					final double x = strip.bounds.x
							+ strip.offsetX
							+ (strip.bounds.getMaxX() - point.x);

					route.add(new Point(x, y));
				}
			}
			final Point target = graph.getTargetPointAbs(edge);
			final EdgeEvent lastEvent = chain[chain.length - 1];
			final Strip lastStrip = lastEvent.strip;

			if (lastStrip != previous) {
				routeSegment(lastStrip, previous, strips, last, target, route, lastEvent.rank);
			}

			graph.setPoints(edge, route);
			cursor.next();
		}
	}

	/**
	 * Stacks the strips: each strip's left bound is aligned with the previous strip's placed left
	 * bound and its top goes one margin below the previous placed bottom, then a second pass
	 * shifts strips right to leave room for lane bands. It also sets order to the array index,
	 * which routeSegment, assignCrossings and the parity checks rely on.
	 */
	private void computeOffsets(final Strip[] strips) {
		for (int i = 1; i < strips.length; i++) {
			final Strip previous = strips[i - 1];
			final Strip strip = strips[i];
			strip.order = i;

			// Strips with empty bounds (negative width) keep their offsets.
			if (strip.bounds.width >= 0) {
				double dx = previous.bounds.x + previous.offsetX - strip.bounds.x;
				double dy;
				if (horizontal) {
					dy = previous.bounds.getMaxY() + previous.offsetY - strip.bounds.y
							+ margin;
					strip.offsetX = dx;
				} else if (previous.points.size() > 0) {
					// In vertical mode a previous strip with open edges adds n * spacing - spacing
					// + 2 * margin of extra gap below it, e.g. 2 lanes, spacing 5 and margin 10
					// give 25.
					dy = previous.offsetY + previous.bounds.getMaxY() - strip.bounds.y
							+ (previous.points.size() * spacing) - spacing + margin
							* 2;

					strip.offsetX = dx;
				} else {
					dy = previous.offsetY + previous.bounds.getMaxY() - strip.bounds.y
							+ margin;
					strip.offsetX = dx;
				}
				strip.offsetY = dy;
			}
		}
		// Vertical mode shifts each strip right by the lane width of the strip before it, on top
		// of the aligned offset.
		if (!horizontal) {
			for (int i = 1; i < strips.length; i++) {
				final Strip previous = strips[i - 1];
				final Strip strip = strips[i];

				if (previous.points.size() > 0) {
					strip.offsetX += (previous.points.size() * spacing) - spacing
							+ margin;
				}
			}
		} else {
			for (int i = 1; i < strips.length; i++) {
				// Horizontal mode pairs strips: an odd strip i and the even strip i + 1 both shift
				// by the lane width of strip i, since previous is strips[i] for odd i and strips[i
				// - 1] for even i.
				final Strip previous = strips[((i & 1) == 1) ? i : i - 1];
				final Strip strip = strips[i];

				// points is null only for the last strip, which createStrips never closes.
				if (previous.points != null) {
					if (previous.points.size() > 0) {
						strip.offsetX += (previous.points.size() * spacing) - spacing
								+ margin;
					}
				}
			}
		}
	}

	/**
	 * Sorts the crossings at each strip's cut by crossY and gives them dense ranks, equal y
	 * sharing one rank, e.g. crossY 3, 3 and 7 get ranks 0, 0 and 1; routeSegment multiplies the
	 * rank by spacing to separate lanes.
	 */
	private void assignRanks(final Strip[] strips) {
		for (int i = 0; i < strips.length; i++) {
			final Strip strip = strips[i];
			strip.events.sort(new Comparator() {
				public int compare(final Object obj1, final Object obj2) {
					final EdgeEvent first = (EdgeEvent) obj1;
					final EdgeEvent second = (EdgeEvent) obj2;
					return Comparisons.compare(first.crossY, second.crossY);
				}
			});
			int rank = -1;
			double maxY = -1 * Double.MAX_VALUE, minY = Double.MAX_VALUE, lastY = Double.MAX_VALUE;
			for (ChainCursor cell = strip.events.firstCell(); cell != null; cell = cell
					.succ()) {
				final EdgeEvent event = (EdgeEvent) cell.getInfo();

				if (lastY != event.crossY) {
					rank++;
					lastY = event.crossY;
				}
				event.rank = rank;
				maxY = Math.max(maxY, event.crossY);
				minY = Math.min(minY, event.crossY);
			}
			// The y range of the crossings is joined as a zero-width band into this strip and both
			// neighbours, so stacking reserves height for the edges that pass the cut.
			if (strip.events.size() > 0) {
				if (i > 0) {
					RectangleUtil.union(strip.bounds, new Rectangle2D.Double(
							strips[i - 1].x, minY, 0, maxY - minY), strip.bounds);
				}
				RectangleUtil.union(strip.bounds, new Rectangle2D.Double(strip.x, minY, 0,
						maxY - minY), strip.bounds);
				if (i < strips.length - 1) {
					RectangleUtil.union(strips[i + 1].bounds,
							new Rectangle2D.Double(strip.x, minY, 0, maxY - minY),
							strips[i + 1].bounds);
				}
			}
		}
	}

	/**
	 * For each pair of consecutive events of an edge in different strips, computes where the
	 * segment meets the cut line (x) of the lower-ordered strip and lists the later event in that
	 * strip's events. After insertDummyPoints such pairs lie in neighbouring strips.
	 */
	private void assignCrossings(final LayoutGraph graph,
			final EdgeEvent[][] edgeEvents) {
		for (final EdgeIterator cursor = graph.edges(); cursor.ok();) {
			final EdgeEvent[] chain = edgeEvents[cursor.edge().index()];
			EdgeEvent previous = chain[0];

			for (int i = 1; i < chain.length; i++) {
				final EdgeEvent event = chain[i];
				final int distance = event.strip.order - previous.strip.order;
				if (distance != 0) {
					final Point from = previous.point;
					final Point to = event.point;
					if (distance > 0) {
						event.crossY = intersectY(to, from, previous.strip);
						previous.strip.events.add(event);
					} else {
						event.crossY = intersectY(to, from, event.strip);
						event.strip.events.add(event);
					}
				}
				previous = event;
			}
			cursor.next();
		}
	}

	/**
	 * Splits every edge segment that jumps over more than one cut: while two consecutive events
	 * lie more than one strip apart, a MIDDLE event with a new bend on the next cut line is
	 * inserted into both the chain and the graph's bend list. A jump of three strips thus gets two
	 * dummies and ends with a distance of one.
	 */
	private void insertDummyPoints(final LayoutGraph graph,
			final EdgeEvent[][] edgeEvents, final Strip[] strips) {
		for (final EdgeIterator cursor = graph.edges(); cursor.ok();) {
			final Edge edge = cursor.edge();
			EdgeEvent[] chain = edgeEvents[edge.index()];
			EdgeEvent previous = chain[0];

			for (int i = 1; i < chain.length;) {
				final EdgeEvent event = chain[i];
				int distance = event.strip.order - previous.strip.order;

				while ((distance > 1) || (distance < -1)) {
					// insert a dummy point in the neighboring strip
					final List list = new ArrayList(Arrays.asList(chain));
					final Strip target;
					final Point dummy;
					if (distance > 0) {
						target = strips[previous.strip.order + 1];
						final Strip current = previous.strip;
						// Moving right, the dummy sits on the current strip's cut line and belongs
						// to the next strip.
						dummy = new Point(current.x, intersectY(event.point, previous.point, current));
					} else {
						target = strips[previous.strip.order - 1];
						// Moving left, the dummy sits on the cut line of the strip it is assigned
						// to.
						dummy = new Point(target.x, intersectY(event.point, previous.point, target));
					}

					list.add(i, previous = new EdgeEvent(edge, dummy, i,
							EdgeEvent.MIDDLE));
					previous.strip = target;

					final ElementChain points = graph.getPointList(edge);

					// Chain position i holds the bend at list position i - 1, because chain[0] is
					// the START event.
					points.add(i - 1, dummy);
					graph.setPoints(edge, points);

					// now we need to reindex the following edge events
					for (int j = i + 1; j < list.size(); j++) {
						((EdgeEvent) list.get(j)).index = j;
					}
					// The chain array is rebuilt and stored back so later passes see the dummy
					// events.
					chain = (EdgeEvent[]) list
							.toArray(new EdgeEvent[list.size()]);
					edgeEvents[edge.index()] = chain;
					i++;
					distance = distance > 0 ? distance - 1 : distance + 1;
				}
				// After the inner loop, chain[i] is the original event, which becomes previous for
				// the next pair.
				previous = chain[i];
				i++;
			}
			cursor.next();
		}
	}

	/**
	 * Overrides the strip of each edge's END event with its target node's strip and of its START
	 * event with its source node's strip, as recorded in nodeStrips during the sweep.
	 */
	private void assignEndStrips(final LayoutGraph graph, final Strip[] nodeStrips,
			final EdgeEvent[][] edgeEvents) {
		for (final NodeIterator cursor = graph.nodes(); cursor.ok();) {
			final Node node = cursor.node();
			final Strip strip = nodeStrips[node.index()];

			for (Edge edge = node.firstInEdge(); edge != null; edge = edge.nextInEdge()) {
				final EdgeEvent[] chain = edgeEvents[edge.index()];
				chain[chain.length - 1].strip = strip;
			}
			for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
				edgeEvents[edge.index()][0].strip = strip;
			}
			cursor.next();
		}
	}

	/**
	 * Sweeps the sorted events once and cuts a new strip when an event starts beyond every extent
	 * swept so far (maxPosition) and past the current strip width. Begin nodes, begin blocks and
	 * edge ends report their right extent through getPosition, so no cut falls inside a node or
	 * block. Each event then goes to layoutEvent with the current strip, which fills the strip
	 * bounds, nodes, open edges and nodeStrips.
	 */
	private Strip[] createStrips(final ElementChain events, final EdgeEvent[][] edgeEvents, final Strip[] nodeStrips,
			final double extent) {
		final ArrayList strips = new ArrayList();
		final ElementChain openNodes = new ElementChain();
		ElementChain openEdges = new ElementChain();
		double lastPosition = -1 * Double.MAX_VALUE;
		double stripStart = ((Event) events.first()).position;
		double reserved = 0;
		// The first strip starts with x at Double.MAX_VALUE; x becomes the cut line when the strip
		// is closed.
		Strip strip = new Strip(Double.MAX_VALUE);
		strips.add(strip);
		double maxPosition = stripStart;

		for (ChainCursor cell = events.firstCell(); cell != null; cell = cell
				.succ()) {
			final Event event = (Event) cell.getInfo();
			// An event at the same position as the one before never cuts, so events with equal x
			// stay in one strip.
			if (lastPosition < event.position) {
				if (event.position > maxPosition) {
					// it's time to write out a strip
					// but first we determine the space necessary for the margins
					final int open = openEdges.size();
					// The room left for nodes is the extent minus the lane bands of the cut before
					// (reserved) and of the edges open now, but at least 100; e.g. extent 500,
					// nothing reserved and 2 open edges with spacing 5 and margin 10 give 500 - 15
					// = 485.
					final double margins = open <= 0 ? 0 : open * spacing - spacing + margin;
					double width = Math.max(extent - reserved - margins, 100);

					// Each round closes the strip at its nominal end, or at the last event
					// position if that is later, gives it the open edges as points and continues
					// in a new strip from there, until the event falls inside.
					while (event.position >= stripStart + width) {
						final ElementChain closed = openEdges;
						openEdges = new ElementChain(openEdges);

						lastPosition = Math.max(lastPosition, stripStart + width);
						reserved = margins;
						stripStart = lastPosition;
						width = Math.max(Math.max(extent - reserved - margins, 100), stripStart
								- event.getPosition() + 1);

						strip.points = closed;
						strip.x = lastPosition;
						strip = openStrip(strip, strips, openEdges, lastPosition);
					}
					if (event.position > stripStart) {
						// When the event's extended end (getPosition) still lies beyond the strip,
						// the strip is cut right at the event, but only if it already has content
						// (height not negative).
						if (event.getPosition() > stripStart + width) {
							// only a maximal strip starting after the nominal pos
							// has to be processed
							final ElementChain closed = openEdges;
							openEdges = new ElementChain(openEdges);

							final double start = event.position;
							reserved = margins;
							stripStart = start;
							if (strip.bounds.height >= 0) {
								Math.max(Math.max(extent - reserved - margins, 100), stripStart
										- event.getPosition() + 1);

								strip.points = closed;
								strip.x = start;
								strip = openStrip(strip, strips, openEdges, start);
							}
						}
					}
				}
			}
			// maxPosition keeps the furthest extended end seen, which holds off cuts until every
			// started node, block and edge end has passed.
			maxPosition = Math.max(maxPosition, event.getPosition());
			lastPosition = event.position;
			event.layoutEvent(openNodes, openEdges, strip, edgeEvents, nodeStrips);
		}
		// The last strip is never closed and takes the final event position as its x.
		strip.x = lastPosition;
		return (Strip[]) strips.toArray(new Strip[strips.size()]);
	}

	/**
	 * Appends a new strip whose order is its list index. When edges are open at the cut, their
	 * crossing y range on the closed strip's x line is joined into the closed strip's bounds and
	 * becomes the new strip's first bounds at start, so both strips reserve that height.
	 */
	private Strip openStrip(final Strip closed, final ArrayList strips, final ElementChain openEdges, final double start) {
		final Strip strip = new Strip(Double.MAX_VALUE);
		strip.order = strips.size();
		strips.add(strip);

		if (openEdges.size() > 0) {
			double minY = Double.MAX_VALUE, maxY = -1 * Double.MAX_VALUE;

			for (ChainCursor cell = openEdges.firstCell(); cell != null; cell = cell
					.succ()) {
				final EdgeEvent event = (EdgeEvent) cell.getInfo();
				final LayoutGraph graph = (LayoutGraph) event.edge.getGraph();
				final ElementChain path = graph.getPath(event.edge);

				final Point point = event.point;
				// Picks the path point paired with the event's point: index + 1 for START events,
				// index otherwise.
				final Point other = (Point) path.get(event.type == EdgeEvent.START ? event.index + 1 : event.index);
				final double y = intersectY(point, other, closed);

				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
			}
			RectangleUtil.union(closed.bounds, new Rectangle2D.Double(closed.x, minY,
					1, maxY - minY), closed.bounds);

			strip.bounds.setFrame(start, minY, 1, maxY - minY);
		}
		return strip;
	}

	private double intersectY(final Point p1, final Point p2, final Strip strip) {
		// y value of the intersection with the vertical line at the strip position:
		// y = dy/dx*(x - x2) + y2
		// dy/dx is not defined for dx = 0, i.e. a vertical segment
		if (p1.x == p2.x) {
			return (p2.y + p1.y) * .5;
		}
		// E.g. p1 (10, 0), p2 (30, 20) and strip x 15 give 20 + (-20) * (-15) / (-20) = 5.
		return p2.y + (p1.y - p2.y) * (strip.x - p2.x)
				/ (p1.x - p2.x);
	}

	/**
	 * Adds detour bends for each cut between strip from and strip to, using the crossing y of
	 * segment p1 to p2 on the cut line. rank * spacing shifts the detour inward so parallel edges
	 * keep separate lanes, e.g. rank 2 and spacing 5 shift by 10. Nothing is added when both ends
	 * lie in one strip.
	 */
	private void routeSegment(final Strip to, final Strip from, final Strip[] strips, final Point p1,
			final Point p2, final ElementChain route, final int rank) {
		final int distance = to.order - from.order;
		if (distance == 0) {
			return;
		}

		final double shift = rank * spacing;

		if (distance > 0) { // an edge that goes from left to right ...
			for (int i = from.order; i < to.order; i++) {
				final Strip strip = strips[i];
				// lanes is the width of the band reserved by this strip's crossings, count *
				// spacing - spacing.
				final double lanes = (strip.events.size() * spacing) - spacing;
				final double y = intersectY(p1, p2, strip);
				final Strip next = strips[i + 1];
				final Rectangle2D.Double bounds = strip.bounds;

				if (horizontal) {
					// Horizontal with an odd target: leave at the cut, pass right of both strips,
					// move to the turned y in the next strip and enter it at the turned cut
					// position; otherwise leave at the turned position, pass left of both strips
					// and enter the next strip at the plain y.
					if ((to.order & 1) == 1) {
						route.add(new Point(strip.x + strip.offsetX, y + strip.offsetY));
						final double max = Math.max(strip.bounds.getMaxX() + strip.offsetX
								+ margin, next.bounds.getMaxX() + next.offsetX + margin);
						route.add(new Point(max + lanes - shift, y + strip.offsetY));
						final double mirroredY = next.offsetY + next.bounds.y
								+ (next.bounds.y + next.bounds.height - y);
						route.add(new Point(max + lanes - shift, mirroredY));
						route.add(new Point(next.offsetX + next.bounds.x
								+ (next.bounds.getMaxX() - strip.x), mirroredY));
					} else {
						final double mirroredY = bounds.y + strip.offsetY
								+ (bounds.y + bounds.height - y);
						route.add(new Point(strip.bounds.x + strip.offsetX
								+ (bounds.getMaxX() - strip.x), mirroredY));
						final double min = Math.min(strip.bounds.x + strip.offsetX - margin,
								next.bounds.x + next.offsetX - margin);
						route.add(new Point(min - shift, mirroredY));
						final double nextY = y + next.offsetY;
						route.add(new Point(min - shift, nextY));
						route.add(new Point(strip.x + next.offsetX, nextY));
					}
				} else {
					// Vertical mode: right of the strip, below its bottom, left of the next
					// strip's left bound, then to the crossing y in the next strip.
					route.add(new Point(strip.x + strip.offsetX, y + strip.offsetY));
					final double right = bounds.getMaxX() + strip.offsetX + margin;
					route.add(new Point(right + lanes - shift, y + strip.offsetY));
					final double below = strip.offsetY + bounds.getMaxY() + margin + lanes - shift;
					route.add(new Point(right + lanes - shift, below));
					route.add(new Point(next.bounds.x + next.offsetX - margin - shift, below));
					route.add(new Point(next.bounds.x + next.offsetX - margin - shift, y + next.offsetY));
					route.add(new Point(strip.x + next.offsetX, y + next.offsetY));
				}
			}
		} else { // the edge goes from right to left ...
			// Right to left, the crossing lies on the cut of the lower-ordered strip, so previous
			// supplies the lanes and the y, and the detours run the other way round.
			for (int i = from.order; i > to.order; i--) {
				final Strip strip = strips[i];
				final Strip previous = strips[i - 1];
				final double lanes = (previous.events.size() * spacing) - spacing;
				final double y = intersectY(p2, p1, previous);

				if (horizontal) {
					final Rectangle2D.Double bounds = previous.bounds;
					if ((to.order & 1) == 1) {
						final double mirroredY = bounds.y + previous.offsetY
								+ (bounds.y + bounds.height - y);
						route.add(new Point(previous.x + strip.offsetX, y + strip.offsetY));
						final double min = Math.min(previous.bounds.x + previous.offsetX,
								strip.bounds.x + strip.offsetX);
						route.add(new Point(min - margin - shift, y + strip.offsetY));
						route.add(new Point(min - margin - shift, mirroredY));
						route.add(new Point(previous.offsetX + previous.bounds.x
								+ (previous.bounds.getMaxX() - previous.x), mirroredY));
					} else {
						final double previousY = y + previous.offsetY;
						final double mirroredY = strip.offsetY
								+ strip.bounds.y
								+ (strip.bounds.y + strip.bounds.height - y);
						final double max = Math.max(strip.bounds.getMaxX()
								+ strip.offsetX, previous.bounds.getMaxX()
								+ previous.offsetX);
						route.add(new Point(strip.offsetX + strip.x
								+ strip.bounds.getMaxX() - strip.x, mirroredY));
						route.add(new Point(max + margin + lanes - shift, mirroredY));
						route.add(new Point(max + margin + lanes - shift, previousY));
						route.add(new Point(previous.x + previous.offsetX, previousY));
					}
				} else {
					route.add(new Point(previous.x + strip.offsetX, y + strip.offsetY));
					route.add(new Point(strip.bounds.x + strip.offsetX - margin
							- shift, y + strip.offsetY));
					final double below = previous.offsetY + previous.bounds.getMaxY()
							+ margin + lanes - shift;
					route.add(new Point(strip.bounds.x + strip.offsetX - margin - shift,
							below));
					route.add(new Point(previous.bounds.getMaxX() + previous.offsetX + margin
							+ lanes - shift, below));
					route.add(new Point(previous.bounds.getMaxX() + previous.offsetX + margin
							+ lanes - shift, y + previous.offsetY));
					route.add(new Point(previous.x + previous.offsetX, y + previous.offsetY));
				}
			}
		}
	}

	/**
	 * Orders the sweep events.
	 */
	private static class EventComparator implements Comparator {

		/**
		 * Orders events by position. At the same position block starts come
		 * first, then edge events, then node events and finally block ends.
		 * @see java.util.Comparator#compare(java.lang.Object,
		 *      java.lang.Object)
		 */
		public int compare(final Object obj1, final Object obj2) {
			final Event first = (Event) obj1;
			final Event second = (Event) obj2;

			int result;
			if ((result = Comparisons.compare(first.position, second.position)) != 0) {
				return result;
			}
			if (first instanceof NodeEvent) {
				return compareNode((NodeEvent) first, second);
			} else if (first instanceof EdgeEvent) {
				return compareEdge((EdgeEvent) first, second);
			} else if (first instanceof BlockEvent) {
				return compareBlock((BlockEvent) first, second);
			}
			// Only the three event kinds above are handled; any other subclass ends the sort with
			// an exception.
			throw new RuntimeException("unkown event type!");
		}

		/**
		 * Edge events order by descending edge index, then descending point index, then descending
		 * type; they follow begin blocks and precede node events and end blocks.
		 */
		private static int compareEdge(final EdgeEvent event, final Event other) {
			if (other instanceof EdgeEvent) {
				final EdgeEvent otherEdge = (EdgeEvent) other;

				final int byEdge, byIndex;
				if ((byEdge = Comparisons.compare(otherEdge.edge.index(), event.edge
						.index())) != 0) {
					return byEdge;
				}
				if (((byIndex = Comparisons.compare(otherEdge.index, event.index)) != 0)) {
					return byIndex;
				}
				return Comparisons.compare(otherEdge.type, event.type);
			} else if (other instanceof BlockEvent) {
				if (((BlockEvent) other).begin) {
					return 1;
				}
				return -1;
			}
			return -1;
		}

		/**
		 * Node begin events precede node end events, and within each kind the higher node index
		 * comes first; nodes follow begin blocks and edge events and precede end blocks.
		 */
		private static int compareNode(final NodeEvent event, final Event other) {
			if (other instanceof NodeEvent) {
				final NodeEvent otherNode = (NodeEvent) other;

				if (otherNode.begin != event.begin) {
					return event.begin ? -1 : 1;
				}
				return Comparisons.compare(otherNode.node.index(), event.node
						.index());
			} else if (other instanceof BlockEvent) {
				if (((BlockEvent) other).begin) {
					return 1;
				}
				return -1;
			}
			return 1;
		}

		/**
		 * Begin blocks precede everything at the same position and end blocks follow everything;
		 * two blocks of the same kind compare equal.
		 */
		private static int compareBlock(final BlockEvent event, final Event other) {
			if (other instanceof BlockEvent) {
				if (((BlockEvent) other).begin == event.begin) {
					return 0;
				}
				return event.begin ? -1 : 1;
			}
			return event.begin ? -1 : 1;
		}
	}

	private static class BlockEvent extends Event {

		boolean begin;

		/**
		 * Starts at the block's own x; for a begin block doLayout overwrites it with the block
		 * end, which getPosition reports.
		 */
		double extent;

		protected BlockEvent(final double x, final boolean begin) {
			super(x);
			this.begin = begin;
			extent = x;
		}

		public double getPosition() {
			return extent;
		}

		public void layoutEvent(final ElementChain nodes, final ElementChain edges,
				final Strip current, final EdgeEvent[][] edgeEvents, final Strip[] nodeStrips) {
			// nothing
		}

		public String toString() {
			return "BlockEvent{" + "x = " + position + ", begin=" + begin
					+ ", extent=" + extent + '}';
		}
	}

	/**
	 * A special sweep event type for edge events that store information about
	 * which edge, which bend point, what index, and what type of bend point
	 * each event corresponds to.
	 */
	private static class EdgeEvent extends Event {

		static final byte START = 0;

		static final byte MIDDLE = 1;

		static final byte END = 2;

		private final Edge edge;

		private final Point point;

		/**
		 * Point index: 0 for START, the bend number for MIDDLE and the bend count for END as
		 * built; insertDummyPoints renumbers the events after an inserted dummy.
		 */
		private int index;

		private final byte type;

		// used during event processing
		double crossY;

		/**
		 * Dense rank of crossY among the crossings of one strip, set by assignRanks.
		 */
		int rank;

		public EdgeEvent(final Edge edge, final Point point, final int index,
				final byte type) {
			super(point.x);
			this.edge = edge;
			this.point = point;
			this.index = index;
			this.type = type;
		}

		/**
		 * START and END report the right edge of their source or target node when it lies further
		 * right, so createStrips does not cut between the node and the edge end.
		 */
		public double getPosition() {
			// we have to reflect the start and end of the edge
			if (type == MIDDLE) {
				return position;
			} else if (type == START) {
				final Node source = edge.source();
				final NodeBox box = ((LayoutGraph) source.getGraph()).getLayout(source);

				return Math.max(position, box.getX() + box.getWidth());
			} else if (type == END) {
				final Node target = edge.target();
				final NodeBox box = ((LayoutGraph) target.getGraph()).getLayout(target);

				return Math.max(position, box.getX() + box.getWidth());
			}
			return position;
		}

		/**
		 * Assigns this event to the current strip and grows the strip bounds by a 1 by 1 box at
		 * the point. The edges chain keeps one event per segment with only one end swept; an event
		 * that finds its partner there removes it and records the closing event in the strip's
		 * inEdges.
		 */
		public void layoutEvent(final ElementChain nodes, final ElementChain edges,
				final Strip current, final EdgeEvent[][] edgeEvents, final Strip[] nodeStrips) {

			strip = current;
			final Rectangle2D.Double bounds = strip.bounds;

			RectangleUtil.union(bounds, new Rectangle2D.Double(point.x,
					point.y, 1, 1), bounds);
			// START and END pair only with an open event of the same edge and index, e.g. START 0
			// with END 0 of an edge without bends, or START 0 with MIDDLE 0.
			if ((type == START)
					|| (type == END)) {

				for (ChainCursor cell = edges.firstCell(); cell != null; cell = cell
						.succ()) {
					final EdgeEvent other = (EdgeEvent) cell.getInfo();

					if (other.edge == edge) {
						if (other.index == index) {
							edges.removeCell(cell);
							current.inEdges.add(this);
							return;
						}
					}
				}
				edges.add(this);
				return;
			} else if (type != MIDDLE) {
				return;
			}
			// the middle type ...
			// record the strip in the edge's event table
			edgeEvents[edge.index()][index + 1].strip = current;

			// A bend closes up to two segments: the one ending here (same index) and the one
			// starting here (index + 1).
			boolean foundThis = false;
			boolean foundNext = false;

			for (ChainCursor cell = edges.firstCell(); cell != null;) {
				final EdgeEvent other = (EdgeEvent) cell.getInfo();

				if (other.edge == edge) {
					if (other.index == index) {
						edges.removeCell(cell);
						current.inEdges.add(this);
						foundThis = true;
						if (foundNext) {
							break;
						}
					}
					if (other.index == index + 1) {
						edges.removeCell(cell);
						current.inEdges.add(other);
						foundNext = true;
						if (foundThis) {
							break;
						}
					}
				}
				cell = cell.succ();
			}
			if (!foundThis) {
				edges.add(this);
			}
			if (!foundNext) {
				// If the next point has not been swept yet, a START event with index + 1 opens the
				// outgoing segment at this bend.
				edges.add(new EdgeEvent(edge, point, index + 1, START));
			}
		}

		public String toString() {
			return "EdgeEvent{" + "edge=" + edge + ", point=" + point
					+ ", index=" + index + ", type=" + type + ", x=" + position
					+ '}';
		}
	}

	/**
	 * A vertical strip of the layout together with its nodes, its edge events
	 * and its bounds.
	 */
	private static final class Strip {

		/**
		 * Cut line at the strip's right end, set when the strip is closed; Double.MAX_VALUE until
		 * then.
		 */
		double x;

		/**
		 * Translation into the stacked layout, set by computeOffsets.
		 */
		double offsetX, offsetY;

		/**
		 * Index in the strip array; its parity selects turned strips in horizontal mode.
		 */
		int order;

		// the edge events ending in the strip, its nodes and the crossing edge events
		final ElementChain inEdges = new ElementChain(), nodes = new ElementChain(), events = new ElementChain();

		/**
		 * Negative width and height mark empty bounds; computeOffsets and createStrips test for
		 * that.
		 */
		final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);

		// edge events still open when the strip was closed
		ElementChain points;

		public Strip(final double x) {
			this.x = x;
		}
	}

	/**
	 * Start or end event of the horizontal extent of a node.
	 */
	private static class NodeEvent extends Event {

		final Node node;

		boolean begin;

		public NodeEvent(final Node n, final double x, final boolean b) {
			super(x);
			node = n;
			begin = b;
		}

		/**
		 * A begin event reports the node's right edge, so createStrips holds off cuts until the
		 * node is passed.
		 */
		public double getPosition() {
			if (begin) {
				return ((LayoutGraph) node.getGraph()).getLayout(node)
						.getWidth()
						+ position;
			}
			return position;
		}

		public String toString() {
			return "NodeEvent{" + "node=" + node + ", begin=" + begin + ", x="
					+ position + '}';
		}

		/**
		 * The first call for a node (begin) puts it among the open nodes; the second (end) removes
		 * it, adds it to the strip's nodes and joins its box into the strip bounds, so a node
		 * belongs to the strip current at its end event. nodeStrips is written both times and
		 * keeps the end strip.
		 */
		public void layoutEvent(final ElementChain nodes, final ElementChain edges, final Strip current,
				final EdgeEvent[][] edgeEvents, final Strip[] nodeStrips) {

			nodeStrips[node.index()] = current;
			strip = current;

			final Rectangle2D.Double bounds = strip.bounds;

			for (ChainCursor cell = nodes.firstCell(); cell != null; cell = cell
					.succ()) {
				final Node other = (Node) cell.getInfo();

				if (other == node) {
					nodes.removeCell(cell);
					current.nodes.add(other);

					strip = current;

					// expand bounds!
					final LayoutGraph graph = (LayoutGraph) other.getGraph();
					final NodeBox box = graph.getNodeLayout(other);

					RectangleUtil.union(bounds, new Rectangle2D.Double(box
							.getX(), box.getY(), box.getWidth(), box.getHeight()),
							bounds);
					return;
				}
			}
			nodes.add(node);
		}
	}

	/**
	 * position is the raw x used for sorting and cut tests, getPosition gives the right extent,
	 * and strip is the strip the event was swept into.
	 */
	private abstract static class Event {

		double position;

		Strip strip;

		protected Event(final double x) {
			position = x;
		}

		public abstract double getPosition();

		public abstract void layoutEvent(ElementChain nodes, ElementChain edges, Strip current,
				EdgeEvent[][] edgeEvents, Strip[] nodeStrips);
	}

}
