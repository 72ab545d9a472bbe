// Stand-in for toxiclibs, which no registry here serves: only what this sketch calls.
package toxi.geom;

public interface PolygonClipper2D {

    Polygon2D clipPolygon(Polygon2D poly);
}
