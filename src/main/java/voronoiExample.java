/*
 * Processing sketch that turns a list of seed points into a Voronoi diagram, clips each region to
 * a rectangle inset from the window and keeps the regions both as polygons and as edges in an
 * UndirectedGraph. Mouse and key handlers add, delete, drag or rearrange the seeds and then call
 * updateVoronoi, which rebuilds the diagram, polygons and graph from voronoiPoints. Regions marked
 * in holes are drawn as filled curves shrunk toward their centroid. Since rebuilding creates new
 * polygon objects, marks are carried to a new region whose centroid lies within 3 pixels of the
 * old one. draw reads areas, holes and graph every frame.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import processing.core.PApplet;

import toxi.geom.Polygon2D;
import toxi.geom.PolygonClipper2D;
import toxi.geom.Rect;
import toxi.geom.SutherlandHodgemanClipper;
import toxi.geom.Vec2D;
import toxi.geom.mesh2d.Voronoi;
import toxi.processing.ToxiclibsSupport;

public class voronoiExample extends PApplet {

    Voronoi voronoi = new Voronoi();
    List<Vec2D> voronoiPoints = new ArrayList<Vec2D>();
    UndirectedGraph graph = new UndirectedGraph();
    ToxiclibsSupport gfx;
    /**
     * The graph vertex under the mouse, set by mouseMoved and drawn with its edges highlighted.
     */
    Vec2D selectedVertex = null;
    /**
     * The seed grabbed by mousePressed, moved in place by mouseDragged and cleared on release.
     */
    Vec2D selectedVertex4Drag = null;
    /**
     * Compared with squared distances, so the pick radius is 5 pixels, the square root of 25.
     */
    float snapDist = 25;

    List<Polygon2D> areas = new ArrayList<Polygon2D>();
    /**
     * Only whether a value is non-null matters; keys are polygon objects from areas.
     */
    Map<Polygon2D, Object> holes = new HashMap<Polygon2D, Object>();

    boolean zen = false;
    boolean cad = false;

    @Override
    public void setup() {
        size(600, 400);
        smooth();
        // Runs after size so that width and height give the clip rectangle its real dimensions.
        initMe();
        gfx = new ToxiclibsSupport(this);
    }

    /**
     * Rebuilds from the current seeds but keeps holes, so findNearest can move each mark to its
     * matching new region.
     */
    private void updateVoronoi() {
        voronoi = new Voronoi();
        graph = new UndirectedGraph();
        areas.clear();

        int x0 = 10;
        int y0 = 10;
        int w = width - 20;
        // In a 600 by 400 window the clip rectangle is (10, 10, 580, 350), so its bottom edge is
        // at y = 360 and the help text has room below it.
        int h = height - 50;
        PolygonClipper2D clip = new SutherlandHodgemanClipper(new Rect(x0, y0, w, h));

        for (int i = 0; i < voronoiPoints.size(); i++) {
            Vec2D vec2d = voronoiPoints.get(i);
            voronoi.addPoint(vec2d);
        }
        for (Polygon2D poly : voronoi.getRegions()) {
            poly = clip.clipPolygon(poly);
            areas.add(poly);
            // Moves the mark from the stale polygon key to the new one. Regions whose centroid
            // shifted by more than 3 pixels lose their mark.
            Polygon2D near = findNearest(poly);
            if (near != null) {
                holes.put(poly, "hola2");
            }
            int num = poly.vertices.size();
            for (int i = 0; i < num; i++) {
                // The modulo closes the outline: for four vertices, i = 3 links vertex 3 back to
                // vertex 0.
                graph.addEdge(poly.vertices.get(i),
                        poly.vertices.get((i + 1) % num));
            }
        }

    }

    /**
     * Returns the first marked polygon within 3 pixels and removes it from holes. Returning right
     * after the removal means the key-set iterator is never advanced past it.
     */
    private Polygon2D findNearest(Polygon2D polygon2d) {
        for (Polygon2D poly : holes.keySet()) {
            float dist = 3;
            if (poly.getCentroid().distanceTo(polygon2d.getCentroid()) <= dist) {
                holes.remove(poly);
                return poly;
            }
        }
        return null;
    }

    /**
     * Appends 20 random seeds anywhere in the window without clearing voronoiPoints first. The
     * space key clears the list before calling it.
     */
    private void initMe() {
        voronoi = new Voronoi();
        graph = new UndirectedGraph();
        areas.clear();

        int x0 = 10;
        int y0 = 10;
        int w = width - 20;
        int h = height - 50;
        PolygonClipper2D clip = new SutherlandHodgemanClipper(new Rect(x0, y0, w, h));
        for (int i = 0; i < 20; i++) {
            Vec2D vec2d = new Vec2D(random(width), random(height));
            voronoi.addPoint(vec2d);
            voronoiPoints.add(vec2d);
        }
        for (Polygon2D poly : voronoi.getRegions()) {
            poly = clip.clipPolygon(poly);
            areas.add(poly);
            int num = poly.vertices.size();
            for (int i = 0; i < num; i++) {
                graph.addEdge(poly.vertices.get(i),
                        poly.vertices.get((i + 1) % num));
            }
        }
    }

    @Override
    public void draw() {
        background(255);
        stroke(0);

        strokeWeight(1f);
        for (Edge e : graph.getEdges()) {
            gfx.line(e.a, e.b);
        }

        // One counter numbers the vertex labels, then the cad pass, then the seed labels, so seed
        // numbers continue from where the vertex numbers stop.
        int i = 0;

        fill(255);
        if (!zen) {
            for (Vec2D e : graph.getVertices()) {
                text(i, e.x, e.y - 4);
                gfx.circle(e, 8);
                i++;
            }
        }

        if (cad) {
            fill(0);
            textSize(10);
            for (Vec2D e : graph.getVertices()) {
                text((int) e.x + ":" + (int) e.y, e.x, e.y - 4);
                gfx.circle(e, 8);
                i++;
            }

        }

        float scale = .6f;

        fill(100, 100, 255);
        for (int j = 0; j < areas.size(); j++) {
            Polygon2D poly = areas.get(j);
            Object hole = holes.get(poly);
            if (hole != null) {
                beginShape();
                for (int h = 0; h < poly.vertices.size(); h++) {
                    Vec2D vec2d = poly.vertices.get(h);
                    // Moves each vertex 60% of the way to the centroid: vertex (0,0) with centroid
                    // (10,0) gives red = (6,0), so the point is drawn at (6,0).
                    Vec2D red = poly.getCentroid().sub(vec2d).scale(scale);
                    vec2d = vec2d.add(red);
                    curveVertex(vec2d.x, vec2d.y);
                }
                // curveVertex treats the first and last points as control points only. Repeating
                // the first three vertices therefore closes the loop smoothly, which relies on the
                // region having at least three vertices.
                Vec2D vec2d = poly.vertices.get(0);
                Vec2D red = poly.getCentroid().sub(vec2d).scale(scale);
                vec2d = vec2d.add(red);
                curveVertex(vec2d.x, vec2d.y);


                vec2d = poly.vertices.get(1);
                red = poly.getCentroid().sub(vec2d).scale(scale);
                vec2d = vec2d.add(red);
                curveVertex(vec2d.x, vec2d.y);

                vec2d = poly.vertices.get(2);
                red = poly.getCentroid().sub(vec2d).scale(scale);
                vec2d = vec2d.add(red);
                curveVertex(vec2d.x, vec2d.y);
                endShape();
            }
        }


        if (selectedVertex4Drag != null) {
            gfx.circle(selectedVertex4Drag, 20);
        }

        if (!zen) {
            for (Vec2D e : voronoiPoints) {
                text(i, e.x, e.y - 4);
                fill(255, 255, 0);
                gfx.circle(e, 12);
                i++;
            }
        }

        if (selectedVertex != null) {
            strokeWeight(3);
            // the hovered vertex may no longer exist after the graph was rebuilt
            if (graph != null && graph.getEdgesForVertex(selectedVertex) != null) {
                for (Edge e : graph.getEdgesForVertex(selectedVertex)) {
                    stroke(255, 0, 255);
                    gfx.line(e.a, e.b);
                    stroke(0, 255, 0);
                    // Edges at the vertex returned by getOtherEndFor are drawn green, and the f !=
                    // e check keeps the magenta edge from being redrawn.
                    for (Edge f : graph.getEdgesForVertex(e.getOtherEndFor(selectedVertex))) {
                        if (f != e) {
                            gfx.line(f.a, f.b);
                        }
                    }
                }
            }
            noStroke();
            fill(0, 255, 255);
            gfx.circle(selectedVertex, 8);
        }
        fill(0);
        // Help text sits in the bottom margin left free by the clip rectangle.
        text("space, random areas, leftClick + n: new area, leftClick + d: delete area, RightClick center area select,", 10, height - 16);
        text("\n s : save file, 'a', 'z' logs, 'e' ?? ", 10, height - 20);
    }

    @Override
    public void mouseReleased() {
        selectedVertex4Drag = null;
    }

    @Override
    public void mouseDragged() {
        if (selectedVertex4Drag != null) {
            // Mutates the Vec2D held in voronoiPoints, so the rebuild sees the new position
            // without replacing the list entry.
            selectedVertex4Drag.x = mouseX;
            selectedVertex4Drag.y = mouseY;
            updateVoronoi();
        }
    }

    @Override
    public void mousePressed() {
        Vec2D mousePos = new Vec2D(mouseX, mouseY);
        for (Vec2D v : voronoiPoints) {
            // The first seed within 5 pixels wins, even if a later one is closer.
            if (mousePos.distanceToSquared(v) < snapDist) {
                selectedVertex4Drag = v;
                break;
            }
        }
        if (selectedVertex4Drag != null) {
            // key holds the last key pressed and keyPressed is true while it is still held, so a
            // click of any button with d down deletes the grabbed seed.
            if (keyPressed == true) {
                if (key == 'd') {
                    voronoiPoints.remove(selectedVertex4Drag);
                    updateVoronoi();
                }
            }
        }

        // A new seed is added only when the click did not land on an existing one.
        if (selectedVertex4Drag == null) {
            if (keyPressed == true) {
                if (key == 'n') {
                    voronoiPoints.add(new Vec2D(mouseX, mouseY));
                    updateVoronoi();
                }
            }
        }
        // Checks the areas as they stand after any rebuild above. A right click within 30 pixels
        // of a centroid toggles that region's mark, and every region in range is toggled.
        for (int j = 0; j < areas.size(); j++) {
            Polygon2D poly = areas.get(j);
            float dist = 30;
            if (poly.getCentroid().distanceTo(new Vec2D(mouseX, mouseY)) < dist) {
                if (mouseButton == RIGHT) {
                    if (holes.get(poly) == null) {
                        holes.put(poly, "hola");
                    } else {
                        holes.remove(poly);
                    }
                }
            }
        }
    }

    @Override
    public void mouseMoved() {
        selectedVertex = null;
        Vec2D mousePos = new Vec2D(mouseX, mouseY);
        // Hovering tests graph vertices, not seeds, and keeps the first within 5 pixels.
        for (Vec2D v : graph.getVertices()) {
            if (mousePos.distanceToSquared(v) < snapDist) {
                selectedVertex = v;
                break;
            }
        }
    }

    @Override
    public void keyPressed() {

        // Replaces every seed with 20 fresh random ones and drops all marks.
        if (key == ' ') {
            voronoiPoints.clear();
            initMe();
            redraw();
            holes.clear();
        }
        if (key == 'c') {
            if (keyPressed == true) {
                int size = voronoiPoints.size();
                // Places the seeds evenly on a circle of radius 35 around the window centre. With
                // 8 seeds the step is 45 degrees, and screenX and screenY turn the rotated origin
                // back into window coordinates.
                float step = radians(360) / size;
                for (int j = 0; j < voronoiPoints.size(); j++) {
                    pushMatrix();
                    translate(width / 2, height / 2);
                    rotate(step * j);
                    translate(0, 35);

                    ellipse(0, 0, 5, 5);
                    float x = screenX(0, 0);
                    float y = screenY(0, 0);

                    Vec2D p = voronoiPoints.get(j);
                    p.x = x;
                    p.y = y;
                    popMatrix();
                }
                updateVoronoi();
            }
        }
        if (key == 'C') {
            if (keyPressed == true) {
                int size = voronoiPoints.size();
                // Puts seeds in pairs on spokes at radii 35 and 70. j advances by 2 while the step
                // stays 360 degrees divided by size, so only every other angle is used. With 5
                // seeds, to is 4: seeds 0 to 3 move and seed 4 keeps its place.
                boolean par = size % 2 == 0;
                float step = radians(360) / size;

                int j = 0;
                int to = voronoiPoints.size();
                if (!par) {
                    to--;
                }
                for (; j < to; j = j + 2) {
                    pushMatrix();
                    translate(width / 2, height / 2);
                    rotate(step * j);
                    translate(0, 35);
                    float x = screenX(0, 0);
                    float y = screenY(0, 0);
                    Vec2D p = voronoiPoints.get(j);
                    p.x = x;
                    p.y = y;

                    translate(0, 35);
                    x = screenX(0, 0);
                    y = screenY(0, 0);
                    if (j + 1 < voronoiPoints.size()) {
                        p = voronoiPoints.get(j + 1);
                        p.x = x;
                        p.y = y;
                    }
                    popMatrix();
                }
                updateVoronoi();
            }
        }

        if (key == 'e') {
            if (keyPressed == true) {
                int size = voronoiPoints.size();
                float step = radians(360) / size;
                for (int j = 0; j < voronoiPoints.size(); j++) {
                    pushMatrix();
                    translate(width / 2, height / 2);
                    rotate(step * j);
                    // The radius grows by 10 per index, so the seeds trace a spiral: seed 0 sits
                    // at the centre and seed 3 sits 30 pixels out.
                    translate(0, 10 * j);
                    ellipse(0, 0, 5, 5);
                    float x = screenX(0, 0);
                    float y = screenY(0, 0);

                    Vec2D p = voronoiPoints.get(j);
                    p.x = x;
                    p.y = y;
                    popMatrix();
                }
                updateVoronoi();
            }
        }

        if (key == 'z') {
            if (keyPressed == true) {
                // Hides the vertex numbers and the seed markers.
                zen = !zen;
            }
        }

        if (key == 'a') {
            if (keyPressed == true) {
                // Shows each vertex's integer coordinates.
                cad = !cad;
            }
        }

        if (key == 's') {
            if (keyPressed == true) {
                // Writes the current frame to voronoi.jpg.
                save("voronoi.jpg");
            }
        }
    }

    static public void main(String[] args) {
        // Starts the sketch by class name with the given background colour.
        PApplet.main(new String[]{"--bgcolor=#F0F0F0", "voronoiExample"});
    }
}
