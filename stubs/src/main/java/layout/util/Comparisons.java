// Replacement for the outside graph-layout library's Comparisons: three-way comparison of numbers.
package layout.util;

public final class Comparisons {
  private Comparisons() {
  }

  public static int compare(double a, double b) {
    return a < b ? -1 : a > b ? 1 : 0;
  }

  public static int compare(int a, int b) {
    return a < b ? -1 : a > b ? 1 : 0;
  }
}
