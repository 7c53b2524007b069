// Stand-in for the outside graph library's layout stage: no registry serves the library. A stage
// is a layouter that wraps the core layouter it is given.
package y.h;

public abstract class mc implements sb {
    private final sb core;

    protected mc(sb core) {
        this.core = core;
    }

    /** The core layouter. */
    public sb wf() {
        return core;
    }
}
