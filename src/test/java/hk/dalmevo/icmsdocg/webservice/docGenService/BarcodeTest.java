/*
 * Affixes barcodes to a notice PDF, or merges a template with a generated DRN, through the client
 * from RunningService. It then renders page 1 and decodes the QR code to check its text, the
 * printed values and where the code sits. A barcode with no codes must be refused.
 */
package hk.dalmevo.icmsdocg.webservice.docGenService;

import static hk.dalmevo.icmsdocg.webservice.docGenService.RunningService.JUDGE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.BarcodeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.BarcodeInfoConstant;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFGenerationResultDTO;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFMergeTemplateRequest;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFRequest.SaveMode;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CornerPositionInfo.Corner;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.PositionInfoFactory;

import java.awt.image.BufferedImage;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

class BarcodeTest {

	/**
	 * At 144 DPI one PDF point (1/72 inch) is 2 pixels, so pixel positions are multiplied by 72 /
	 * DPI to give points.
	 */
	private static final float DPI = 144;

	private static DocGenService service;

	@BeforeAll
	static void start() throws Exception {
		service = RunningService.client();
	}

	/** The QR code on page 1, read back from the page rendered at DPI. */
	static Result qrCode(byte[] pdf) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			// Only page index 0 is rendered, so a code on any other page is not seen, and decode
			// throws zxing's NotFoundException when it finds no code.
			BufferedImage image = new PDFRenderer(doc).renderImageWithDPI(0, DPI);
			int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
			// TRY_HARDER asks zxing for a more thorough search of the rendered page.
			return new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, true));
		}
	}

	@Test
	void affixedCodesReadBack() throws Exception {
		BarcodeInfo barcode = BarcodeInfo.createBarocde(Map.of(BarcodeInfoConstant.CASE_NUMBER, "HCA 1/2026", BarcodeInfoConstant.PAYMENT_ADVICE_NUMBER, "PA-778"));
		barcode.setTextAlignment(BarcodeInfo.ALIGN_RIGHT);
		byte[] pdf = service.affixBarcodeToPDF(JUDGE, SignSealTest.notice(), barcode, "DC");

		// The QR text must hold one code=value line per pair, joined by newlines, with the codes
		// in sorted order as affixBarcode's TreeMap gives them; the printed values follow in that
		// order, one per line.
		assertEquals("C=HCA 1/2026\nP=PA-778", qrCode(pdf).getText());
		String text = MergeTemplateTest.text(pdf);
		assertTrue(text.contains("HCA 1/2026\nPA-778"), text);
	}

	@Test
	void mergeWithGeneratedDrn() throws Exception {
		BarcodeInfo barcode = new BarcodeInfo();
		barcode.setAutoGenDrn(true);
		PDFMergeTemplateRequest request = PDFMergeTemplateRequest.getNewMergeTemplateRequest("DC", "NOTICE", null, barcode, null, false, SaveMode.FinalizeOnTheFly);
		PDFGenerationResultDTO result = service.mergeTemplate(JUDGE, request);

		// The DRN must be the court code DC, a dash and eight digits. Because the width is fixed,
		// the string comparison below also orders the numbers, so a second merge must give a later
		// DRN.
		assertTrue(result.getDrn().matches("DC-\\d{8}"), result.getDrn());
		assertEquals("D=" + result.getDrn(), qrCode(result.getPdfByteArr()).getText());
		assertTrue(MergeTemplateTest.text(result.getPdfByteArr()).contains(result.getDrn()));
		PDFGenerationResultDTO next = service.mergeTemplate(JUDGE, request);
		assertTrue(next.getDrn().compareTo(result.getDrn()) > 0, next.getDrn());
	}

	@Test
	void cornerWithMarginsPlacesTheCode() throws Exception {
		BarcodeInfo barcode = BarcodeInfo.createBarocde(Map.of(BarcodeInfoConstant.CASE_NUMBER, "HCA 1/2026"));
		barcode.setPositionInfo(PositionInfoFactory.getCorner(Corner.LEFT_BOTTOM, 30, 40));
		byte[] pdf = service.affixBarcodeToPDF(JUDGE, SignSealTest.notice(), barcode, "DC");

		// Page height in points, used to turn the rendered image's top-down y axis into PDF's
		// bottom-up one.
		float pageHeight = 841.8898f;
		for (ResultPoint point : qrCode(pdf).getResultPoints()) {
			float x = point.getX() * 72 / DPI;
			float y = pageHeight - point.getY() * 72 / DPI;
			// LEFT_BOTTOM with margins 30 and 40 puts the square's lower-left at (30, 40) in
			// PdfStamp.lowerLeft. One 11pt line makes the QR side max(64, 13.2) = 64, so each
			// finder point must fall within 30..94 by 40..104.
			assertTrue(x > 30 && x < 94 && y > 40 && y < 104, x + "," + y);
		}
	}

	@Test
	void emptyBarcodeRefused() throws Exception {
		// A BarcodeInfo with no code values and no DRN request must be refused with a message that
		// names barcodeInfo.
		WebServiceBusinessException e = assertThrows(WebServiceBusinessException.class,
				() -> service.affixBarcodeToPDF(JUDGE, SignSealTest.notice(), new BarcodeInfo(), "DC"));
		assertTrue(e.getMessage().contains("barcodeInfo"), e.getMessage());
	}
}
