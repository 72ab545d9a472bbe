// Stand-in for toxiclibs, which no registry here serves: only what this sketch calls.
package toxi.processing;

import processing.core.PApplet;
import toxi.geom.Vec2D;

public class ToxiclibsSupport {

    private final PApplet app;

    public ToxiclibsSupport(PApplet app) {
        this.app = app;
    }

    public void line(Vec2D a, Vec2D b) {
        app.line(a.x, a.y, b.x, b.y);
    }

    public void circle(Vec2D p, float size) {
        app.ellipse(p.x, p.y, size, size);
    }
}
