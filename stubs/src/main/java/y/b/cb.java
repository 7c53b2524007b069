// Stand-in for the outside graph library's linked point list: no registry serves the library.
package y.b;

public class cb {
    private m first;
    private m last;
    private int size;

    /** Appends the element. */
    public void add(Object element) {
        c(element, null);
    }

    /** Inserts the element before the cell, or at the end for a null cell. */
    public void c(Object element, m cell) {
        m added = new m(element);
        added.next = cell;
        added.prev = cell == null ? last : cell.prev;
        if (added.prev == null) first = added; else added.prev.next = added;
        if (cell == null) last = added; else cell.prev = added;
        size++;
    }

    /** Removes the cell. */
    public void b(m cell) {
        if (cell.prev == null) first = cell.next; else cell.prev.next = cell.next;
        if (cell.next == null) last = cell.prev; else cell.next.prev = cell.prev;
        size--;
    }

    public m mf() { return first; } // null for an empty list
    public Object hf() { return first.element; }
    public int size() { return size; }

    /** The element at the index. */
    public Object d(int index) {
        m cell = first;
        for (int k = 0; k < index; k++) cell = cell.next;
        return cell.element;
    }
}
