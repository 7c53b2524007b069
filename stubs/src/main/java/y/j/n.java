// Stand-in for the outside graph library's point: no registry serves the library.
package y.j;

public class n {
    public final double b; // x
    public final double e; // y

    public n(double x, double y) {
        this.b = x;
        this.e = y;
    }

    /** The distance to the other point. */
    public double b(n other) {
        return Math.hypot(other.b - b, other.e - e);
    }
}
