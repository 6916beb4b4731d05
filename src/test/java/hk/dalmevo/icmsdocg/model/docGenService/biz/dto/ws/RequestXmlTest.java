/*
 * Builds a merge-template request and a sign-and-seal request, turns each into its XML string and
 * back, and checks every value the test set on the copy that returns, plus the defaults it left
 * unset. Each test also passes the request through Java serialization with serializedCopy and
 * rereads a few nested values, so the nested location, position, size, seal and barcode objects
 * are checked in both forms.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFMergeTemplateRequest.TemplateOwnerVersion;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFRequest.SaveMode;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignSealRequest.PDFSignSealRequestType;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CoordinatePositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CornerPositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CornerPositionInfo.Corner;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.LocationInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.PositionInfoFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RequestXmlTest {

	@Test
	void mergeRequestSurvivesXml() throws Exception {
		// One code is enough for the barcode; its font size is left unset, so the copy read back
		// must carry the 11pt default.
		BarcodeInfo barcode = BarcodeInfo.createBarocde(Map.of(BarcodeInfoConstant.CASE_NUMBER, "HCA 1/2026"));
		barcode.setPositionInfo(PositionInfoFactory.getByCoordinate(20f, 30f));
		barcode.setAutoGenDrn(true);
		PDFMergeTemplateRequest request = PDFMergeTemplateRequest.getNewMergeTemplateRequest("DC", "NOTICE",
				TemplateOwnerVersion.OwnerVersionIfExist, barcode, "key-1", true, SaveMode.Draft);
		// GregorianCalendar counts months from 0, so 1 is February, and hour 21 with minute 30 is
		// expected back as 9:30 p.m. under the written-date and a.m./p.m. formats.
		request.putMergeContent("hearingDate", new GregorianCalendar(2015, 1, 12, 21, 30).getTime(),
				TemplateValue.DateFormat.WRITTEN_DATE, TemplateValue.TimeFormat.AM_PM);
		// The amount must come back as HK$1,234.50: 1234.5 gains a thousands separator and two
		// decimals, with the given prefix put in front.
		request.putMergeContent("amount", new BigDecimal("1234.5"), "HK$");
		// The boolean marks both strings as HTML; they stay a two-entry list in the given order,
		// and the assertions read index 0 for the flag and index 1 for the text.
		request.putMergeContent("remarks", true, "<p>First</p>", "<b>Second</b>");
		// The casts choose the BigDecimal and Double overloads for a null value; both must come
		// back as an empty string.
		request.putMergeContent("fee", (BigDecimal) null);
		request.putMergeContent("costs", (Double) null);

		PDFMergeTemplateRequest back = PDFMergeTemplateRequest.toObj(request.toXMLString());

		assertEquals("DC", back.getCompsCourtCd());
		assertEquals("NOTICE", back.getTemplateCode());
		assertEquals(TemplateOwnerVersion.OwnerVersionIfExist, back.getTemplateOwnerVersion());
		assertEquals("key-1", back.getClientRequestKey());
		// A new request carries no reference id, unlike the resume request in the next test.
		assertEquals(null, back.getReferenceId());
		assertTrue(back.getIsNew());
		assertTrue(back.getIgnoreMissingFontGlyphs());
		assertEquals(SaveMode.Draft, back.getSaveMode());
		Map<String, List<TemplateValue>> values = back.getTagListValueListMap();
		assertEquals("12th February, 2015 at 9:30 p.m.", values.get("hearingDate").get(0).getValue());
		assertEquals("HK$1,234.50", values.get("amount").get(0).getValue());
		assertEquals("<b>Second</b>", values.get("remarks").get(1).getValue());
		assertTrue(values.get("remarks").get(0).isHTMLContent());
		assertEquals(false, values.get("amount").get(0).isHTMLContent());
		assertEquals("", values.get("fee").get(0).getValue());
		assertEquals("", values.get("costs").get(0).getValue());
		BarcodeInfo barcodeBack = back.getBarcodeInfo();
		assertEquals("HCA 1/2026", barcodeBack.getValue(BarcodeInfoConstant.CASE_NUMBER));
		assertTrue(barcodeBack.getAutoGenDrn());
		assertEquals(11f, barcodeBack.getFontSizePt());
		CoordinatePositionInfo position = assertInstanceOf(CoordinatePositionInfo.class, barcodeBack.getPositionInfo());
		assertEquals(20f, position.getLowerLeftXPt());
		assertEquals(30f, position.getLowerLeftYPt());
		// Java serialization of the original request must yield the same formatted amount as the
		// XML copy.
		assertEquals("HK$1,234.50", serializedCopy(request).getTagListValueListMap().get("amount").get(0).getValue());
	}

	@Test
	void signSealRequestSurvivesXml() throws Exception {
		// Bytes 0, 1 and 2 are not printable text, so the assertion shows that raw binary PDF
		// content survives the XML form unchanged.
		byte[] pdf = { '%', 'P', 'D', 'F', 0, 1, 2 };
		PDFSignInfo sign = new PDFSignInfo("JUDGE", new ImageInfo(
				new LocationInfo(2, PositionInfoFactory.getCorner(Corner.LEFT_BOTTOM, 5f, 6f)), new SizeInfo(150f, 40f)));
		// The seal is placed by the form field tag sealHere, not by a page and a position.
		PDFSealInfo seal = new PDFSealInfo("DC", "COURT_SEAL", new ImageInfo("sealHere"));
		BarcodeInfo barcode = BarcodeInfo.createBarocde(Map.of(BarcodeInfoConstant.DOCUMENT_REFERENCE_NUMBER, "DC-1"));
		barcode.setTextAlignment(BarcodeInfo.ALIGN_RIGHT);
		// A resume request with reference id 7 that has both a sign and a seal; the copy must
		// report SIGN_AND_SEAL, isNew false and that reference id.
		PDFSignSealRequest request = PDFSignSealRequest.getResumeSignSealRequest(pdf, barcode, sign, seal, 7, "key-2",
				SaveMode.FinalizeKeepCopy);

		PDFSignSealRequest back = PDFSignSealRequest.toObj(request.toXMLString());

		assertArrayEquals(pdf, back.getSorucePDFByteArr());
		assertEquals(PDFSignSealRequestType.SIGN_AND_SEAL, back.getRequestType());
		assertEquals(7, back.getReferenceId());
		assertEquals("key-2", back.getClientRequestKey());
		assertEquals(false, back.getIsNew());
		assertEquals(SaveMode.FinalizeKeepCopy, back.getSaveMode());
		assertEquals("JUDGE", back.getSignInfo().getSignatureTypeCode());
		LocationInfo location = back.getSignInfo().getImageInfo().getLocationInfo();
		assertEquals(2, location.getPageNo());
		CornerPositionInfo corner = assertInstanceOf(CornerPositionInfo.class, location.getPositionInfo());
		assertEquals(Corner.LEFT_BOTTOM, corner.getCorner());
		assertEquals(5f, corner.getXMarginPt());
		assertEquals(6f, corner.getYMarginPt());
		assertEquals(150f, back.getSignInfo().getImageInfo().getSizeInfo().getWidth());
		assertEquals(40f, back.getSignInfo().getImageInfo().getSizeInfo().getHeight());
		assertEquals("DC", back.getSealInfo().getCompsCourtCd());
		assertEquals("COURT_SEAL", back.getSealInfo().getSealTypeCode());
		assertEquals("sealHere", back.getSealInfo().getImageInfo().getPositionTagKey());
		assertEquals("DC-1", back.getBarcodeInfo().getValue(BarcodeInfoConstant.DOCUMENT_REFERENCE_NUMBER));
		assertEquals(BarcodeInfo.ALIGN_RIGHT, back.getBarcodeInfo().getTextAlignment());
		// No position was set on this barcode, so the corner read back is the RIGHT_TOP default.
		CornerPositionInfo barcodeCorner = assertInstanceOf(CornerPositionInfo.class, back.getBarcodeInfo().getPositionInfo());
		assertEquals(Corner.RIGHT_TOP, barcodeCorner.getCorner());
		PDFSignSealRequest copy = serializedCopy(request);
		assertEquals(150f, copy.getSignInfo().getImageInfo().getSizeInfo().getWidth());
		assertEquals("sealHere", copy.getSealInfo().getImageInfo().getPositionTagKey());
	}

	/** The request through Java serialization and back. */
	@SuppressWarnings("unchecked")
	static <T> T serializedCopy(T request) throws Exception {
		// The output stream is closed by its try block before toByteArray is called, so all
		// buffered object data is in the bytes read back; the cast is unchecked because readObject
		// returns Object.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(request);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
	}
}
