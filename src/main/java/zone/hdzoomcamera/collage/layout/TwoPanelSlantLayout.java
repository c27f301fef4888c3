/*
 * Splits the canvas into an upper and a lower panel along one slanted line from (0, h/3) on the
 * left to (w, 2h/3) on the right. The path, size and point at each index describe one panel, the
 * point being the top-left corner of its bounding box. The single region stores the cut line's two
 * endpoints.
 */
package zone.hdzoomcamera.collage.layout;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import zone.hdzoomcamera.collage.model.CollageLayout;
import zone.hdzoomcamera.collage.model.Region2;
import zone.hdzoomcamera.collage.model.Size;

public class TwoPanelSlantLayout {

  public static CollageLayout create(int width, int height) {

    CollageLayout collageLayout = new CollageLayout();

    List<Path> twoPanelPaths = new ArrayList<>();
    List<Region2> twoPanelRegions = new ArrayList<>();
    List<Point> twoPanelPoints = new ArrayList<>();

    // Upper panel: the full-width top edge, then down the right side to 2h/3 and back along the
    // cut to h/3 on the left. For 900 × 600 its corners are (0, 0), (900, 0), (900, 400) and (0,
    // 200).
    Path path1 = new Path();
    path1.reset();
    path1.moveTo(0, 0);
    path1.lineTo(width, 0);
    path1.lineTo(width, (height * 2) / 3);
    path1.lineTo(0, height / 3);
    path1.close();

    // The lower panel traces the same cut in the opposite direction, so the two paths share that
    // edge exactly.
    Path path2 = new Path();
    path2.reset();
    path2.moveTo(width, (height * 2) / 3);
    path2.lineTo(width, height);
    path2.lineTo(0, height);
    path2.lineTo(0, height / 3);
    path2.close();

    twoPanelPaths.add(path1);
    twoPanelPaths.add(path2);

    Region2 region1 = new Region2();
    region1.setLeft(0);
    region1.setTop(height / 3);
    region1.setRight(width);
    region1.setBottom((height * 2) / 3);

    twoPanelRegions.add(region1);

    List<Size> twoPanelSizes = new ArrayList<>();
    Size size1 = new Size();
    size1.setWidth(width);
    // Both sizes are the panels' height, 2 * height / 3, e.g. 400 for a height of 600.
    size1.setHeight((height * 2) / 3);

    Size size2 = new Size();
    size2.setWidth(width);
    size2.setHeight((height * 2) / 3);

    twoPanelSizes.add(size1);
    twoPanelSizes.add(size2);

    Point point1 = new Point();
    point1.set(0, 0);

    // The lower panel's box starts at h/3, the highest point of the cut.
    Point point2 = new Point();
    point2.set(0, height / 3);

    twoPanelPoints.add(point1);
    twoPanelPoints.add(point2);

    collageLayout.setPaths(twoPanelPaths);
    collageLayout.setRegions(twoPanelRegions);
    collageLayout.setSizes(twoPanelSizes);
    collageLayout.setPoints(twoPanelPoints);

    return collageLayout;
  }
}
