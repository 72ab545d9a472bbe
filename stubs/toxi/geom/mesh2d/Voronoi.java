// Stand-in for toxiclibs, which no registry here serves: only what this sketch calls.
// The diagram itself is computed by JTS.
package toxi.geom.mesh2d;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.triangulate.VoronoiDiagramBuilder;

import toxi.geom.Polygon2D;
import toxi.geom.Vec2D;

public class Voronoi {

    // far beyond any window, so that the caller's own clip shapes the outer regions
    private static final double EXTENT = 100000;

    private final List<Coordinate> sites = new ArrayList<Coordinate>();

    public void addPoint(Vec2D p) {
        sites.add(new Coordinate(p.x, p.y));
    }

    /** One polygon per distinct seed. */
    public List<Polygon2D> getRegions() {
        List<Polygon2D> regions = new ArrayList<Polygon2D>();
        if (sites.isEmpty()) {
            return regions;
        }
        VoronoiDiagramBuilder builder = new VoronoiDiagramBuilder();
        builder.setSites(sites);
        builder.setClipEnvelope(new Envelope(-EXTENT, EXTENT, -EXTENT, EXTENT));
        Geometry cells = builder.getDiagram(new GeometryFactory());
        for (int i = 0; i < cells.getNumGeometries(); i++) {
            Coordinate[] ring = cells.getGeometryN(i).getCoordinates();
            Polygon2D poly = new Polygon2D();
            // the ring ends where it starts
            for (int j = 0; j < ring.length - 1; j++) {
                poly.vertices.add(new Vec2D((float) ring[j].x, (float) ring[j].y));
            }
            regions.add(poly);
        }
        return regions;
    }
}
