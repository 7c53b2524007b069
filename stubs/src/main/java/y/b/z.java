// Stand-in for the outside graph library's node: no registry serves the library. A node carries
// no data of its own; the layout graph keeps its box.
package y.b;

public class z {
}
