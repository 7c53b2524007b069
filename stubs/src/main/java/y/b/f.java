// Stand-in for the outside graph library's node cursor: no registry serves the library.
package y.b;

import java.util.List;

public class f {
    private final List<z> nodes;
    private int pos;

    public f(List<z> nodes) {
        this.nodes = nodes;
    }

    public boolean d() { return pos < nodes.size(); } // on a node
    public void c() { pos++; } // to the next node
    public z j() { return nodes.get(pos); } // the current node
}
