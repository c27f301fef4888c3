/*
 * Builds four trapezoid panels in two rows of height h/2. Each row is split by a slanted cut that
 * runs from (2w/3, top of the row) down to (w/3, bottom of the row). Paths are in the order
 * top-left, top-right, bottom-left, bottom-right, and the size and point at the same index give
 * that panel's bounding box. Every box is 2w/3 wide and h/2 tall, starting at x = 0 for left
 * panels and at x = w/3 for right ones. The three regions hold the cut lines as endpoint pairs:
 * the horizontal middle line and the two slants.
 */
package zone.hdzoomcamera.collage.layout;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import zone.hdzoomcamera.collage.model.CollageLayout;
import zone.hdzoomcamera.collage.model.Region2;
import zone.hdzoomcamera.collage.model.Size;

public class FourThirdsSlantLayout {

  public static CollageLayout create(int width, int height) {

    CollageLayout collageLayout = new CollageLayout();

    List<Path> fourQuadPaths = new ArrayList<>();
    List<Region2> fourQuadRegions = new ArrayList<>();
    List<Point> fourQuadPoints = new ArrayList<>();
    List<Size> fourQuadSize = new ArrayList<>();

    // For 900 × 600 this top-left panel has corners (600, 0), (0, 0), (0, 300) and (300, 300).
    Path path1 = new Path();
    path1.reset();
    path1.moveTo((width * 2) / 3, 0);
    path1.lineTo(0, 0);
    path1.lineTo(0, (height / 2));
    path1.lineTo(width / 3, (height / 2));
    path1.close();

    Path path2 = new Path();
    path2.reset();
    path2.moveTo((width), 0);
    path2.lineTo((width * 2) / 3, 0);
    path2.lineTo(width / 3, (height / 2));
    path2.lineTo((width), (height / 2));
    path2.close();

    Path path3 = new Path();
    path3.reset();
    path3.moveTo((width * 2) / 3, (height / 2));
    path3.lineTo(0, (height / 2));
    path3.lineTo(0, height);
    path3.lineTo(width / 3, height);
    path3.close();

    // This bottom-right panel shares the lower slant with the bottom-left one, from (2w/3, h/2)
    // down to (w/3, h), which keeps both rows' cuts parallel.
    Path path4 = new Path();
    path4.reset();
    path4.moveTo((width), (height / 2));
    path4.lineTo(((width * 2) / 3), (height / 2));
    path4.lineTo((width / 3), height);
    path4.lineTo((width), height);
    path4.close();

    fourQuadPaths.add(path1);
    fourQuadPaths.add(path2);
    fourQuadPaths.add(path3);
    fourQuadPaths.add(path4);

    Region2 region1 = new Region2();
    region1.setLeft(0);
    region1.setTop((height / 2));
    region1.setRight(width);
    region1.setBottom(height / 2);
    fourQuadRegions.add(region1);

    // Upper slant from (2w/3, 0) down to (w/3, h/2); left is larger than right because the line
    // leans left as it descends.
    Region2 region2 = new Region2();
    region2.setLeft((width * 2) / 3);
    region2.setTop(0);
    region2.setRight(width / 3);
    region2.setBottom(height / 2);
    fourQuadRegions.add(region2);

    Region2 region3 = new Region2();
    region3.setLeft((width * 2) / 3);
    region3.setTop((height / 2));
    region3.setRight(width / 3);
    region3.setBottom(height);

    fourQuadRegions.add(region3);

    // All four sizes are equal, so the order they are added in below does not change which panel
    // gets which. For 900 × 600 each is 600 × 300, and the left and right boxes of a row overlap
    // between x = 300 and 600.
    Size size2 = new Size();
    size2.setWidth((width * 2) / 3);
    size2.setHeight(height / 2);

    Size size3 = new Size();
    size3.setWidth((width * 2) / 3);
    size3.setHeight(height / 2);

    Size size4 = new Size();
    size4.setWidth((width * 2) / 3);
    size4.setHeight(height / 2);

    Size size01 = new Size();
    size01.setWidth((width * 2) / 3);
    size01.setHeight(height / 2);

    fourQuadSize.add(size01);
    fourQuadSize.add(size2);
    fourQuadSize.add(size3);
    fourQuadSize.add(size4);

    Point point1 = new Point();
    point1.set(0, 0);

    Point point2 = new Point();
    point2.set(width / 3, 0);

    Point point3 = new Point();
    point3.set(0, (height / 2));

    fourQuadPoints.add(point1);
    fourQuadPoints.add(point2);
    fourQuadPoints.add(point3);

    Point point4 = new Point();
    point4.set(width / 3, (height / 2));
    fourQuadPoints.add(point4);

    collageLayout.setPaths(fourQuadPaths);
    collageLayout.setRegions(fourQuadRegions);
    collageLayout.setSizes(fourQuadSize);
    collageLayout.setPoints(fourQuadPoints);

    return collageLayout;
  }
}
