// Stand-in for toxiclibs, which no registry here serves: only what this sketch calls.
package toxi.geom;

public class Rect {

    public float x;
    public float y;
    public float width;
    public float height;

    public Rect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
