/*
 * Plain float width and height pair; the layouts set it to a panel's bounding-box size.
 */
package zone.hdzoomcamera.collage.model;

public class Size {

  public float height;
  public float width;

  public float getHeight() {
    return height;
  }

  public void setHeight(float height) {
    this.height = height;
  }

  public float getWidth() {
    return width;
  }

  public void setWidth(float width) {
    this.width = width;
  }
}
