/*
 * Lists the keys of the optional hints map that MultiFormatWriter.encode hands unchanged to the
 * writer for the chosen format. The map is declared with values of any type, so the value type
 * each key documents is not checked by the compiler. A caller must match it by hand, including the
 * String forms that some keys also accept.
 */
package com.garsaria.google.zxing;

/**
 * The constants carry no fields or behaviour, so they serve purely as map keys. An EnumMap keyed
 * by this type fits as the hints argument.
 */
public enum EncodeHintType {
		/**
		 * Specifies what degree of error correction to use, for example in QR Codes. 
		 * Type depends on the encoder. For example for QR codes it's type
		 * {@link com.garsaria.google.zxing.qrcode.decoder.ErrorCorrectionLevel ErrorCorrectionLevel}.
		 * For Aztec it is of type {@link Integer}, representing the minimal
		 * percentage of error correction words.
		 * For PDF417 it is of type {@link Integer}, valid values being 0 to 4.
		 */
		ERROR_CORRECTION,

		/**
		 * Specifies what character encoding to use where applicable (type {@link String}) 
		 */
		CHARACTER_SET,

		/**
		 * Specifies the matrix shape for Data Matrix (type {@link com.garsaria.google.zxing.datamatrix.encoder.SymbolShapeHint})
		 */
		DATA_MATRIX_SHAPE,

		/**
		 * Specifies a minimum barcode size (type {@link com.garsaria.google.zxing.Dimension}). Only applicable to Data Matrix now.
		 */
		MIN_SIZE,

		/**
		 * Specifies a maximum barcode size (type {@link com.garsaria.google.zxing.Dimension}). Only applicable to Data Matrix now.
		 */
		MAX_SIZE,

		/**
		 * Specifies margin, in pixels, to use when generating the barcode. The meaning can vary
		 * by format; for example it controls margin before and after the barcode horizontally for
		 * most 1D formats. (Type {@link Integer}, or {@link String} representation of the integer value).
		 */
		MARGIN,

		/**
		 * Specifies whether to use compact mode for PDF417 (type {@link Boolean}, or "true" or "false"
		 * {@link String} value).
		 */
		PDF417_COMPACT,

		/**
		 * Specifies what compaction mode to use for PDF417 (type
		 * {@link com.garsaria.google.zxing.pdf417.encoder.Compaction Compaction} or {@link String} value of one of its
		 * enum values).
		 */
		PDF417_COMPACTION,

		/**
		 * Specifies the minimum and maximum number of rows and columns for PDF417 (type
		 * {@link com.garsaria.google.zxing.pdf417.encoder.Dimensions Dimensions}).
		 */
		PDF417_DIMENSIONS
}
