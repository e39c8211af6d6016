package unnamed;

/**
 * Constants for scaling modes of an image displayed in a view
 */
public enum ImageScaleMode {
  /**
   * Do not scale the image
   */
  NONE,
  /**
   * Scale the image so it fits in the view
   */
  FIT,
  /**
   * Stretch the image so it exactly fills the view
   */
  STRETCH
}
