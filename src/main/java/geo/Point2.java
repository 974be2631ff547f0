/*
 * Holds an immutable pair of double coordinates; toString gives text such as Point{x=1.0, y=2.0}.
 */
package geo;

public final class Point2 {

	public final double x, y;

	public Point2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
    public final String toString() {
        return describe();
    }

	public final String describe() {
		return "Point{" +
	               "x=" + x +
	               ", y=" + y +
	               '}';
	}

}
