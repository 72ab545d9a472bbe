// Stand-in for toxiclibs, which no registry here serves: only what this sketch calls.
package toxi.geom;

/** The read-only view of a {@link Vec2D}, used for look-ups. */
public interface ReadonlyVec2D {
}
