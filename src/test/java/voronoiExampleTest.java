/*
 * Runs the voronoiExample sketch in a real Processing window, feeds it key and mouse events, and
 * checks its public fields: seeds, areas, holes, graph and modes. Each test gets a fresh sketch,
 * seeded with randomSeed(1) and started in a temporary folder. Every posted event is followed by a
 * wait for two more frames, so the sketch has handled it before the assertions read its state. The
 * helpers find an area, a free spot or a seed's area by geometry rather than by index.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.core.PApplet;
import processing.event.Event;
import processing.event.KeyEvent;
import processing.event.MouseEvent;
import toxi.geom.Polygon2D;
import toxi.geom.Vec2D;

/** Drives the sketch in its window with the events that a person's keys and mouse send. */
public class voronoiExampleTest {

    /**
     * Each test gets its own sketch path, so a saved picture lands in this folder and is deleted
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    voronoiExample sketch = new voronoiExample();

    @Before
    public void start() throws Exception {
        // the same seeds in every run
        sketch.randomSeed(1);
        // runSketch starts the sketch's own thread and returns at once, so the loop below polls
        // frameCount until two frames have been drawn.
        PApplet.runSketch(new String[]{"--sketch-path=" + folder.getRoot(), "voronoiExample"}, sketch);
        while (sketch.frameCount < 2) {
            Thread.sleep(10);
        }
    }

    @After
    public void stop() {
        sketch.dispose();
        sketch.frame.dispose();
    }

    void post(Event event) throws InterruptedException {
        // postEvent only queues the event, so the frame count is read first and the wait lasts
        // until two frames past it.
        int frame = sketch.frameCount;
        sketch.postEvent(event);
        while (sketch.frameCount < frame + 2) {
            Thread.sleep(5);
        }
    }

    void key(int action, char key) throws InterruptedException {
        // The key char also serves as the key code. There is no native event and there are no
        // modifiers.
        post(new KeyEvent(null, 0, action, 0, key, key));
    }

    void type(char key) throws InterruptedException {
        key(KeyEvent.PRESS, key);
        key(KeyEvent.RELEASE, key);
    }

    void mouse(int action, float x, float y, int button) throws InterruptedException {
        // MouseEvent takes int positions, so a centroid at 123.6 is clicked at 124.
        post(new MouseEvent(null, 0, action, 0, Math.round(x), Math.round(y), button, 1));
    }

    void click(float x, float y, int button) throws InterruptedException {
        mouse(MouseEvent.PRESS, x, y, button);
        mouse(MouseEvent.RELEASE, x, y, button);
    }

    /**
     * The key stays pressed across the whole click, so the sketch sees the key down when the mouse
     * press arrives.
     */
    void clickWithKey(char key, float x, float y) throws InterruptedException {
        key(KeyEvent.PRESS, key);
        click(x, y, PApplet.LEFT);
        key(KeyEvent.RELEASE, key);
    }

    Polygon2D someArea() {
        for (Polygon2D area : sketch.areas) {
            // An area with fewer than three vertices has no area, and its centroid would be NaN.
            if (area.vertices.size() > 2) {
                return area;
            }
        }
        throw new AssertionError("no area");
    }

    Vec2D emptySpot() {
        // Scans the row y = 200 from x = 20 to x = 573 in steps of 7. It returns the first spot
        // that is more than 8 away from every seed.
        for (int x = 20; x < 580; x += 7) {
            Vec2D spot = new Vec2D(x, 200);
            boolean free = true;
            for (Vec2D seed : sketch.voronoiPoints) {
                // Once any seed lies within 8, &= keeps free false.
                free &= spot.distanceTo(seed) > 8;
            }
            if (free) {
                return spot;
            }
        }
        throw new AssertionError("no empty spot");
    }

    /** A Voronoi area holds the points nearest its seed, its centre among them. */
    Polygon2D areaOf(Vec2D seed) {
        for (Polygon2D area : sketch.areas) {
            Vec2D centre = area.getCentroid();
            boolean nearest = true;
            for (Vec2D other : sketch.voronoiPoints) {
                // The seed is itself in voronoiPoints, so <= lets that comparison pass. When two
                // areas tie, the first one found is returned.
                nearest &= centre.distanceTo(seed) <= centre.distanceTo(other);
            }
            if (nearest) {
                return area;
            }
        }
        throw new AssertionError("no area for " + seed.x + "," + seed.y);
    }

    @Test
    public void startsWithTwentyClippedAreas() {
        assertEquals(20, sketch.voronoiPoints.size());
        assertEquals(20, sketch.areas.size());
        for (Polygon2D area : sketch.areas) {
            for (Vec2D v : area.vertices) {
                // The drawing frame spans x from 10 to 590 and y from 10 to 360.
                assertTrue(v.x >= 10 && v.x <= 590 && v.y >= 10 && v.y <= 360);
                assertNotNull(sketch.graph.getEdgesForVertex(v));
            }
        }
        assertFalse(sketch.graph.getEdges().isEmpty());
    }

    @Test
    public void spaceMakesNewAreasAndClearsHoles() throws Exception {
        Polygon2D old = someArea();
        // First a hole is made with a right click, so the test can check that space clears it.
        click(old.getCentroid().x, old.getCentroid().y, PApplet.RIGHT);
        List<Vec2D> oldSeeds = new ArrayList<Vec2D>(sketch.voronoiPoints);
        type(' ');
        assertTrue(sketch.holes.isEmpty());
        assertEquals(20, sketch.voronoiPoints.size());
        // New random seeds replace the old ones, so not every old seed is still present.
        assertFalse(sketch.voronoiPoints.containsAll(oldSeeds));
        assertEquals(20, sketch.areas.size());
        // The old polygon no longer exists, so clicking its former centre can make no hole for it.
        click(old.getCentroid().x, old.getCentroid().y, PApplet.RIGHT);
        assertFalse(sketch.areas.contains(old));
        assertFalse(sketch.holes.containsKey(old));
    }

    @Test
    public void nAndClickAddsASeed() throws Exception {
        Vec2D spot = emptySpot();
        clickWithKey('n', spot.x, spot.y);
        assertEquals(21, sketch.voronoiPoints.size());
        // The new seed is appended after the 20 existing ones, at index 20.
        assertEquals(spot, sketch.voronoiPoints.get(20));
        assertEquals(21, sketch.areas.size());
    }

    @Test
    public void dAndClickDeletesASeed() throws Exception {
        Vec2D seed = sketch.voronoiPoints.get(0);
        // The click falls exactly on seed 0.
        clickWithKey('d', seed.x, seed.y);
        assertEquals(19, sketch.voronoiPoints.size());
        assertFalse(sketch.voronoiPoints.contains(seed));
        assertEquals(19, sketch.areas.size());
    }

    @Test
    public void draggedSeedTakesItsAreaAndHoleAlong() throws Exception {
        // The seed nearest the middle is picked, so a 10-pixel drag keeps it well inside the
        // frame.
        Vec2D middle = new Vec2D(300, 185);
        Vec2D seed = sketch.voronoiPoints.get(0);
        for (Vec2D v : sketch.voronoiPoints) {
            seed = v.distanceTo(middle) < seed.distanceTo(middle) ? v : seed;
        }
        Polygon2D area = areaOf(seed);
        click(area.getCentroid().x, area.getCentroid().y, PApplet.RIGHT);
        int x = Math.round(seed.x);
        int y = Math.round(seed.y);
        // The drag steps toward x = 300, away from the nearer side edge.
        int step = x < 300 ? 1 : -1;
        mouse(MouseEvent.PRESS, x, y, PApplet.LEFT);
        for (int i = 1; i <= 10; i++) {
            mouse(MouseEvent.DRAG, x + i * step, y, PApplet.LEFT);
        }
        mouse(MouseEvent.RELEASE, x + 10 * step, y, PApplet.LEFT);
        // seed is the object read before the drag. Equality here shows the sketch moved that
        // object in place rather than replacing it.
        assertEquals(new Vec2D(x + 10 * step, y), seed);
        assertFalse(sketch.areas.contains(area));
        // The hole follows the seed to its rebuilt area, found again by areaOf.
        assertTrue(sketch.holes.containsKey(areaOf(seed)));
    }

    @Test
    public void rightClickOnACentreTogglesAHole() throws Exception {
        Polygon2D area = someArea();
        Vec2D centre = area.getCentroid();
        click(centre.x, centre.y, PApplet.RIGHT);
        assertTrue(sketch.holes.containsKey(area));
        click(centre.x, centre.y, PApplet.RIGHT);
        assertFalse(sketch.holes.containsKey(area));
        // every centre lies in the frame, more than 30 away from this corner
        click(0, 399, PApplet.RIGHT);
        assertTrue(sketch.holes.isEmpty());
    }

    @Test
    public void hoveringAVertexSelectsItAndItsNeighbours() throws Exception {
        // Any vertex will do. The mouse position is rounded, so it can be up to one pixel off.
        Vec2D vertex = sketch.graph.getVertices().iterator().next();
        mouse(MouseEvent.MOVE, vertex.x, vertex.y, 0);
        Vec2D selected = sketch.selectedVertex;
        // The selected vertex only has to lie within 5 of the hovered one, not be that exact
        // vertex.
        assertTrue(selected.distanceTo(vertex) < 5);
        for (Edge e : sketch.graph.getEdgesForVertex(selected)) {
            // The index is symmetric: each neighbour lists the same edge back.
            assertTrue(sketch.graph.getEdgesForVertex(e.getOtherEndFor(selected)).contains(e));
        }
    }

    @Test
    public void keysLaySeedsOnCircleRingsAndSpiral() throws Exception {
        Vec2D centre = new Vec2D(300, 200);
        // This is the live list, so later reads see the keys' effects only if the sketch changes
        // this list in place.
        List<Vec2D> seeds = sketch.voronoiPoints;
        // 'C' lays the even seeds on a ring at 35 and the odd ones on a ring at 70
        type('C');
        for (int j = 0; j < seeds.size(); j++) {
            // Distances are compared to within 0.01 because of float rounding.
            assertEquals(j % 2 == 0 ? 35 : 70, seeds.get(j).distanceTo(centre), 0.01);
        }
        type('c');
        for (Vec2D seed : seeds) {
            // After 'c', all seeds lie on the one ring of radius 35.
            assertEquals(35, seed.distanceTo(centre), 0.01);
        }
        // the outer areas reach the frame's corners
        assertTrue(sketch.graph.getVertices().contains(new Vec2D(10, 10)));
        assertEquals(20, sketch.areas.size());
        type('e');
        for (int j = 0; j < seeds.size(); j++) {
            // The spiral puts seed j at distance 10·j, so seed 0 sits on the centre.
            assertEquals(10 * j, seeds.get(j).distanceTo(centre), 0.01);
        }
    }

    @Test
    public void zAndATurnModesOnAndOff() throws Exception {
        type('z');
        type('a');
        // Both modes can be on at the same time.
        assertTrue(sketch.zen && sketch.cad);
        type('z');
        assertFalse(sketch.zen);
    }

    @Test
    public void sSavesAPicture() throws Exception {
        type('s');
        // File.length gives 0 for a missing file, so this checks that the file exists and is not
        // empty.
        assertTrue(new File(folder.getRoot(), "voronoi.jpg").length() > 0);
    }
}
