/*
 * Keeps an undirected graph of 2D points as a set of distinct edges plus an index from each vertex
 * to the edges that touch it. addEdge skips self-loops and any edge the set already holds by Edge
 * equality, so an edge lands in each endpoint's list at most once.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import toxi.geom.ReadonlyVec2D;
import toxi.geom.Vec2D;

public class UndirectedGraph {

    private final Map<Vec2D, List<Edge>> vertexEdgeIndex = new HashMap<Vec2D, List<Edge>>();
    private final Set<Edge> edges = new HashSet<Edge>();

    public void addEdge(Vec2D a, Vec2D b) {
        if (!a.equals(b)) {
            Edge e = new Edge(a, b);
            // only add vertices if edge hasn't been added yet
            if (edges.add(e)) {
                addEdgeForVertex(a, e);
                addEdgeForVertex(b, e);
            }
        }
    }

    /**
     * Creates the vertex's list on first use, so every key in the index has at least one edge.
     */
    private void addEdgeForVertex(Vec2D a, Edge e) {
        List<Edge> vertEdges = vertexEdgeIndex.get(a);
        if (vertEdges == null) {
            vertEdges = new ArrayList<Edge>();
            vertexEdgeIndex.put(a, vertEdges);
        }
        vertEdges.add(e);
    }

    /**
     * Returns the live set, not a copy, so changes made through it bypass the vertex index.
     */
    public Set<Edge> getEdges() {
        return edges;
    }

    /**
     * Returns null for a point that has no edges, so callers must check before iterating.
     */
    public List<Edge> getEdgesForVertex(ReadonlyVec2D v) {
        return vertexEdgeIndex.get(v);
    }

    /**
     * The key set is a live view of the index, so it shows vertices added later.
     */
    public Set<Vec2D> getVertices() {
        return vertexEdgeIndex.keySet();
    }
}
