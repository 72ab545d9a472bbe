// Stand-in for toxiclibs, which no registry here serves: only what this sketch calls.
package toxi.geom;

import java.util.ArrayList;
import java.util.List;

/** Clips a polygon to a rectangle, one side of the rectangle after the other. */
public class SutherlandHodgemanClipper implements PolygonClipper2D {

    private final Rect bounds;

    public SutherlandHodgemanClipper(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public Polygon2D clipPolygon(Polygon2D poly) {
        List<Vec2D> points = poly.vertices;
        for (int side = 0; side < 4; side++) {
            List<Vec2D> clipped = new ArrayList<Vec2D>();
            int num = points.size();
            for (int i = 0; i < num; i++) {
                Vec2D p = points.get(i);
                Vec2D q = points.get((i + 1) % num);
                boolean pInside = isInside(p, side);
                if (pInside) {
                    clipped.add(p);
                }
                if (pInside != isInside(q, side)) {
                    clipped.add(intersect(p, q, side));
                }
            }
            points = clipped;
        }
        Polygon2D result = new Polygon2D();
        result.vertices = points;
        return result;
    }

    private boolean isInside(Vec2D v, int side) {
        switch (side) {
            case 0:
                return v.x >= bounds.x;
            case 1:
                return v.x <= bounds.x + bounds.width;
            case 2:
                return v.y >= bounds.y;
            default:
                return v.y <= bounds.y + bounds.height;
        }
    }

    // computed from the same end whichever way the edge runs, so that
    // neighbouring polygons get the very same crossing point
    private Vec2D intersect(Vec2D p, Vec2D q, int side) {
        if (p.x > q.x || (p.x == q.x && p.y > q.y)) {
            Vec2D swap = p;
            p = q;
            q = swap;
        }
        if (side < 2) {
            float x = side == 0 ? bounds.x : bounds.x + bounds.width;
            return new Vec2D(x, p.y + (x - p.x) / (q.x - p.x) * (q.y - p.y));
        }
        float y = side == 2 ? bounds.y : bounds.y + bounds.height;
        return new Vec2D(p.x + (y - p.y) / (q.y - p.y) * (q.x - p.x), y);
    }
}
