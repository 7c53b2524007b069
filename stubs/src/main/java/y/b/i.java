// Stand-in for the outside graph library's edge: no registry serves the library.
package y.b;

public class i {
    private final z source;
    private final z target;

    public i(z source, z target) {
        this.source = source;
        this.target = target;
    }

    public z y() { return source; }
    public z w() { return target; }
}
