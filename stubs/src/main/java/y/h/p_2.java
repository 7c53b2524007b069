// Stand-in for the outside graph library's port constraint: no registry serves the library. It
// holds the sides it allows as side codes 1 (north), 2 (south), 4 (east) and 8 (west) or'ed.
package y.h;

public class p_2 {
    /** Key of the provider giving each edge its source-end constraints, a Collection of p_2. */
    public static final Object d = "p_2#SOURCE_PORT_CONSTRAINTS";
    /** Key of the provider giving each edge its target-end constraints, a Collection of p_2. */
    public static final Object h = "p_2#TARGET_PORT_CONSTRAINTS";

    private final int sides;
    private final boolean flag;

    public p_2(int sides, boolean flag) {
        this.sides = sides;
        this.flag = flag;
    }

    public boolean b() { return flag; }
    public boolean b(int side) { return (sides & side) != 0; } // whether it allows the side
}
