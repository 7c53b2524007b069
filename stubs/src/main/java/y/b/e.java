// Stand-in for the outside graph library's graph, as far as it keeps data providers: no registry
// serves the library.
package y.b;

import java.util.HashMap;
import java.util.Map;

public class e {
    private final Map<Object, l> providers = new HashMap<>();

    public void addDataProvider(Object key, l provider) { providers.put(key, provider); }
    public l c(Object key) { return providers.get(key); } // null if none
}
