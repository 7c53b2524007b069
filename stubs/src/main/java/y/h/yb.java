// Stand-in for the outside graph library's node box: no registry serves the library.
package y.h;

public class yb {
    private final double x, y, width, height;

    public yb(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double d() { return x; } // left x
    public double b() { return y; } // top y
    public double c() { return width; }
    public double e() { return height; }
}
