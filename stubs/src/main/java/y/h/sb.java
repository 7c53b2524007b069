// Stand-in for the outside graph library's layouter: no registry serves the library. A run calls
// l only if k says the layouter can lay out the graph.
package y.h;

public interface sb {
    /** Whether the graph can be laid out. */
    boolean k(bd graph);

    /** Lays out the graph. */
    void l(bd graph);
}
