// Stand-in for toxiclibs, which no registry here serves: only what this sketch calls.
package toxi.geom;

import java.util.ArrayList;
import java.util.List;

public class Polygon2D {

    public List<Vec2D> vertices = new ArrayList<Vec2D>();

    /** The centre of the polygon's area; NaN for a polygon without area. */
    public Vec2D getCentroid() {
        double area = 0;
        double cx = 0;
        double cy = 0;
        int num = vertices.size();
        for (int i = 0; i < num; i++) {
            Vec2D p = vertices.get(i);
            Vec2D q = vertices.get((i + 1) % num);
            double cross = (double) p.x * q.y - (double) q.x * p.y;
            area += cross;
            cx += (p.x + q.x) * cross;
            cy += (p.y + q.y) * cross;
        }
        return new Vec2D((float) (cx / (3 * area)), (float) (cy / (3 * area)));
    }
}
