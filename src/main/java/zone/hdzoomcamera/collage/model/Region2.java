/*
 * Plain holder for four float coordinates. The layouts use it for a dividing line, with (left,
 * top) as one end and (right, bottom) as the other, so left may exceed right and top may exceed
 * bottom.
 */
package zone.hdzoomcamera.collage.model;

public class Region2 {

  public float left;
  public float top;
  public float right;
  public float bottom;

  public float getLeft() {
    return left;
  }

  public void setLeft(float left) {
    this.left = left;
  }

  public float getTop() {
    return top;
  }

  public void setTop(float top) {
    this.top = top;
  }

  public float getRight() {
    return right;
  }

  public void setRight(float right) {
    this.right = right;
  }

  public float getBottom() {
    return bottom;
  }

  public void setBottom(float bottom) {
    this.bottom = bottom;
  }
}
