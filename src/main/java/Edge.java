/*
 * Models an undirected edge between two points: equality and hashing ignore which end is a and
 * which is b, so a-b and b-a act as one key.
 */
import toxi.geom.ReadonlyVec2D;
import toxi.geom.Vec2D;

public class Edge {

    public final Vec2D a;
    public final Vec2D b;

    public Edge(Vec2D a, Vec2D b) {
        this.a = a;
        this.b = b;
    }

    public Vec2D getOtherEndFor(ReadonlyVec2D v) {
        // Gives b when v equals a, else a, even when v is neither end.
        return a.equals(v) ? b : a;
    }

    // an edge has no direction: a-b is the same edge as b-a
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Edge)) {
            return false;
        }
        Edge e = (Edge) o;
        return (a.equals(e.a) && b.equals(e.b)) || (a.equals(e.b) && b.equals(e.a));
    }

    @Override
    public int hashCode() {
        // A sum does not depend on order, so it agrees with equals.
        return a.hashCode() + b.hashCode();
    }
}
