// Stand-in for the outside graph library's edge cursor: no registry serves the library.
package y.b;

import java.util.List;

public class ab {
    private final List<i> edges;
    private int pos;

    public ab(List<i> edges) {
        this.edges = edges;
    }

    public boolean d() { return pos < edges.size(); } // on an edge
    public void c() { pos++; } // to the next edge
    public i l() { return edges.get(pos); } // the current edge
}
