// Replacement for the outside graph-layout library's ElementChain: a doubly linked list of cells.
package layout.base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ElementChain {
  private ChainCursor first;
  private ChainCursor last;
  private int size;

  public ElementChain() {
  }

  public ElementChain(ElementChain other) {
    for (ChainCursor cell = other.first; cell != null; cell = cell.succ) add(cell.info);
  }

  public int size() {
    return size;
  }

  public ChainCursor firstCell() {
    return first;
  }

  public ChainCursor lastCell() {
    return last;
  }

  public Object first() {
    return first == null ? null : first.info;
  }

  public Object get(int index) {
    return cellAt(index).info;
  }

  public ChainCursor add(Object info) {
    return insertAfter(info, last);
  }

  public void add(int index, Object info) {
    if (index == size) add(info);
    else insertBefore(info, cellAt(index));
  }

  /** Inserts info before cell (at the end if cell is null) and returns the new cell. */
  public ChainCursor insertBefore(Object info, ChainCursor cell) {
    return cell == null ? add(info) : insertAfter(info, cell.pred);
  }

  /** Inserts info after cell (at the front if cell is null) and returns the new cell. */
  public ChainCursor insertAfter(Object info, ChainCursor cell) {
    ChainCursor added = new ChainCursor(info);
    added.pred = cell;
    added.succ = cell == null ? first : cell.succ;
    if (added.pred == null) first = added;
    else added.pred.succ = added;
    if (added.succ == null) last = added;
    else added.succ.pred = added;
    size++;
    return added;
  }

  /** Unlinks cell; it keeps its own links so that a walk over the chain can go on from it. */
  public void removeCell(ChainCursor cell) {
    if (cell.pred == null) first = cell.succ;
    else cell.pred.succ = cell.succ;
    if (cell.succ == null) last = cell.pred;
    else cell.succ.pred = cell.pred;
    size--;
  }

  /** Sorts the elements stably; the cells stay and take the elements in the new order. */
  public void sort(Comparator comparator) {
    List<Object> infos = new ArrayList<>(size);
    for (ChainCursor cell = first; cell != null; cell = cell.succ) infos.add(cell.info);
    infos.sort(comparator);
    ChainCursor cell = first;
    for (Object info : infos) {
      cell.info = info;
      cell = cell.succ;
    }
  }

  private ChainCursor cellAt(int index) {
    if (index < 0 || index >= size) throw new IndexOutOfBoundsException(index + " of " + size);
    ChainCursor cell = first;
    for (int i = 0; i < index; i++) cell = cell.succ;
    return cell;
  }
}
