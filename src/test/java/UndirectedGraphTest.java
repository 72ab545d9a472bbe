/*
 * Tests the graph's edge index through addEdge, getEdges and getEdgesForVertex. JUnit builds a
 * fresh instance, and so an empty graph, for each test, and points with equal coordinates count as
 * one vertex.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import toxi.geom.Vec2D;

public class UndirectedGraphTest {

    Vec2D a = new Vec2D(1, 2);
    Vec2D b = new Vec2D(3, 4);
    Vec2D c = new Vec2D(5, 6);
    UndirectedGraph graph = new UndirectedGraph();

    @Test
    public void indexesASharedEdgeOnceWhicheverWayItIsAdded() {
        graph.addEdge(a, b);
        // These are new objects equal to b and a, given in reverse order, so they name the edge
        // already added.
        graph.addEdge(new Vec2D(3, 4), new Vec2D(1, 2));
        assertEquals(1, graph.getEdges().size());
        assertEquals(1, graph.getEdgesForVertex(b).size());
    }

    @Test
    public void refusesAnEdgeFromAVertexToItself() {
        // This point equals a by value, so the edge would join a vertex to itself.
        graph.addEdge(a, new Vec2D(1, 2));
        assertEquals(0, graph.getEdges().size());
        // A vertex without edges gives null here, not an empty list.
        assertNull(graph.getEdgesForVertex(a));
    }

    @Test
    public void listsTheEdgesOfEachVertex() {
        graph.addEdge(a, b);
        graph.addEdge(b, c);
        assertEquals(2, graph.getEdgesForVertex(b).size());
        assertEquals(1, graph.getEdgesForVertex(c).size());
        Edge e = graph.getEdgesForVertex(a).get(0);
        // assertSame shows the edge keeps the very objects that were passed in.
        assertSame(b, e.getOtherEndFor(a));
        assertSame(a, e.getOtherEndFor(b));
    }
}
