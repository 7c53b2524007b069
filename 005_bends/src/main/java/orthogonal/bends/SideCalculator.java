/*
 * Classifies positions around a node into the side codes 1, 2, 4 and 8, with 15 as the
 * undetermined value, by comparing coordinates with the bounds derived from graph.y. getEdgeSide
 * builds on getPointSide. getSideFromEdges combines port votes from getPortOfEdge with neighbour
 * positions and uses isVerticalSpread to break ties, while getMajoritySide counts neighbour
 * positions alone. getSideRegion and getNodesNearSide use the same codes to describe or filter the
 * area beyond one side of a node. All methods are static and share no state, so the order of calls
 * does not matter.
 */
package orthogonal.bends;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

import y.b.ab;
import y.b.b;
import y.b.cb;
import y.b.e;
import y.b.f;
import y.b.i;
import y.b.l;
import y.b.y_2;
import y.b.z;
import y.h.bd;
import y.h.oc;
import y.h.p_2;
import y.h.yb;
import y.j.n;

/**
 * Helper class offering methods to find the side of a node or edge.
 * This class offers methods to determine the side of an edge near a node, the side of a
 * point near a node and the side of a node from which most of the edges of an edge chain
 * arrive.
 * Sides are encoded as 1 (north), 2 (south), 4 (east) and 8 (west); 15 stands for all sides.
 */
class SideCalculator {

	/**
	 * Returned when no single side applies; 15 is 1|2|4|8, the bitwise union of the four side
	 * codes.
	 */
	private static final byte ALL_SIDES = 15;

	/**
	 * Determines the side of a node a point lies at.
	 * The point coordinates are compared with the coordinates of the rectangle of the node,
	 * first horizontally, then vertically.
	 * @param graph LayoutGraph the node and point refer to.
	 * @param n The node the point is near.
	 * @param pt A point somewhere near the node.
	 * @return One of 8 (west), 4 (east), 1 (north), 2 (south). ALL_SIDES is returned if
	 * the point is not outside the node's rectangle.
	 */
	public static byte getPointSide (bd graph, z n, n pt)
	{
		yb r = graph.y(n);		
		final double rx1 = r.d();
		final double ry1 = r.b();
		final double rx2 = rx1 + r.c();
	    final double ry2 = ry1 + r.e();
	    
	    // The b tests run before the e tests, so a point beyond a corner (b below rx1 and e below
	    // ry1) is reported as 8, not 1.
	    if (pt.b < rx1)
			return 8;
		if (pt.b > rx2)
			return 4;
		if (pt.e < ry1)
			return 1;
		if (pt.e > ry2)
			return 2;
		// The tests are strict, so a point exactly on a bound, such as b equal to rx1, is not
		// outside and also gets 15.
		return ALL_SIDES;	
	}
	
	/**
	 * Determines the side of a node an edge is connected from.
	 * Based on the side of the given point and the rectangle of the other node
	 * the side of the node is chosen.
	 * 
	 * @param graph The LayoutGraph the node and the hosting edge refer to.
	 * @param n The node connected to the edge for which to determine the side.
	 * @param point A point on the edge near the node <code>n</code>.
	 * @param other The other node of the edge.
	 * @return One of 8 (west), 4 (east), 1 (north), 2 (south), or ALL_SIDES if no
	 * side can be determined.
	 */
	public static byte getEdgeSide (bd graph, z n, n point, z other) 
	{
		// Bounds of the other end node; once the point's side relative to n is known, these decide
		// which side is returned.
		yb r2 = graph.y(other);		
		final double rx3 = r2.d();
		final double ry3 = r2.b();
		final double rx4 = rx3 + r2.c();
		final double ry4 = ry3 + r2.e();
		
		// Determine the side of the point, a subroutine decides that based on the rectangle
		switch (getPointSide(graph, n, point))
		{
		case 1:
			// For a point on side 1 or 2, an other node lying wholly below the point's b gives 8
			// and one lying wholly above it gives 4. Only an other node that spans the point's b
			// falls through to the e comparison.
			if ((rx3 < point.b) && (rx4 < point.b))
				return 8;
			if ((rx3 > point.b) && (rx4 > point.b))
				return 4;
			if (ry4 < point.e)
				return 1;
			if (ry3 > point.e)
				return 2;
		case 2:
			if ((rx3 < point.b) && (rx4 < point.b))
				return 8;
			if ((rx3 > point.b) && (rx4 > point.b))
				return 4;
			if (ry4 < point.e)
				return 1;
			if (ry3 > point.e)
				return 2;
		case 8:
			// For sides 8 and 4 the roles swap: an other node wholly below the point's e gives 1,
			// wholly above gives 2, and only one spanning e is decided by the b comparison.
			if ((ry3 < point.e) && (ry4 < point.e))
				return 1;
			if ((ry3 > point.e) && (ry4 > point.e))
				return 2;
			if (rx4 < point.b)
				return 8;
			if (rx3 > point.b)
				return 4;
		case 4:
			if ((ry3 < point.e) && (ry4 < point.e))
				return 1;
			if ((ry3 > point.e) && (ry4 > point.e))
				return 2;
			if (rx4 < point.b)
				return 8;
			if (rx3 > point.b)
				return 4;
		// Also reached when getPointSide returns 15, that is when the point is not outside n.
		default:
			return ALL_SIDES;
		}
	}
	
	/**
	 * Constructs the region between the given side of a node and the bounding box of
	 * the given nodes.
	 * 
	 * @param graph LayoutGraph the nodes refer to.
	 * @param fixedNode The node whose position is to be adjusted.
	 * @param allNodes The nodes whose bounding box limits the region.
	 * @param side One of 1 (north), 2 (south), 4 (east), 8 (west). For any other value
	 * an empty rectangle is returned.
	 */
	public static Rectangle2D getSideRegion
	(bd graph, z fixedNode, y_2 allNodes, byte side)
	{	
		// Of the given nodes compute the bounding box to ensure that all of them are respected.
		Rectangle2D rectBounds = oc.b(graph, allNodes.uf());
		// Set up the region within which no node rectangle is allowed to lie			
		Rectangle2D.Double rect = new Rectangle2D.Double();
		// Each frame runs from fixedNode to the near edge of the bounding box along the chosen
		// axis and covers the union of both extents on the other axis. Any other side value leaves
		// the zero-size frame of new Rectangle2D.Double().
		switch (side)
		{
			// The height is graph.p(fixedNode) minus the box's bottom; a box bottom of 40 and p of
			// 100 give a frame starting at 40 with height 60.
			case 1:				
				rect.setFrame
					( Math.min(graph.w(fixedNode), rectBounds.getX()), 
					  rectBounds.getY() + rectBounds.getHeight(),
					  Math.max
						(graph.w(fixedNode) + graph.s(fixedNode),
						 rectBounds.getX() + rectBounds.getWidth()) - Math.min(graph.w(fixedNode), rectBounds.getX()),
					  graph.p(fixedNode) - (rectBounds.getY() + rectBounds.getHeight())
					);
				break;
			// Mirrors side 1. The frame starts at graph.p plus graph.z of fixedNode and extends to
			// the box's top.
			case 2:
				rect.setFrame
					( Math.min(graph.w(fixedNode), rectBounds.getX()), 
					  graph.p(fixedNode) + graph.z(fixedNode),
					  Math.max
						(graph.w(fixedNode) + graph.s(fixedNode),
						 rectBounds.getX() + rectBounds.getWidth()) - Math.min(graph.w(fixedNode), rectBounds.getX()),
					  rectBounds.getY() - (graph.p(fixedNode) + graph.z(fixedNode))
					);
				break;
			// The width is graph.w(fixedNode) minus the box's right edge; a box right edge of 30
			// and w of 80 give x 30 and width 50.
			case 8:
				rect.setFrame
					( rectBounds.getX() + rectBounds.getWidth(), 
					  Math.min(rectBounds.getY(), graph.p(fixedNode)),
					  graph.w(fixedNode) - (rectBounds.getX() + rectBounds.getWidth()),
					  Math.max
						(graph.p(fixedNode) + graph.z(fixedNode),
						 rectBounds.getY() + rectBounds.getHeight() ) - Math.min(rectBounds.getY(), graph.p(fixedNode))
					);
				break;
			// Mirrors side 8. The frame starts at graph.w plus graph.s of fixedNode and extends to
			// the box's left edge.
			case 4:
				rect.setFrame
					( graph.w(fixedNode) + graph.s(fixedNode), 
					  Math.min(rectBounds.getY(), graph.p(fixedNode)),
					  rectBounds.getX() - (graph.w(fixedNode) + graph.s(fixedNode)),
					  Math.max
						(graph.p(fixedNode) + graph.z(fixedNode),
						 rectBounds.getY() + rectBounds.getHeight() ) - Math.min(rectBounds.getY(), graph.p(fixedNode))
					);
				break;
		}		
		return rect;	
	}
	
	/**
	 * Collects the nodes that lie at the given side of fixedNode at least distance away.
	 * @param allNodes The NodeList of nodes from which to filter.
	 * @return The list of all nodes from allNodes that are at least distance away from
	 * fixedNode at the given side.
	 */
	public static y_2 getNodesNearSide
	(bd graph, z fixedNode, y_2 allNodes, byte side, double distance)
	{
		// Figure out the real bounding box of the node, its position may not represent its corner
		yb r1 = graph.y(fixedNode);		
		final double rx1 = r1.d();
		final double ry1 = r1.b();
		final double rx2 = rx1 + r1.c();
	    final double ry2 = ry1 + r1.e();
		// Initialize the result list to empty
		y_2 nearbyNodes = new y_2();
		// Iterate over all nodes and discard those that are not nearby
		f ncAll = allNodes.uf();
		// Every node of allNodes is tested, fixedNode included, against the bounds rx1..ry2
		// computed once above.
		while (ncAll.d())	
		{	
			z n = ncAll.j();

			yb r2 = graph.y(n);			
			final double rx3 = r2.d();
			final double ry3 = r2.b();
			final double rx4 = rx3 + r2.c();
			final double ry4 = ry3 + r2.e();
			switch (side)
			{
				// These cases are exactly the same case with roles exchanged (e.g. west, east)
				case 8:
					// With rx1 at 100 and a distance of 20, a node whose rx4 is 80 is kept and one
					// whose rx4 is 81 is dropped.
					if (rx1 - distance >= rx4) // rx1 - distance = rect's right edge of possible area
						nearbyNodes.add(n);
					break;
				case 1:
					if (ry1 - distance >= ry4) // ry1 - distance = rect's bottom edge of possible area
						nearbyNodes.add(n);
					break;
				case 4:
					if (rx2 + distance <= rx3) // rx2 + distance = rect's left edge of possible area
						nearbyNodes.add(n);
					break;
				case 2:
					if (ry2 + distance <= ry3) // ry2 + distance = rect's top edge of possible area
						nearbyNodes.add(n);
					break;
				// Any other side code keeps no node, so the result is empty.
				default:	
					break;
			}		
			// This call is the loop's step; the for loops elsewhere call c() in their headers the
			// same way.
			ncAll.c();
		}
		// Finally return the reduced list
		return nearbyNodes;
	}
		
	/**
	 * Computes the side from which most of the edges arrive
	 * @param gN The Node whose node-side has to be calculated.
	 * @return One of 1 (north), 2 (south), 8 (west), 4 (east)
	 */
	public static byte getMajoritySide
	(bd graph, z gN, b ec, boolean reverseTopology)
	{	
		// Bounds of gN; the far end of every edge is compared against them.
		yb r1 = graph.y(gN);		
		double rx1 = r1.d();
		double ry1 = r1.b();
		double rx2 = rx1 + r1.c();
		double ry2 = ry1 + r1.e();
		// An array to keep track of the number of edge endpoints near each side
		final double[] connPtsAtSide = new double[] {0,0,0,0};
		
		// Iterate over all edges of ec and count the endpoints for each side
		for (ab ecEdges = ec.rf(); ecEdges.d(); ecEdges.c())
		{
			// reverseTopology picks which end of each edge is compared: y() when it is true, w()
			// otherwise.
			yb other = graph.y((reverseTopology)? ecEdges.l().y() : ecEdges.l().w());
			double rx3 = other.d();
			double ry3 = other.b();
			double rx4 = rx3 + other.c();
			double ry4 = ry3 + other.e();
			
			// The counts are not exclusive. A neighbour beyond a corner adds to two sides, and one
			// that overlaps gN's range on an axis adds to neither side of that axis.
			if (ry4 < ry1) connPtsAtSide[0]++;
			if (ry3 > ry2) connPtsAtSide[1]++;
			if (rx4 < rx1) connPtsAtSide[2]++;
			if (rx3 > rx2) connPtsAtSide[3]++;
		}
		
		// Determine the side with the most edgePoints at it and return the appropriate byte constant
		double maximum = connPtsAtSide[0];
		byte result = 1;
		if (connPtsAtSide[1] > maximum)
			{ maximum = connPtsAtSide[1]; result = 2; }
		if (connPtsAtSide[2] > maximum)
			{ maximum = connPtsAtSide[2]; result = 8; }
		if (connPtsAtSide[3] > maximum)
			{ maximum = connPtsAtSide[3]; result = 4; }
		
		return result;
	}
	
	/**
	 * Reads the provider stored under p_2.d for the source end or p_2.h for the target end.
	 * Returns null if the provider, the edge's entry or the collection is missing or empty.
	 */
	private static p_2 getPortOfEdge(i e, boolean source, e g)
	{
		l pm = g.c((source)? p_2.d: p_2.h);
		if (pm != null && (pm.e(e) != null)) {
			Collection ccs = (Collection) pm.e(e);
			if (ccs.isEmpty())
				return null;

			// If several constraints exist for the edge, take the first one for which b() is false, otherwise the first one
			p_2 result = null;
			for (Iterator pps = ccs.iterator(); pps.hasNext(); ) {
				p_2 curPort = (p_2) pps.next();
				// The first element is kept as a fallback, so if b() is true for every element,
				// the first one is returned.
				if (result == null)
					result = curPort;
				if (!curPort.b()) {
					result = curPort;
					break;
				}
			}
			return result;
		}
		else
			return null;
	}
	
	/**
	 * A port for which all four codes pass c.b gives no direction, so getSideFromEdges ignores it.
	 */
	private static boolean hasAllPortSides(p_2 c)
	{
		return c.b(4) && c.b(8) && 
			c.b(1) && c.b(2);
	}
	
	/**
	 * Computes the side of a node from which most edges of the chain arrive, taking port
	 * constraints and the spread of the neighbor nodes into account.
	 * @return One of 1 (north), 2 (south), 8 (west), 4 (east)
	 */
	public static byte getSideFromEdges
	(bd graph, z gN, b ec)
	{	
		yb r1 = graph.y(gN);		
		double rx1 = r1.d();
		double ry1 = r1.b();
		double rx2 = rx1 + r1.c();
		double ry2 = ry1 + r1.e();
		// An array to keep track of the size of the side
		double[] connPtsAtSide = new double[] {0,0,0,0};
		
		// At first use available data about the source of the edges
		p_2 port = getPortOfEdge(ec.qf(), false, graph);
		if (port != null && !hasAllPortSides(port)) {
			if (port.b(1)) connPtsAtSide[0]++;
			if (port.b(2)) connPtsAtSide[1]++;
			if (port.b(8)) connPtsAtSide[2]++;
			if (port.b(4)) connPtsAtSide[3]++;
		}
		
		// Iterate over all edges of ec and count the endpoints for each side
		for (ab ecEdges = ec.rf(); ecEdges.d(); ecEdges.c())
		{
			// Use a minimum of factual source data.
			i currentEdge = ecEdges.l();
			port = getPortOfEdge(currentEdge, true, graph);
			if (port != null && !hasAllPortSides(port)) {
				// Source-end ports are counted mirrored, so a far-end port allowing 2 adds to
				// index 0 (side 1) and one allowing 4 adds to index 2 (side 8).
				if (port.b(2)) connPtsAtSide[0]++;
				if (port.b(1)) connPtsAtSide[1]++;
				if (port.b(4)) connPtsAtSide[2]++;
				if (port.b(8)) connPtsAtSide[3]++;
			}
			// Use the data of the neighbor node		
			yb other = graph.y(currentEdge.y());
			double rx3 = other.d();
			double ry3 = other.b();
			double rx4 = rx3 + other.c();
			double ry4 = ry3 + other.e();
			
			if (ry4 < ry1) connPtsAtSide[0]++;
			if (ry3 > ry2) connPtsAtSide[1]++;
			if (rx4 < rx1) connPtsAtSide[2]++;
			if (rx3 > rx2) connPtsAtSide[3]++;
		}
		// If the edges are spread vertically rather than horizontally favour west and east,
		// otherwise north and south.
		if (isVerticalSpread(graph, ec))
		{
			// The 0.5 bonus only breaks ties, because integer counts differing by one or more are
			// never overturned. With north 2, west 2 and east 0, a vertical spread returns 8.
			connPtsAtSide[2] += 0.5;
			connPtsAtSide[3] += 0.5;
		}
		else
		{
			connPtsAtSide[0] += 0.5;
			connPtsAtSide[1] += 0.5;
		}
		// Determine the side with the most edgePoints at it and return the appropriate byte constant
		double maximum = connPtsAtSide[0];
		// The selection keeps the first maximum in the order 1, 2, 8, 4, as in getMajoritySide.
		byte result = 1;
		if (connPtsAtSide[1] > maximum)
			{ maximum = connPtsAtSide[1]; result = 2; }
		if (connPtsAtSide[2] > maximum)
			{ maximum = connPtsAtSide[2]; result = 8; }
		if (connPtsAtSide[3] > maximum)
			{ maximum = connPtsAtSide[3]; result = 4; }
		
		return result;
	}
	
	/**
	 * Compares the summed squared deviations of graph.u and graph.q at each edge's y() end; it
	 * returns true only when the q sum is strictly larger.
	 */
	static boolean isVerticalSpread(bd graph, b ec)
	{
		// First determine the edges' center point
		double centX = 0, centY = 0;
		for (ab ecEdges = ec.rf(); ecEdges.d(); ecEdges.c())
		{
			i curEdge = ecEdges.l();
			centX += graph.u(curEdge.y());
			centY += graph.q(curEdge.y());
		}
		// Find the avg. center point
		centX = centX / ec.size();
		// With an empty ec the averages are NaN, but the second loop adds nothing, so both sums
		// stay 0 and the result is false.
		centY = centY / ec.size();
		// Sum up the square distance of each node from the avg. center point
		double centDistVert = 0, centDistHori = 0;
		for (ab ecEdges = ec.rf(); ecEdges.d(); ecEdges.c())
		{
			double d = centX - graph.u(ecEdges.l().y());
			centDistHori += d * d;
			d = centY - graph.q(ecEdges.l().y());
			centDistVert += d * d;
		}
		// Finally compare horizontal and vertical trend
		if (centDistVert > centDistHori) return true;
		else return false;
	}
	
	/**
	 * Returns the opposite of the specified side.
	 * @param side A constant value from the range
	 * {8 (west), 1 (north), 4 (east), 2 (south)}
	 * @return The opposite side, or ALL_SIDES for any other value.
	 */		
	public static byte getOppositeSide (byte side)
	{
		switch (side)
		{
			case 4 : return 8;
			case 1  : return 2;
			case 2 : return 1;
			case 8   : return 4;
		}
		// 15 and any combined value map to 15.
		return ALL_SIDES;
	}
	
	public static boolean haveSameX (n first, n second)
	{
		// Exact double comparison; values that differ only by rounding are treated as different.
		return first.b == second.b;
	}
	
	public static boolean haveSameY (n first, n second)
	{
		return first.e == second.e;
	}
	
	/**
	 * Of an edge with a bend at an extension of one of a node's side lines, this method
	 * determines on which side the bend is.
	 * @param bp The path of an edge connected to the node <code>n</code> whose first segment
	 * is exactly in line with one of n's side lines.
	 */
	public static byte getBendSide (bd graph, z n, cb bp)
	{
		// Only the first two path points are read, so bp must have at least two.
		n pNearer  = (n) bp.d(0);
		n pFurther = (n) bp.d(1);
		// Equal b values mean the first segment runs along e, so pNearer.e is compared with
		// graph.q(n) to choose 1 or 2; otherwise b is compared with graph.u(n) to choose 8 or 4.
		if (pNearer.b == pFurther.b)
			return ((pNearer.e < graph.q(n)) ? (byte) 1 : (byte) 2);
		else
			return ((pNearer.b < graph.u(n)) ? (byte) 8 : (byte) 4);
	}
}
