/*
 * Tests SideCalculator's static helpers around a 20 by 20 node at 100..120. They cover the sides
 * of a point, of an edge leaving a point, of a group of edges and of a path's start, opposite
 * sides, the region out to the other nodes' bounding box, and the nodes far enough beyond a side.
 * By the assertions, side 1 is north (smaller y), 2 south, 4 east, 8 west, and 15 all four.
 */
package orthogonal.bends;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import y.b.b;
import y.b.cb;
import y.b.i;
import y.b.l;
import y.b.y_2;
import y.b.z;
import y.h.bd;
import y.h.p_2;
import y.j.n;

class SideCalculatorTest {

  private final bd graph = new bd();
  /** The node the sides refer to: box 100..120 on both axes. */
  private final z node = box(100, 100);

  private z box(double x, double y) {
    // The corner is at (x, y), so box(0, 0) covers 0..20 on both axes.
    return graph.createNode(x, y, 20, 20);
  }

  private b edges(i... edges) {
    final b list = new b();
    list.addAll(Arrays.asList(edges));
    return list;
  }

  private static y_2 nodes(z... nodes) {
    final y_2 list = new y_2();
    list.addAll(Arrays.asList(nodes));
    return list;
  }

  private static cb path(double... xy) {
    final cb path = new cb();
    for (int k = 0; k < xy.length; k += 2) path.add(new n(xy[k], xy[k + 1]));
    return path;
  }

  /**
   * The provider keeps the map itself, so puts and removes between assertions show up in the next
   * call.
   */
  private void ports(Object key, final Map<i, List<p_2>> ports) {
    graph.addDataProvider(key, new l() {
      public boolean c(Object edge) {
        return ports.containsKey(edge);
      }

      public Object e(Object edge) {
        return ports.get(edge);
      }
    });
  }

  @Test
  void pointSideTestsXBeforeYAndGivesAllSidesUnlessStrictlyOutside() {
    assertEquals(8, SideCalculator.getPointSide(graph, node, new n(50, 110)));
    assertEquals(4, SideCalculator.getPointSide(graph, node, new n(150, 110)));
    assertEquals(1, SideCalculator.getPointSide(graph, node, new n(110, 50)));
    assertEquals(2, SideCalculator.getPointSide(graph, node, new n(110, 150)));
    // (50, 50) is both west and north; x is tested first, giving 8.
    assertEquals(8, SideCalculator.getPointSide(graph, node, new n(50, 50)));
    // A point on the left border is not strictly outside, so the result is all four sides, 15.
    assertEquals(15, SideCalculator.getPointSide(graph, node, new n(100, 110)));
    assertEquals(15, SideCalculator.getPointSide(graph, node, new n(110, 110)));
  }

  @Test
  void edgeSideTurnsFromThePointTowardTheOtherNode() {
    final n north = new n(110, 50);
    // From a point north of the node, west or east of the other node is tested first. So box(0, 0)
    // gives 8, though it also lies further north.
    assertEquals(8, SideCalculator.getEdgeSide(graph, node, north, box(0, 0)));
    assertEquals(4, SideCalculator.getEdgeSide(graph, node, north, box(200, 0)));
    // box(100, 0) spans x 100..120 around 110, so y decides: it lies further north, giving 1.
    assertEquals(1, SideCalculator.getEdgeSide(graph, node, north, box(100, 0)));
    assertEquals(2, SideCalculator.getEdgeSide(graph, node, north, box(100, 200)));
    assertEquals(15, SideCalculator.getEdgeSide(graph, node, north, box(100, 40)));
    final n west = new n(50, 110);
    // From a point west of the node the order flips and north or south is tested first, so box(0,
    // 0) gives 1.
    assertEquals(1, SideCalculator.getEdgeSide(graph, node, west, box(0, 0)));
    assertEquals(2, SideCalculator.getEdgeSide(graph, node, west, box(0, 200)));
    assertEquals(8, SideCalculator.getEdgeSide(graph, node, west, box(0, 100)));
    assertEquals(4, SideCalculator.getEdgeSide(graph, node, west, box(200, 100)));
    assertEquals(15, SideCalculator.getEdgeSide(graph, node, new n(110, 110), box(0, 0)));
  }

  @Test
  void oppositeSide() {
    assertEquals(8, SideCalculator.getOppositeSide((byte) 4));
    assertEquals(4, SideCalculator.getOppositeSide((byte) 8));
    assertEquals(2, SideCalculator.getOppositeSide((byte) 1));
    assertEquals(1, SideCalculator.getOppositeSide((byte) 2));
    assertEquals(15, SideCalculator.getOppositeSide((byte) 15));
    // 3, north and south at once, has no single opposite and gives 15.
    assertEquals(15, SideCalculator.getOppositeSide((byte) 3));
  }

  @Test
  void majoritySideCountsTheFarEndsWithTiesInTheOrderNorthSouthWestEast() {
    final b chain = edges(graph.createEdge(node, box(100, 0)), graph.createEdge(node, box(200, 100)),
        graph.createEdge(node, box(200, 300)));
    // box(100, 0) counts north and box(200, 100) east. box(200, 300), south-east, must count east
    // for 4 to beat a three-way tie.
    assertEquals(4, SideCalculator.getMajoritySide(graph, node, chain, false));
    // Reversed, the far ends are the sources, here the node itself, so nothing is counted.
    assertEquals(1, SideCalculator.getMajoritySide(graph, node, chain, true));
    // West 1 and south 1 tie; south ranks before west, giving 2.
    final b tie = edges(graph.createEdge(node, box(0, 100)), graph.createEdge(node, box(100, 200)));
    assertEquals(2, SideCalculator.getMajoritySide(graph, node, tie, false));
  }

  @Test
  void sideFromEdgesBreaksTiesByTheNeighboursSpread() {
    // Both neighbours lie north-west: north 2, west 2.
    final b vertical = edges(graph.createEdge(box(0, -200), node), graph.createEdge(box(0, 0), node));
    // Both sources sit at x 0 and are spread along y, which tips the north-west tie to west, 8.
    // Spread along x instead, below, the tie tips to north, 1.
    assertEquals(8, SideCalculator.getSideFromEdges(graph, node, vertical));
    final b horizontal = edges(graph.createEdge(box(-200, 0), node), graph.createEdge(box(0, 0), node));
    assertEquals(1, SideCalculator.getSideFromEdges(graph, node, horizontal));
  }

  @Test
  void sideFromEdgesCountsTheFirstTargetPortAsIsAndEverySourcePortMirrored() {
    // The sources overlap the node, so only the ports and the north/south bias of 0.5 count.
    final i first = graph.createEdge(box(100, 100), node);
    final i second = graph.createEdge(box(100, 100), node);
    final b chain = edges(first, second);
    final Map<i, List<p_2>> targetPorts = new HashMap<>();
    final Map<i, List<p_2>> sourcePorts = new HashMap<>();
    ports(p_2.h, targetPorts);
    ports(p_2.d, sourcePorts);

    targetPorts.put(first, Collections.singletonList(new p_2(2, false)));
    // The first edge's single target port 2 wins over the 0.5 bias.
    assertEquals(2, SideCalculator.getSideFromEdges(graph, node, chain));
    // The first constraint whose b() is false is taken, else the first one.
    targetPorts.put(first, Arrays.asList(new p_2(2, true), new p_2(8, false)));
    assertEquals(8, SideCalculator.getSideFromEdges(graph, node, chain));
    targetPorts.put(first, Arrays.asList(new p_2(4, true), new p_2(8, true)));
    assertEquals(4, SideCalculator.getSideFromEdges(graph, node, chain));
    // The second edge's target port is not read.
    targetPorts.remove(first);
    targetPorts.put(second, Collections.singletonList(new p_2(4, false)));
    // With no port counted, only the bias is left and the result is 1.
    assertEquals(1, SideCalculator.getSideFromEdges(graph, node, chain));

    sourcePorts.put(second, Collections.singletonList(new p_2(4, false)));
    // The source port 4 counts mirrored as 8 and outweighs the bias.
    assertEquals(8, SideCalculator.getSideFromEdges(graph, node, chain));
    sourcePorts.put(first, Collections.singletonList(new p_2(1, false)));
    sourcePorts.put(second, Collections.singletonList(new p_2(1, false)));
    assertEquals(2, SideCalculator.getSideFromEdges(graph, node, chain));
  }

  @Test
  void sideRegionSpansFromTheNodeToTheBoundingBoxOfTheNodes() {
    final z tall = graph.createNode(0, 0, 20, 40);
    // The nodes' bounding box spans x 0..220, y 0..40. North of the node, whose top is 100, the
    // region runs from y 40 to 100 across that full width.
    assertEquals(new Rectangle2D.Double(0, 40, 220, 60),
        SideCalculator.getSideRegion(graph, box(50, 100), nodes(tall, box(200, 20)), (byte) 1));
    final z wide = graph.createNode(0, 100, 20, 40);
    assertEquals(new Rectangle2D.Double(0, 20, 220, 80),
        SideCalculator.getSideRegion(graph, box(50, 0), nodes(wide, box(200, 120)), (byte) 2));
    final z narrow = graph.createNode(0, 0, 30, 20);
    // West: x runs from the bounding box's right edge at 30 to the node's left edge at 80, over
    // the box's full height 0..320.
    assertEquals(new Rectangle2D.Double(30, 0, 50, 320),
        SideCalculator.getSideRegion(graph, box(80, 100), nodes(narrow, box(10, 300)), (byte) 8));
    assertEquals(new Rectangle2D.Double(20, 0, 80, 220),
        SideCalculator.getSideRegion(graph, box(0, 50), nodes(box(100, 0), box(120, 200)), (byte) 4));
    assertEquals(new Rectangle2D.Double(),
        SideCalculator.getSideRegion(graph, node, nodes(box(0, 0)), (byte) 3));
  }

  @Test
  void nodesNearSideKeepThoseAtLeastTheDistanceBeyondThatSide() {
    final z west = box(60, 100), east = box(140, 100), north = box(100, 60), south = box(100, 140);
    final y_2 all = nodes(node, west, box(61, 100), east, box(139, 100), north, box(100, 61), south,
        box(100, 139));
    // box(60, 100) ends at 80, exactly 20 before the node's left edge, and is kept. box(61, 100)
    // is 19 away and is dropped, and the node itself is never kept.
    assertEquals(nodes(west), SideCalculator.getNodesNearSide(graph, node, all, (byte) 8, 20));
    assertEquals(nodes(east), SideCalculator.getNodesNearSide(graph, node, all, (byte) 4, 20));
    assertEquals(nodes(north), SideCalculator.getNodesNearSide(graph, node, all, (byte) 1, 20));
    assertEquals(nodes(south), SideCalculator.getNodesNearSide(graph, node, all, (byte) 2, 20));
    assertEquals(nodes(), SideCalculator.getNodesNearSide(graph, node, all, (byte) 15, 20));
  }

  @Test
  void bendSideComparesTheFirstPointWithTheNodesCentre() {
    // Each first point sits 60 from the centre (110, 110) on one axis and 10 on the other, and the
    // side returned follows the 60 offset.
    assertEquals(1, SideCalculator.getBendSide(graph, node, path(100, 50, 100, 0)));
    assertEquals(2, SideCalculator.getBendSide(graph, node, path(100, 150, 100, 200)));
    assertEquals(8, SideCalculator.getBendSide(graph, node, path(50, 100, 0, 100)));
    assertEquals(4, SideCalculator.getBendSide(graph, node, path(150, 100, 200, 100)));
  }
}
