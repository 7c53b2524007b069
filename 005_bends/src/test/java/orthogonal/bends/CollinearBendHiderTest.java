/*
 * Tests CollinearBendHider wrapped around a core layouter. Points lying in line between their
 * neighbours are taken out of each edge path before the core runs, then put back at the same
 * fraction along the moved span. Edges rejected by the provider under SELECTED_EDGES_KEY reach the
 * core whole. MovingCore records what it is handed and applies an affine map, which keeps
 * fractions along straight spans, so moved() gives every expected final point.
 */
package orthogonal.bends;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import y.b.ab;
import y.b.cb;
import y.b.i;
import y.b.l;
import y.b.m;
import y.b.z;
import y.h.bd;
import y.h.sb;
import y.j.n;

class CollinearBendHiderTest {

  /** Core layouter that records the paths it is handed and moves them by x*2+1, y*3-5. */
  static class MovingCore implements sb {
    /**
     * The core builds a new list per edge rather than changing the one it read, so seen keeps each
     * path as it was handed in.
     */
    final List<cb> seen = new ArrayList<>();

    public boolean k(bd graph) {
      return true;
    }

    public void l(bd graph) {
      for (ab edges = graph.f(); edges.d(); edges.c()) {
        final cb path = graph.n(edges.l());
        seen.add(path);
        final cb moved = new cb();
        for (m cell = path.mf(); cell != null; cell = cell.d()) {
          final n p = (n) cell.b();
          moved.add(new n(p.b * 2 + 1, p.e * 3 - 5));
        }
        graph.c(edges.l(), moved);
      }
    }
  }

  private final bd graph = new bd();
  private final z a = graph.createNode(0, 0, 10, 10);
  private final z b = graph.createNode(100, 100, 10, 10);

  private i edge(double... xy) {
    final i edge = graph.createEdge(a, b);
    final cb path = new cb();
    for (int k = 0; k < xy.length; k += 2) path.add(new n(xy[k], xy[k + 1]));
    graph.c(edge, path);
    return edge;
  }

  private static double[] moved(double... xy) {
    final double[] result = new double[xy.length];
    for (int k = 0; k < xy.length; k += 2) {
      result[k] = xy[k] * 2 + 1;
      result[k + 1] = xy[k + 1] * 3 - 5;
    }
    return result;
  }

  private static void assertPath(cb path, double... xy) {
    assertEquals(xy.length / 2, path.size());
    for (int k = 0; k < path.size(); k++) {
      final n p = (n) path.d(k);
      assertEquals(xy[2 * k], p.b, 1e-9, "x of point " + k);
      assertEquals(xy[2 * k + 1], p.e, 1e-9, "y of point " + k);
    }
  }

  private MovingCore run() {
    final MovingCore core = new MovingCore();
    final CollinearBendHider stage = new CollinearBendHider(core);
    // l runs only when k accepts the graph; MovingCore's k always does.
    if (stage.k(graph)) stage.l(graph);
    return core;
  }

  @Test
  void hidesInLinePointsFromTheCoreAndRestoresThemAtTheirFractionsOnTheMovedSpans() {
    // A run of two ended by a bend, then a run ended by the path's end; a diagonal run; and a path
    // that turns back on itself, whose middle point is in line but not between its neighbours.
    final double[] twoRuns = {0, 0, 0, 10, 0, 40, 0, 100, 30, 100, 100, 100};
    final double[] diagonal = {0, 0, 10, 10, 40, 40};
    final double[] turnsBack = {0, 0, 0, 50, 0, 30};
    final i e1 = edge(twoRuns);
    final i e2 = edge(diagonal);
    final i e3 = edge(turnsBack);

    final MovingCore core = run();

    // Worked trace for twoRuns: the core gets only the corners. (0,10) sat at 0.1 of the span
    // (0,0)-(0,100), which moves to (1,-5)-(1,295). So it returns at (1,25), the point moved()
    // gives.
    assertPath(core.seen.get(0), 0, 0, 0, 100, 100, 100);
    assertPath(core.seen.get(1), 0, 0, 40, 40);
    // (0,50) is in line with (0,0) and (0,30) but not between them, so nothing is removed.
    assertPath(core.seen.get(2), turnsBack);
    assertPath(graph.n(e1), moved(twoRuns));
    assertPath(graph.n(e2), moved(diagonal));
    assertPath(graph.n(e3), moved(turnsBack));
  }

  @Test
  void edgesTheSelectionProviderRejectsReachTheCoreUnchanged() {
    final double[] selected = {0, 0, 0, 25, 0, 100, 100, 100};
    final double[] rejected = {0, 0, 50, 0, 100, 0};
    final i e1 = edge(selected);
    final i e2 = edge(rejected);
    graph.addDataProvider(CollinearBendHider.SELECTED_EDGES_KEY, new l() {
      public boolean c(Object edge) {
        return edge == e1;
      }

      public Object e(Object edge) {
        // e answers null for every edge, so the results below hold only because the selection is
        // read through c.
        return null;
      }
    });

    final MovingCore core = run();

    assertPath(core.seen.get(0), 0, 0, 0, 100, 100, 100);
    // (50,0) lies between its neighbours, but e2 is rejected, so it stays.
    assertPath(core.seen.get(1), rejected);
    assertPath(graph.n(e1), moved(selected));
    assertPath(graph.n(e2), moved(rejected));
  }
}
