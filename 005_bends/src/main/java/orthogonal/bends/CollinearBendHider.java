/*
 * Removes interior path points that lie in line with their neighbours from each selected edge,
 * hands the graph to this.wf().l, then restores them. Each removed group is stored as a BendRun
 * holding the edge, the number of path points to skip and the removed points' distances divided by
 * the length of their straight span. After the call, the points are rebuilt by interpolating those
 * fractions between the path points at the skip position, so they follow the span to its new
 * place.
 */
package orthogonal.bends;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import y.b.ab;
import y.b.cb;
import y.b.i;
import y.b.l;
import y.b.m;
import y.h.bd;
import y.h.mc;
import y.h.sb;
import y.j.n;
import y.j.r;

/**
 * Layout stage that removes bends lying in line with their neighbouring path points before
 * the core layouter runs and re-inserts them afterwards at the same relative positions.
 */
public class CollinearBendHider extends mc {

  /** Key of the data provider that marks the edges to process; all edges if it is missing. */
  public final static Object SELECTED_EDGES_KEY = "CollinearBendHider#SELECTED_EDGES";


  public CollinearBendHider(sb ctx) {
    super(ctx);
  }

  @Override
  public boolean k(bd graph) {
    return true;
  }

  @Override
  public void l(bd graph) {
    final List bendRuns = new ArrayList();
    final l selectedEdges = graph.c(SELECTED_EDGES_KEY);
    for (ab edges = graph.f(); edges.d(); edges.c()) {
      final i dyingEdge = edges.l();
      // Edges the provider rejects are left unchanged; without a provider every edge is processed.
      if (selectedEdges != null && !selectedEdges.c(dyingEdge)) continue;
      final cb bp = graph.n(dyingEdge);
      m pc1 = bp.mf();
      m pc2 = pc1.d();
      m pc3 = pc2.d();
      n ypx = (n) pc1.b();
      n ypy = (n) pc2.b();
      int num = 1;
      int initialBends = bp.size();
      BendRun run = new BendRun(dyingEdge, num);
      while (pc3 != null) {
        n ypz = (n) pc3.b();
        // a middle point in line with its neighbours is removed and remembered by its distance
        if (r.e(ypx, ypz, ypy)) {
          run.distances.add(new Double(ypx.b(ypy)));
          bp.b(pc3.c());
          ypy = ypz;
        } else {
          // A bend ends the run. The finished run is kept only if it removed something, and the
          // next run starts one point further along.
          addBendRun(ypx, ypy, run, bendRuns);
          run = new BendRun(dyingEdge, num + 1);
          ypx = ypy;
          ypy = ypz;
        }
        pc3 = pc3.d();
        num++;
      }
      if (!run.distances.isEmpty()) addBendRun(ypx, ypy, run, bendRuns);
      // The path is written back only if at least one point was removed.
      if (bp.size() < initialBends) {
        graph.c(dyingEdge, bp);
      }
    }
    this.wf().l(graph);

    for (final Iterator it = bendRuns.iterator(); it.hasNext();) {
      final BendRun run = (BendRun) it.next();
      final cb bp = graph.n(run.edge);
      n ypx = (n) bp.hf();
      m pc = bp.mf();
      // Walks run.skip steps into the new path. ypx ends on the point just before pc, and pc ends
      // on the point the run is rebuilt toward.
      for (int k = run.skip; pc != null && k > 0; k--) {
        if (k == 1) {
          ypx = (n) pc.b();
        }
        pc = pc.d();
      }
      if (pc != null) {
        n ypy = (n) pc.b();
        for (final Iterator dIt = run.distances.iterator(); dIt.hasNext();) {
          final double f = ((Double) dIt.next()).doubleValue();
          // A fraction f is placed on the segment from ypx to ypy; f of 0.25 between (0,0) and
          // (0,80) gives (0,20), which is passed to bp.c together with pc.
          final n nyp = new n(ypx.b + f * (ypy.b - ypx.b), ypx.e + f * (ypy.e - ypx.e));
          bp.c(nyp, pc);
        }

        graph.c(run.edge, bp);
      }
    }
  }

  private void addBendRun(n ypx, n ypy, BendRun run, List bendRuns) {
    if (run.isEmpty()) return;
    run.normalizeBends(ypx, ypy);
    bendRuns.add(run);
  }

  private static class BendRun {
    int skip;
    i edge;
    List distances = new ArrayList();

    public BendRun(i edge, int skip) {
      this.edge = edge;
      this.skip = skip;
    }

    public boolean isEmpty() {
      return distances.isEmpty();
    }

    public void normalizeBends(n start, n end) {
      double length = start.b(end);
      // A zero-length span keeps the raw distances and so avoids dividing by zero.
      if (length > 0) {
        List nd = new ArrayList();
        for (Iterator it = distances.iterator(); it.hasNext();) {
          Double dd = (Double) it.next();
          nd.add(new Double(dd.doubleValue() / length));
        }
        distances = nd;
      }
    }
  }
}
