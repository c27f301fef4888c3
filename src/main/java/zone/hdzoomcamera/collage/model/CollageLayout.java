/*
 * Holds one layout's geometry as four lists: for each panel a path, a size and a top-left point at
 * matching indexes, plus the cut lines as regions. Setters keep the given list itself rather than
 * a copy, and the fields are public as well.
 */
package zone.hdzoomcamera.collage.model;

import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

public class CollageLayout {

  public List<Size> sizes;
  public List<Region2> regions;
  public List<Path> paths;
  public List<Point> points;

  public List<Path> getPaths() {
    return paths;
  }

  public void setPaths(List<Path> paths) {
    this.paths = paths;
  }

  public List<Region2> getRegions() {
    return regions;
  }

  public void setRegions(List<Region2> regions) {
    this.regions = regions;
  }

  public List<Size> getSizes() {
    return sizes;
  }

  public void setSizes(List<Size> sizes) {
    this.sizes = sizes;
  }

  public List<Point> getPoints() {
    return points;
  }

  public void setPoints(List<Point> points) {
    this.points = points;
  }
}
