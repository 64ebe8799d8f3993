package com.garsaria.google.zxing;

/**
 * Callback which is invoked when a possible result point (significant
 * point in the barcode image such as a corner) is found.
 *
 */
public interface ResultPointCallback {

  /**
   * 在扫描过程中发现可能是结果点，则调用该方法
   *
   * @param point a possible result point
   */
  void foundPossibleResultPoint(ResultPoint point);

}
