// Stand-in for the outside graph library's node list: no registry serves the library.
package y.b;

import java.util.ArrayList;

public class y_2 extends ArrayList<z> {
    /** A cursor over the nodes. */
    public f uf() {
        return new f(this);
    }
}
