package com.garsaria.google.zxing;

import com.garsaria.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * 这个接口的实现能够将一个文本编码成一个二维码或者一维码，它有一个矩阵来表示图像数据。
 */
public interface Writer {

  /**
   * 将文本编码成一个二维码或者一维码，选项将会被默认值评估。
   *
   * @param contents 要编码的内容
   * @param format 编码的格式
   * @param width 期望生成二维码的宽度
   * @param height 期望生成二维码的高度
   * @return 代表二维码的矩阵信息
   * @throws WriterException
   */
  BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException;

  /**
   * 将文本编码成二维码或者一维码
   *
   * @param contents 要编码的内容
   * @param format 编码的格式
   * @param width 期望生成二维码的宽度
   * @param height 期望生成二维码的高度
   * @param hints 编码的提示
   * @return 代表二维码的矩阵信息
   * @throws WriterException
   */
  BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
      throws WriterException;

}
