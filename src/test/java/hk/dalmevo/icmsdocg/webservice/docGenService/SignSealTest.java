/*
 * Tests signing, sealing and verification end to end through the service's SOAP client. Each test
 * builds a notice with mergeTemplate, passes it to signSealPDF or signIncomingPDF as the judge or
 * the clerk, and then checks the bytes it gets back with verifySignature or by reading the PDF
 * with PDFBox. RunningService starts the server once per JVM, so all these tests share one server,
 * its saved-copies folder and its CRL path. revokedSignerFromCrl writes that CRL file and deletes
 * it in a finally block, so no other test finds a CRL there.
 */
package hk.dalmevo.icmsdocg.webservice.docGenService;

import static hk.dalmevo.icmsdocg.webservice.docGenService.RunningService.CLERK;
import static hk.dalmevo.icmsdocg.webservice.docGenService.RunningService.JUDGE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
import hk.dalmevo.fmk.common.exception.WebServiceException;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.ImageInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFGenerationResultDTO;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFRequest.SaveMode;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSealInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignSealRequest;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignatureValidationResultDTO;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.SizeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CoordinatePositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CornerPositionInfo.Corner;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.LocationInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.PositionInfoFactory;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX500NameUtil;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SignSealTest {

	/**
	 * Set once in start() and used by every test and by the static helpers, which need start() to
	 * have run first.
	 */
	private static DocGenService service;

	@BeforeAll
	static void start() throws Exception {
		service = RunningService.client();
	}

	/**
	 * Merges the template in Preview mode with every optional argument null and returns the PDF
	 * bytes that the placement, incoming and mistake tests then sign.
	 */
	static byte[] notice() throws Exception {
		return service.mergeTemplate(JUDGE, MergeTemplateTest.newRequest(null, null, null, false, SaveMode.Preview)).getPdfByteArr();
	}

	/**
	 * Reads the first widget of the first signature field, so the PDF must hold at least one
	 * signature field or get(0) throws.
	 */
	static PDRectangle signatureRect(byte[] pdf) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return doc.getSignatureFields().get(0).getWidgets().get(0).getRectangle();
		}
	}

	@Test
	void sealAndSignResumedDraftThenVerify() throws Exception {
		// Draft mode gives a referenceId, which the resume request below uses in place of PDF
		// bytes.
		PDFGenerationResultDTO draft = service.mergeTemplate(JUDGE, MergeTemplateTest.newRequest(null, null, null, false, SaveMode.Draft));
		// Puts the signature at the "sign_and_date" tag and the two-line "DC"/"COURT SEAL" seal at
		// the "seal" tag, then finalizes while keeping a copy under the same reference.
		PDFSignSealRequest request = PDFSignSealRequest.getResumeSignSealRequest(null, null, new PDFSignInfo("JUDGE", new ImageInfo("sign_and_date")),
				new PDFSealInfo("DC", "COURT SEAL", new ImageInfo("seal")), draft.getReferenceId(), null, SaveMode.FinalizeKeepCopy);
		PDFGenerationResultDTO signed = service.signSealPDF(JUDGE, request);

		assertEquals(draft.getReferenceId(), signed.getReferenceId());
		String text = MergeTemplateTest.text(signed.getPdfByteArr());
		// The seal's two lines come out as consecutive lines in the extracted text.
		assertTrue(text.contains("DC\nCOURT SEAL"), text);
		List<PDFSignatureValidationResultDTO> results = service.verifySignature(signed.getPdfByteArr());
		assertEquals(1, results.size());
		PDFSignatureValidationResultDTO result = results.get(0);
		assertTrue(result.getIntegrity());
		assertTrue(result.getSignatureCoversWholeDocument());
		assertTrue(result.getCertificateVerified());
		assertEquals("Judge Chan", result.getSignerNameOnCertificate());
		assertEquals(1, result.getSignatureVisibleOnPageNo());
		// The signature is revision 2 of 2, which is why the signature covers the whole document
		// at this point.
		assertEquals(2, result.getDocumentRevision());
		assertEquals(2, result.getTotalRevisions());
		assertEquals("SHA256", result.getSignatureHashAlgorithm());
		assertEquals("adbe.pkcs7.detached", result.getSignatureFilterSubtype());
		assertFalse(result.getCertificateExpiredAtSigning());
		// Null here because no CRL file exists unless revokedSignerFromCrl is writing one.
		assertNull(result.getSigningCertificateRevokedNow());
		// With no size given, the tag gives both position and size: lower-left corner (72, 170),
		// 200 wide and 70 high.
		assertEquals(new PDRectangle(72, 170, 200, 70).toString(), signatureRect(signed.getPdfByteArr()).toString());

		// the other user seals and signs the signed copy: the judge's revision stays as it was signed
		service.releaseLockById(JUDGE, draft.getReferenceId());
		// A plain coordinate (50, 50) on page 1 with no size, so the signature no longer depends
		// on the tag.
		ImageInfo lowerLeft = new ImageInfo(new LocationInfo(1, PositionInfoFactory.getByCoordinate(50f, 50f)), null);
		byte[] countersigned = service.signSealPDF(CLERK, PDFSignSealRequest.getResumeSignSealRequest(null, null, new PDFSignInfo(7, lowerLeft),
				new PDFSealInfo(3, new ImageInfo("seal")), draft.getReferenceId(), null, SaveMode.FinalizeKeepCopy)).getPdfByteArr();
		// The seal given by number 3 shows up in the page text as "No. 3".
		assertTrue(MergeTemplateTest.text(countersigned).contains("No. 3"));
		results = service.verifySignature(countersigned);
		// Signatures are listed in revision order, so the judge's comes first and the clerk's
		// second.
		assertEquals(List.of("Judge Chan", "Clerk Wong"), results.stream().map(PDFSignatureValidationResultDTO::getSignerNameOnCertificate).toList());
		// The judge's signature still reports revision 2, while the total has grown to 4 after the
		// clerk's seal and signature.
		assertEquals(2, results.get(0).getDocumentRevision());
		assertEquals(4, results.get(1).getTotalRevisions());
		for (PDFSignatureValidationResultDTO each : results) {
			assertTrue(each.getIntegrity());
		}
	}

	@Test
	void placementByCornerAndByTagWithGivenSize() throws Exception {
		byte[] pdf = notice();
		PDFSignInfo corner = new PDFSignInfo(1, new ImageInfo(new LocationInfo(1, PositionInfoFactory.getCorner(Corner.RIGHT_TOP, 20, 30)), new SizeInfo(100, 40)));
		byte[] atCorner = service.signSealPDF(JUDGE, PDFSignSealRequest.getNewSignRequest(pdf, null, corner, null, SaveMode.Preview)).getPdfByteArr();
		// Worked example for RIGHT_TOP with offsets 20, 30 and size 100x40 on an A4 page of
		// 595.27563 x 841.8898: x = 595.27563 - 20 - 100 and y = 841.8898 - 30 - 40.
		assertEquals(new PDRectangle(595.27563f - 120, 841.8898f - 70, 100, 40).toString(), signatureRect(atCorner).toString());

		ImageInfo tagWithSize = new ImageInfo("sign_and_date");
		// merge adds a size to the tag-based image while the tag still supplies the position.
		tagWithSize.merge(new ImageInfo(null, new SizeInfo(120, 30)));
		PDFSignInfo tag = new PDFSignInfo(1, tagWithSize);
		byte[] atTag = service.signSealPDF(JUDGE, PDFSignSealRequest.getNewSignRequest(pdf, null, tag, null, SaveMode.Preview)).getPdfByteArr();
		// The position stays at the tag's (72, 170) and only the size changes to 120x30.
		assertEquals(new PDRectangle(72, 170, 120, 30).toString(), signatureRect(atTag).toString());

		// a position given beside the tag wins: a corner outright, a coordinate axis by axis
		ImageInfo tagAtCorner = new ImageInfo("sign_and_date");
		tagAtCorner.merge(new ImageInfo(new LocationInfo(1, PositionInfoFactory.getCorner(Corner.RIGHT_TOP, 20, 30)), null));
		byte[] atTagCorner = service.signSealPDF(JUDGE, PDFSignSealRequest.getNewSignRequest(pdf, null, new PDFSignInfo(1, tagAtCorner), null, SaveMode.Preview)).getPdfByteArr();
		// The corner replaces the tag's position entirely, but the size still comes from the tag
		// (200x70), so x = 595.27563 - 20 - 200 and y = 841.8898 - 30 - 70.
		assertEquals(new PDRectangle(595.27563f - 220, 841.8898f - 100, 200, 70).toString(), signatureRect(atTagCorner).toString());
		// Only the x axis is set, so y must fall back to the tag's 170.
		CoordinatePositionInfo xOnly = new CoordinatePositionInfo();
		xOnly.setLowerLeftXPt(300f);
		ImageInfo tagAtX = new ImageInfo("sign_and_date");
		tagAtX.merge(new ImageInfo(new LocationInfo(1, xOnly), null));
		byte[] atTagX = service.signSealPDF(JUDGE, PDFSignSealRequest.getNewSignRequest(pdf, null, new PDFSignInfo(1, tagAtX), null, SaveMode.Preview)).getPdfByteArr();
		assertEquals(new PDRectangle(300, 170, 200, 70).toString(), signatureRect(atTagX).toString());
	}

	@Test
	void incomingPdfSignedTwiceKeepsBothRevisions() throws Exception {
		// The clerk signs the judge's output, giving the notice plus two appended revisions.
		byte[] twice = service.signIncomingPDF(CLERK, service.signIncomingPDF(JUDGE, notice()));
		List<PDFSignatureValidationResultDTO> results = service.verifySignature(twice);

		assertEquals(2, results.size());
		assertEquals("Judge Chan", results.get(0).getSignerNameOnCertificate());
		assertEquals(2, results.get(0).getDocumentRevision());
		// The judge's revision 2 no longer covers the whole document once the clerk's revision 3
		// follows it.
		assertFalse(results.get(0).getSignatureCoversWholeDocument());
		assertEquals("Clerk Wong", results.get(1).getSignerNameOnCertificate());
		assertEquals(3, results.get(1).getDocumentRevision());
		assertTrue(results.get(1).getSignatureCoversWholeDocument());
		for (PDFSignatureValidationResultDTO result : results) {
			assertTrue(result.getIntegrity());
			assertEquals(3, result.getTotalRevisions());
			// Incoming signatures get no visible widget, so no page number is reported.
			assertNull(result.getSignatureVisibleOnPageNo());
		}
	}

	@Test
	void changedByteBreaksIntegrity() throws Exception {
		byte[] signed = service.signIncomingPDF(JUDGE, notice());
		signed[10]++; // inside the header's binary comment, covered by the signature
		// Only the first signature is checked, and the one altered byte is enough to make its
		// integrity false.
		assertFalse(service.verifySignature(signed).get(0).getIntegrity());
	}

	@Test
	void revokedSignerFromCrl() throws Exception {
		// Two signatures, the judge's first, so index 0 is the one the CRL revokes below.
		byte[] signed = service.signIncomingPDF(CLERK, service.signIncomingPDF(JUDGE, notice()));
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Path.of("stubs/keystore.p12"))) {
			keyStore.load(in, "changeit".toCharArray());
		}
		X509Certificate judge = (X509Certificate) keyStore.getCertificate("judge01");
		// The CRL names the judge certificate's issuer and is signed below with the judge's
		// private key from the same keystore.
		X509v2CRLBuilder crl = new X509v2CRLBuilder(JcaX500NameUtil.getIssuer(judge), new Date());
		// Revoked 60 seconds before now, so the revocation date comes before the signing done just
		// above and the signature counts as revoked both now and at signing.
		crl.addCRLEntry(judge.getSerialNumber(), new Date(System.currentTimeMillis() - 60_000), 0);
		// A second entry for serial 10, so the lookup has to match the certificate's own serial
		// and not just any entry.
		crl.addCRLEntry(BigInteger.TEN, new Date(), 0);
		PrivateKey key = (PrivateKey) keyStore.getKey("judge01", "changeit".toCharArray());
		// Writes the DER bytes to the path the server was given at startup as docgen.crlFile.
		Files.write(RunningService.crlFile, crl.build(new JcaContentSignerBuilder("SHA256withRSA").build(key)).getEncoded());
		try {
			List<PDFSignatureValidationResultDTO> results = service.verifySignature(signed);
			assertTrue(results.get(0).getSigningCertificateRevokedNow());
			assertTrue(results.get(0).getSigningCertificateRevokedAtSigning());
			assertFalse(results.get(1).getSigningCertificateRevokedNow());
			assertFalse(results.get(1).getSigningCertificateRevokedAtSigning());
		} finally {
			// Deleting the file restores the no-CRL state that the null revocation check in
			// sealAndSignResumedDraftThenVerify expects.
			Files.delete(RunningService.crlFile);
		}
	}

	@Test
	void callerMistakes() throws Exception {
		byte[] pdf = notice();
		// An empty PDFSignInfo is refused as a caller mistake, and the message names the signInfo
		// field.
		WebServiceBusinessException noSign = assertThrows(WebServiceBusinessException.class,
				() -> service.signSealPDF(JUDGE, PDFSignSealRequest.getNewSignRequest(pdf, null, new PDFSignInfo(), null, SaveMode.Preview)));
		assertTrue(noSign.getMessage().contains("signInfo"), noSign.getMessage());
		// A seal request with null seal info is refused in the same way.
		assertThrows(WebServiceBusinessException.class,
				() -> service.signSealPDF(JUDGE, PDFSignSealRequest.getNewSealRequest(pdf, null, null, null, SaveMode.Preview)));
		// A sign info with a null image together with an empty seal info is also refused.
		assertThrows(WebServiceBusinessException.class, () -> service.signSealPDF(JUDGE,
				PDFSignSealRequest.getNewSignSealRequest(pdf, null, new PDFSignInfo(1, null), new PDFSealInfo(), null, SaveMode.Preview)));
		// Seal number 7 with a null image is accepted, but a seal alone adds no signature, so
		// verification returns an empty list.
		byte[] sealedOnly = service.signSealPDF(JUDGE, PDFSignSealRequest.getNewSealRequest(pdf, null,
				new PDFSealInfo(7, null), null, SaveMode.Preview)).getPdfByteArr();
		assertTrue(service.verifySignature(sealedOnly).isEmpty());

		// Bytes that are not a PDF count as a caller mistake, reported as "Not a PDF".
		WebServiceBusinessException notPdf = assertThrows(WebServiceBusinessException.class, () -> service.signIncomingPDF(JUDGE, "hello".getBytes()));
		assertTrue(notPdf.getMessage().contains("Not a PDF"), notPdf.getMessage());
		assertThrows(WebServiceBusinessException.class, () -> service.verifySignature("hello".getBytes()));
		// A user with no signing key is a service-side failure (WebServiceException), and its
		// message names that user.
		WebServiceException noKey = assertThrows(WebServiceException.class,
				() -> service.signIncomingPDF("<judiciaryUser><userId>nobody</userId></judiciaryUser>", pdf));
		assertTrue(noKey.getMessage().contains("nobody"), noKey.getMessage());
	}
}
