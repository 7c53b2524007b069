// Stand-in for the outside graph library's geometry tool: no registry serves the library.
package y.j;

public final class r {
    private static final double EPS = 1e-9;

    private r() {
    }

    /** Whether p lies on the closed segment from a to c. */
    public static boolean e(n a, n c, n p) {
        double dx = c.b - a.b, dy = c.e - a.e, px = p.b - a.b, py = p.e - a.e;
        double length = Math.hypot(dx, dy);
        if (length < EPS) return Math.hypot(px, py) < EPS;
        double along = (px * dx + py * dy) / length;
        return Math.abs(px * dy - py * dx) / length < EPS && along > -EPS && along < length + EPS;
    }
}
