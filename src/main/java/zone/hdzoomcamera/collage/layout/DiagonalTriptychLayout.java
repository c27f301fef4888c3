/*
 * Builds a three-panel collage for a width × height canvas: a full-width top panel whose lower
 * edge is a cut rising from (0, 2h/3) on the left to (w, h/3) on the right, and a bottom strip
 * split at x = w/2 into left and right panels. Paths, sizes and points share one index per panel,
 * each size and point giving the width, height and top-left corner of that panel's bounding box.
 * Regions instead hold the two cut lines, each stored as one end at (left, top) and the other at
 * (right, bottom). Every coordinate comes from integer division, so remainders are dropped before
 * Path receives floats.
 */
package zone.hdzoomcamera.collage.layout;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import zone.hdzoomcamera.collage.model.CollageLayout;
import zone.hdzoomcamera.collage.model.Region2;
import zone.hdzoomcamera.collage.model.Size;

public class DiagonalTriptychLayout {

  public static CollageLayout create(int width, int height) {

    CollageLayout collageLayout = new CollageLayout();

    List<Path> triptychPaths = new ArrayList<>();
    List<Region2> triptychRegions = new ArrayList<>();
    List<Point> triptychPoints = new ArrayList<>();

    Path path1 = new Path();
    path1.reset();
    path1.moveTo(width, 0);
    path1.lineTo(width, height / 3);
    path1.lineTo(0, (height * 2) / 3);
    path1.lineTo(0, 0);
    path1.close();

    Path path2 = new Path();
    path2.reset();
    // The bottom panels meet at (w/2, h/2), the diagonal's midpoint: for 900 × 600 the cut runs
    // from (0, 400) to (900, 200) and passes through (450, 300).
    path2.moveTo(width / 2, height / 2);
    path2.lineTo(width / 2, height);
    path2.lineTo(0, height);
    path2.lineTo(0, (height * 2) / 3);
    path2.close();

    Path path3 = new Path();
    path3.reset();
    path3.moveTo(width / 2, height / 2);
    path3.lineTo(width / 2, height);
    path3.lineTo(width, height);
    path3.lineTo(width, height / 3);
    path3.close();

    triptychPaths.add(path1);
    triptychPaths.add(path2);
    triptychPaths.add(path3);

    // The diagonal cut, from its left end (0, 2h/3) to its right end (w, h/3), so top is larger
    // than bottom here.
    Region2 region1 = new Region2();
    region1.setLeft(0);
    region1.setTop((height * 2) / 3);
    region1.setRight(width);
    region1.setBottom(height / 3);

    Region2 region2 = new Region2();
    region2.setLeft(width / 2);
    region2.setTop((height / 2));
    region2.setRight(width / 2);
    region2.setBottom(height);

    triptychRegions.add(region1);
    triptychRegions.add(region2);

    List<Size> triptychSize = new ArrayList<>();
    Size size1 = new Size();
    size1.setWidth(width);
    size1.setHeight((height * 2) / 3);

    Size size2 = new Size();
    size2.setWidth(width / 2);
    size2.setHeight((height / 2));

    // The height (h/3) * 2 is the span from y = h/3, where the right panel's top corner sits, down
    // to the bottom edge: 400 for a height of 600.
    Size size3 = new Size();
    size3.setWidth(width / 2);
    size3.setHeight(((height / 3) * 2));

    triptychSize.add(size1);
    triptychSize.add(size2);
    triptychSize.add(size3);

    Point point1 = new Point();
    point1.set(0, 0);

    Point point2 = new Point();
    point2.set(0, (height / 2));

    Point point3 = new Point();
    point3.set(width / 2, height / 3);

    triptychPoints.add(point1);
    triptychPoints.add(point2);
    triptychPoints.add(point3);

    collageLayout.setPaths(triptychPaths);
    collageLayout.setRegions(triptychRegions);
    collageLayout.setSizes(triptychSize);
    collageLayout.setPoints(triptychPoints);

    return collageLayout;
  }
}
