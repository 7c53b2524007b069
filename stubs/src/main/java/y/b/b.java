// Stand-in for the outside graph library's edge list: no registry serves the library.
package y.b;

import java.util.ArrayList;

public class b extends ArrayList<i> {
    /** A cursor over the edges. */
    public ab rf() {
        return new ab(this);
    }

    /** The first edge, or null for an empty list. */
    public i qf() {
        return isEmpty() ? null : get(0);
    }
}
