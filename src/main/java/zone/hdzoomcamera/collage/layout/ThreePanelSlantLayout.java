/*
 * Builds a full-width top panel over the upper half and splits the lower half at x = w/2 into left
 * and right panels. Paths, sizes and points share one index per panel, each point being the
 * top-left corner of its panel and each size its width and height. Regions hold the two cut lines
 * as (left, top) to (right, bottom) endpoints: the horizontal one at y = h/2 and the vertical one
 * from (w/2, h/2) to (w/2, h).
 */
package zone.hdzoomcamera.collage.layout;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import zone.hdzoomcamera.collage.model.CollageLayout;
import zone.hdzoomcamera.collage.model.Region2;
import zone.hdzoomcamera.collage.model.Size;

public class ThreePanelSlantLayout {

  public static CollageLayout create(int width, int height) {

    CollageLayout collageLayout = new CollageLayout();

    List<Path> threePanelPaths = new ArrayList<>();
    List<Region2> threePanelRegions = new ArrayList<>();
    List<Point> threePanelPoints = new ArrayList<>();

    Path path1 = new Path();
    path1.reset();
    path1.moveTo(width, 0);
    path1.lineTo(width, height / 2);
    path1.lineTo(0, (height / 2));
    path1.lineTo(0, 0);
    path1.close();

    Path path2 = new Path();
    path2.reset();
    path2.moveTo(width, (height / 2));
    path2.lineTo(width, height);
    path2.lineTo(width / 2, height);
    path2.lineTo(width / 2, (height / 2));
    path2.close();

    Path path3 = new Path();
    path3.reset();
    path3.moveTo((width / 2), (height / 2));
    path3.lineTo(width / 2, height);
    path3.lineTo(0, height);
    path3.lineTo(0, (height / 2));
    path3.close();

    // path3 (bottom-left) is added before path2 (bottom-right), so that index 1 matches the point
    // (0, h/2) and index 2 matches (w/2, h/2). Swapping these two adds would pair each bottom path
    // with the other panel's corner.
    threePanelPaths.add(path1);
    threePanelPaths.add(path3);
    threePanelPaths.add(path2);

    Region2 region1 = new Region2();
    region1.setLeft(0);
    region1.setTop((height / 2));
    region1.setRight(width);
    region1.setBottom(height / 2);

    Region2 region2 = new Region2();
    region2.setLeft(width / 2);
    region2.setTop((height / 2));
    region2.setRight(width / 2);
    region2.setBottom(height);

    threePanelRegions.add(region1);
    threePanelRegions.add(region2);

    List<Size> threePanelSize = new ArrayList<>();
    // For 800 × 600 the sizes are 800 × 300 for the top panel and 400 × 300 for each bottom one.
    Size size1 = new Size();
    size1.setWidth(width);
    size1.setHeight(height / 2);

    Size size2 = new Size();
    size2.setWidth((width / 2));
    size2.setHeight(height / 2);

    Size size3 = new Size();
    size3.setWidth((width / 2));
    size3.setHeight(height / 2);

    threePanelSize.add(size1);
    threePanelSize.add(size2);
    threePanelSize.add(size3);

    Point point1 = new Point();
    point1.set(0, 0);

    Point point2 = new Point();
    point2.set(0, (height / 2));

    Point point3 = new Point();
    point3.set(width / 2, height / 2);

    threePanelPoints.add(point1);
    threePanelPoints.add(point2);
    threePanelPoints.add(point3);

    collageLayout.setPaths(threePanelPaths);
    collageLayout.setRegions(threePanelRegions);
    collageLayout.setSizes(threePanelSize);
    collageLayout.setPoints(threePanelPoints);

    return collageLayout;
  }
}
