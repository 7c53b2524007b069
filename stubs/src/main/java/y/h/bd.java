// Stand-in for the outside graph library's layout graph: no registry serves the library. It keeps
// a box for each node and a path for each edge: source end point, bends, target end point.
package y.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import y.b.ab;
import y.b.cb;
import y.b.e;
import y.b.i;
import y.b.m;
import y.b.z;
import y.j.n;

public class bd extends e {
    private final List<i> edges = new ArrayList<>();
    private final Map<z, yb> boxes = new HashMap<>();
    private final Map<i, cb> paths = new HashMap<>();

    public z createNode(double x, double y, double width, double height) {
        z node = new z();
        boxes.put(node, new yb(x, y, width, height));
        return node;
    }

    /** Adds an edge whose path runs straight from the source's centre to the target's. */
    public i createEdge(z source, z target) {
        i edge = new i(source, target);
        edges.add(edge);
        cb path = new cb();
        path.add(new n(u(source), q(source)));
        path.add(new n(u(target), q(target)));
        paths.put(edge, path);
        return edge;
    }

    /** A cursor over all edges. */
    public ab f() {
        return new ab(edges);
    }

    /** A copy of the edge's path. */
    public cb n(i edge) {
        return copy(paths.get(edge));
    }

    /** Replaces the edge's path with a copy of the given one. */
    public void c(i edge, cb path) {
        paths.put(edge, copy(path));
    }

    public yb y(z node) { return boxes.get(node); }
    public double w(z node) { return y(node).d(); } // left x
    public double p(z node) { return y(node).b(); } // top y
    public double s(z node) { return y(node).c(); } // width
    public double z(z node) { return y(node).e(); } // height
    public double u(z node) { return w(node) + s(node) / 2; } // centre x
    public double q(z node) { return p(node) + z(node) / 2; } // centre y

    private static cb copy(cb path) {
        cb copy = new cb();
        for (m cell = path.mf(); cell != null; cell = cell.d()) copy.add(cell.b());
        return copy;
    }
}
