// Stand-in for toxiclibs, which no registry here serves: only what this sketch calls.
package toxi.geom;

public class Vec2D implements ReadonlyVec2D {

    public float x;
    public float y;

    public Vec2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2D add(Vec2D v) {
        return new Vec2D(x + v.x, y + v.y);
    }

    public Vec2D sub(Vec2D v) {
        return new Vec2D(x - v.x, y - v.y);
    }

    public Vec2D scale(float s) {
        return new Vec2D(x * s, y * s);
    }

    public float distanceTo(Vec2D v) {
        return (float) Math.sqrt(distanceToSquared(v));
    }

    public float distanceToSquared(Vec2D v) {
        float dx = x - v.x;
        float dy = y - v.y;
        return dx * dx + dy * dy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vec2D)) {
            return false;
        }
        Vec2D v = (Vec2D) o;
        // Float.compare makes 0.0 and -0.0 unequal and NaN equal to NaN, unlike toxiclibs, which
        // compares with ==.
        return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.hashCode(x) + Float.hashCode(y);
    }
}
