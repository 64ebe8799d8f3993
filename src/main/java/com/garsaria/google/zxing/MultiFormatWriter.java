/*
 * Picks the writer for the requested barcode format and returns that writer's bit matrix
 * unchanged. The four-argument form is the same call with no hints.
 */
package com.garsaria.google.zxing;

import com.garsaria.google.zxing.aztec.AztecWriter;
import com.garsaria.google.zxing.common.BitMatrix;
import com.garsaria.google.zxing.datamatrix.DataMatrixWriter;
import com.garsaria.google.zxing.oned.CodaBarWriter;
import com.garsaria.google.zxing.oned.Code128Writer;
import com.garsaria.google.zxing.oned.Code39Writer;
import com.garsaria.google.zxing.oned.EAN13Writer;
import com.garsaria.google.zxing.oned.EAN8Writer;
import com.garsaria.google.zxing.oned.ITFWriter;
import com.garsaria.google.zxing.oned.UPCAWriter;
import com.garsaria.google.zxing.pdf417.PDF417Writer;
import com.garsaria.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

public final class MultiFormatWriter implements Writer {

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		// Passing null hints lets the chosen writer fall back to its own defaults.
		return encode(contents, format, width, height, null);
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints)
			throws WriterException {
		// A new writer is created on every call, so this class holds no state between calls.
		Writer writer;
		switch (format) {
			case EAN_8:
				writer = new EAN8Writer();
				break;
			case EAN_13:
				writer = new EAN13Writer();
				break;
			case UPC_A:
				writer = new UPCAWriter();
				break;
			case QR_CODE:
				writer = new QRCodeWriter();
				break;
			case CODE_39:
				writer = new Code39Writer();
				break;
			case CODE_128:
				writer = new Code128Writer();
				break;
			case ITF:
				writer = new ITFWriter();
				break;
			case PDF_417:
				writer = new PDF417Writer();
				break;
			case CODABAR:
				writer = new CodaBarWriter();
				break;
			case DATA_MATRIX:
				writer = new DataMatrixWriter();
				break;
			case AZTEC:
				writer = new AztecWriter();
				break;
			default:
				// A format with no case here fails with an unchecked IllegalArgumentException
				// rather than WriterException, so catching only WriterException will not handle
				// it. A null format throws NullPointerException at the switch.
				throw new IllegalArgumentException("No encoder available for format " + format);
		}
		return writer.encode(contents, format, width, height, hints);
	}

}
