// Stand-in for the outside graph library's data provider: no registry serves the library.
package y.b;

public interface l {
    /** The boolean value for the key object, e.g. whether an edge is selected. */
    boolean c(Object key);

    /** The value for the key object, or null. */
    Object e(Object key);
}
