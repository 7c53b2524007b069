// Stand-in for the outside graph library's layout tool: no registry serves the library.
package y.h;

import java.awt.geom.Rectangle2D;

import y.b.f;

public final class oc {
    private oc() {
    }

    /** The bounding box of the boxes of the cursor's nodes; an empty box for no nodes. */
    public static Rectangle2D b(bd graph, f nodes) {
        Rectangle2D box = null;
        for (; nodes.d(); nodes.c()) {
            yb r = graph.y(nodes.j());
            Rectangle2D node = new Rectangle2D.Double(r.d(), r.b(), r.c(), r.e());
            if (box == null) box = node; else box.add(node);
        }
        return box == null ? new Rectangle2D.Double() : box;
    }
}
