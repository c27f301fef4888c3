/*
 * Splits the canvas into four w/2 × h/2 rectangles in row order: top-left, top-right, bottom-left,
 * bottom-right. The path, size and point at each list index belong to one quadrant, the point
 * being its top-left corner and the size its extent. The two regions are the dividing lines, each
 * stored as one end at (left, top) and the other at (right, bottom): a horizontal line at y = h/2
 * and a vertical line at x = w/2. Each path starts at one corner and winds through the other three
 * before closing.
 */
package zone.hdzoomcamera.collage.layout;

import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import zone.hdzoomcamera.collage.model.CollageLayout;
import zone.hdzoomcamera.collage.model.Region2;
import zone.hdzoomcamera.collage.model.Size;

public class FourQuadrantSlantLayout {

  public static CollageLayout create(int width, int height) {

    CollageLayout collageLayout = new CollageLayout();

    List<Path> fourQuadPaths = new ArrayList<>();
    List<Region2> fourQuadRegions = new ArrayList<>();
    List<Point> fourQuadPoints = new ArrayList<>();
    List<Size> fourQuadSize = new ArrayList<>();

    Path path1 = new Path();
    path1.reset();
    path1.moveTo((width / 2), 0);
    path1.lineTo(0, 0);
    path1.lineTo(0, (height / 2));
    path1.lineTo((width / 2), (height / 2));
    path1.close();

    Path path2 = new Path();
    path2.reset();
    path2.moveTo((width), 0);
    path2.lineTo((width / 2), 0);
    path2.lineTo((width / 2), (height / 2));
    path2.lineTo((width), (height / 2));
    path2.close();

    Path path3 = new Path();
    path3.reset();
    path3.moveTo((width / 2), (height / 2));
    path3.lineTo(0, (height / 2));
    path3.lineTo(0, height);
    path3.lineTo((width / 2), height);
    path3.close();

    Path path4 = new Path();
    path4.reset();
    path4.moveTo((width), (height / 2));
    path4.lineTo((width / 2), (height / 2));
    path4.lineTo((width / 2), height);
    path4.lineTo((width), height);
    path4.close();

    fourQuadPaths.add(path1);
    fourQuadPaths.add(path2);
    fourQuadPaths.add(path3);
    fourQuadPaths.add(path4);

    // Horizontal cut from (0, h/2) to (w, h/2); top and bottom are equal because the line is
    // level.
    Region2 region1 = new Region2();
    region1.setLeft(0);
    region1.setTop((height / 2));
    region1.setRight(width);
    region1.setBottom(height / 2);
    fourQuadRegions.add(region1);

    // Vertical cut from (w/2, 0) to (w/2, h); left and right are equal.
    Region2 region2 = new Region2();
    region2.setLeft(width / 2);
    region2.setTop(0);
    region2.setRight(width / 2);
    region2.setBottom(height);
    fourQuadRegions.add(region2);

    // The first size uses integer halves, like the paths and points, while the other three use
    // float division, so for a width of 901 the first is 450 wide and the rest 450.5.
    Size size01 = new Size();
    size01.setWidth(width/2);
    size01.setHeight(height/2);

    // Logs the integer half width and height at verbose level under the tag "Style4".
    Log.v("Style4", " w" +width/2 + " h" + height/2);

    Size size2 = new Size();
    size2.setWidth(width / 2.0F);
    size2.setHeight(height / 2.0F);

    Size size3 = new Size();
    size3.setWidth(width / 2.0F);
    size3.setHeight(height / 2.0F);

    Size size4 = new Size();
    size4.setWidth(width / 2.0F);
    size4.setHeight(height / 2.0F);

    fourQuadSize.add(size01);
    fourQuadSize.add(size2);
    fourQuadSize.add(size3);
    fourQuadSize.add(size4);

    Point point1 = new Point();
    point1.set(0, 0);

    Point point2 = new Point();
    point2.set(width / 2, 0);

    Point point3 = new Point();
    point3.set(0, height / 2);

    fourQuadPoints.add(point1);
    fourQuadPoints.add(point2);
    fourQuadPoints.add(point3);

    Point point4 = new Point();
    point4.set(width / 2, height / 2);
    fourQuadPoints.add(point4);

    collageLayout.setPaths(fourQuadPaths);
    collageLayout.setRegions(fourQuadRegions);
    collageLayout.setSizes(fourQuadSize);
    collageLayout.setPoints(fourQuadPoints);

    return collageLayout;
  }
}
