/*
 * Picks a layout builder by number and passes the canvas size through. Values 0 to 4 select
 * DiagonalTriptychLayout, FourQuadrantSlantLayout, ThreePanelSlantLayout, TwoPanelSlantLayout and
 * FourThirdsSlantLayout in that order; any other value, negatives included, gives the same result
 * as 0.
 */
package zone.hdzoomcamera.collage.layout;

import zone.hdzoomcamera.collage.model.CollageLayout;

public class LayoutFactory {

  public static CollageLayout create(int layoutNumber, int width, int height) {

    switch (layoutNumber) {
      case 0:
        return DiagonalTriptychLayout.create(width, height);
      case 1:
        return FourQuadrantSlantLayout.create(width, height);
      case 2:
        return ThreePanelSlantLayout.create(width, height);
      case 3:
        return TwoPanelSlantLayout.create(width, height);
      case 4:
        return FourThirdsSlantLayout.create(width, height);
      default:
        return DiagonalTriptychLayout.create(width, height);
    }
  }
}
