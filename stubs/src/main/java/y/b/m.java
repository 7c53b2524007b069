// Stand-in for a cell of the outside graph library's linked list: no registry serves the library.
package y.b;

public class m {
    final Object element;
    m prev;
    m next;

    m(Object element) {
        this.element = element;
    }

    public Object b() { return element; }
    public m d() { return next; } // null after the last cell
    public m c() { return prev; } // null before the first cell
}
