/*
 * Plays the host of CollinearBendHider: builds a small graph whose edge paths hold points in line
 * with their neighbours, runs the stage around a core layouter that moves every path, once with a
 * provider under SELECTED_EDGES_KEY that selects only the first edge and once without, and prints
 * each path before, as the core sees it, and after.
 */
package orthogonal.bends.example;

import java.text.DecimalFormat;

import orthogonal.bends.CollinearBendHider;
import y.b.ab;
import y.b.cb;
import y.b.i;
import y.b.l;
import y.b.m;
import y.b.z;
import y.h.bd;
import y.h.sb;
import y.j.n;

public class BendHiderExample {

  private static final DecimalFormat NUMBER = new DecimalFormat("0.##");

  /** Core layouter that moves every path: x doubled, y moved down by 50. */
  static class StretchLayouter implements sb {
    public boolean k(bd graph) {
      return true;
    }

    public void l(bd graph) {
      for (ab edges = graph.f(); edges.d(); edges.c()) {
        final i edge = edges.l();
        final cb moved = new cb();
        for (m cell = graph.n(edge).mf(); cell != null; cell = cell.d()) {
          final n p = (n) cell.b();
          moved.add(new n(2 * p.b, p.e + 50));
        }
        System.out.println("  core sees " + format(graph.n(edge)));
        graph.c(edge, moved);
      }
    }
  }

  public static void main(String[] args) {
    run("With a provider that selects only the first edge:", true);
    run("Without a provider, every edge:", false);
  }

  private static void run(String title, boolean withProvider) {
    final bd graph = new bd();
    final z a = graph.createNode(0, 0, 20, 20);
    final z b = graph.createNode(200, 100, 20, 20);
    final z c = graph.createNode(0, 200, 20, 20);
    final i first = graph.createEdge(a, b);
    graph.c(first, path(10, 10, 10, 40, 10, 110, 110, 110, 160, 110, 210, 110));
    final i second = graph.createEdge(a, c);
    graph.c(second, path(10, 10, 10, 110, 10, 210));
    if (withProvider) {
      graph.addDataProvider(CollinearBendHider.SELECTED_EDGES_KEY, new l() {
        public boolean c(Object edge) {
          return edge == first;
        }

        public Object e(Object edge) {
          return Boolean.valueOf(c(edge));
        }
      });
    }
    System.out.println(title);
    System.out.println("  before    " + format(graph.n(first)) + "\n            " + format(graph.n(second)));
    final CollinearBendHider stage = new CollinearBendHider(new StretchLayouter());
    if (stage.k(graph)) stage.l(graph);
    System.out.println("  after     " + format(graph.n(first)) + "\n            " + format(graph.n(second)));
  }

  private static cb path(double... xy) {
    final cb path = new cb();
    for (int k = 0; k < xy.length; k += 2) path.add(new n(xy[k], xy[k + 1]));
    return path;
  }

  private static String format(cb path) {
    final StringBuilder text = new StringBuilder();
    for (m cell = path.mf(); cell != null; cell = cell.d()) {
      final n p = (n) cell.b();
      text.append(text.length() == 0 ? "" : " ").append('(').append(NUMBER.format(p.b)).append(", ")
          .append(NUMBER.format(p.e)).append(')');
    }
    return text.toString();
  }
}
