/*
 * Runs mergeTemplate and the saved-copy calls of the service end to end: each save mode, resuming
 * and copying a draft, the choice of owner version, missing glyphs, per-user locks, deletion and
 * refused requests. Results are checked through the returned field map and reference id, through
 * the AcroForm values of a draft, and through the page text of a flattened PDF. Several tests use
 * one saved copy across calls, so a draft must be merged before it can be resumed, locked,
 * released or deleted. A random key per test keeps its copy apart from copies that other tests
 * leave behind.
 */
package hk.dalmevo.icmsdocg.webservice.docGenService;

import static hk.dalmevo.icmsdocg.webservice.docGenService.RunningService.CLERK;
import static hk.dalmevo.icmsdocg.webservice.docGenService.RunningService.JUDGE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFGenerationResultDTO;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFMergeTemplateRequest;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFMergeTemplateRequest.TemplateOwnerVersion;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFRequest.SaveMode;

import java.math.BigDecimal;
import java.util.UUID;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MergeTemplateTest {

	private static DocGenService service;

	@BeforeAll
	static void start() throws Exception {
		service = RunningService.client();
	}

	/**
	 * Every request uses the NOTICE template and fills caseNo, so each test adds only the tags it
	 * checks.
	 */
	static PDFMergeTemplateRequest newRequest(String court, TemplateOwnerVersion version, String key, boolean ignoreGlyphs, SaveMode mode) {
		PDFMergeTemplateRequest request = PDFMergeTemplateRequest.getNewMergeTemplateRequest(court, "NOTICE", version, null, key, ignoreGlyphs, mode);
		request.putMergeContent("caseNo", "HCA 1/2026");
		return request;
	}

	static String text(byte[] pdf) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(doc);
		}
	}

	/**
	 * Reads one AcroForm field's value. This works only on a PDF that still has its form, such as
	 * a Draft result, and fails with a NullPointerException when the form or the field is missing.
	 */
	static String field(byte[] pdf, String name) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
			return form.getField(name).getValueAsString();
		}
	}

	@Test
	void draftThenResumedToFinalizeKeepCopy() throws Exception {
		PDFMergeTemplateRequest request = newRequest(null, null, null, false, SaveMode.Draft);
		// false marks the two names as plain text; the draft's field must hold them joined by a
		// newline.
		request.putMergeContent("partyName", false, "Chan Tai Man", "Wong Siu Ming");
		request.putMergeContent("amount", new BigDecimal("1234.5"), "HK$");
		// The HTML must come out as plain text: tags dropped, &amp; decoded, and each paragraph on
		// its own line.
		request.putMergeContent("remarks", true, "<p>Bring <b>all</b> papers &amp; ID</p><p>Arrive early</p>");
		PDFGenerationResultDTO draft = service.mergeTemplate(JUDGE, request);

		assertEquals("HCA 1/2026", field(draft.getPdfByteArr(), "caseNo"));
		assertEquals("Chan Tai Man\nWong Siu Ming", field(draft.getPdfByteArr(), "partyName"));
		assertEquals("Bring all papers & ID\nArrive early", field(draft.getPdfByteArr(), "remarks"));
		assertEquals("HK$1,234.50", draft.getInputFieldDataMap().get("amount"));
		// hearingDate was never sent, yet the field data map must list it with an empty value.
		assertEquals("", draft.getInputFieldDataMap().get("hearingDate"));

		// Resuming by reference id keeps the draft's saved values. Only hearingDate is added here,
		// yet the final text must still hold caseNo and the remarks from the draft.
		PDFMergeTemplateRequest resume = PDFMergeTemplateRequest.getResumeMergeTemplateRequest(draft.getReferenceId(), null, false, SaveMode.FinalizeKeepCopy);
		resume.putMergeContent("hearingDate", "12th February, 2026");
		PDFGenerationResultDTO done = service.mergeTemplate(JUDGE, resume);

		assertEquals(draft.getReferenceId(), done.getReferenceId());
		// FinalizeKeepCopy flattens the form: no fields remain and no field data is returned, so
		// the content can be checked only through the page text.
		assertTrue(done.getInputFieldDataMap().isEmpty());
		try (PDDocument doc = Loader.loadPDF(done.getPdfByteArr())) {
			assertTrue(doc.getDocumentCatalog().getAcroForm().getFields().isEmpty());
		}
		String text = text(done.getPdfByteArr());
		assertTrue(text.contains("HCA 1/2026") && text.contains("12th February, 2026") && text.contains("Arrive early"), text);
	}

	@Test
	void previewAndFinalizeOnTheFlyKeepNothing() throws Exception {
		PDFGenerationResultDTO preview = service.mergeTemplate(JUDGE, newRequest(null, null, "preview-key", false, SaveMode.Preview));
		PDFGenerationResultDTO onTheFly = service.mergeTemplate(JUDGE, newRequest(null, null, "preview-key", false, SaveMode.FinalizeOnTheFly));

		// Neither mode keeps a copy, so neither result has a reference id, and deleting by their
		// shared key finds nothing.
		assertNull(preview.getReferenceId());
		assertEquals("HCA 1/2026", preview.getInputFieldDataMap().get("caseNo"));
		assertNull(onTheFly.getReferenceId());
		assertTrue(onTheFly.getInputFieldDataMap().isEmpty());
		assertFalse(service.deleteTemporaryFilesByClientRequestKey(JUDGE, "preview-key"));
	}

	@Test
	void ownerVersions() throws Exception {
		// DC has its own NOTICE that contains DISTRICT COURT; NonOwnerVersion must take the common
		// NOTICE even for DC.
		assertTrue(text(service.mergeTemplate(JUDGE, newRequest("DC", TemplateOwnerVersion.OwnerVersion, null, false, SaveMode.Preview)).getPdfByteArr())
				.contains("DISTRICT COURT"));
		assertFalse(text(service.mergeTemplate(JUDGE, newRequest("DC", TemplateOwnerVersion.NonOwnerVersion, null, false, SaveMode.Preview)).getPdfByteArr())
				.contains("DISTRICT COURT"));
		// XX has no version of its own, so OwnerVersionIfExist falls back to the common template,
		// while OwnerVersion is refused with a message naming the template code.
		String fallBack = text(service.mergeTemplate(JUDGE, newRequest("XX", TemplateOwnerVersion.OwnerVersionIfExist, null, false, SaveMode.Preview)).getPdfByteArr());
		assertTrue(fallBack.contains("NOTICE OF HEARING") && !fallBack.contains("DISTRICT COURT"));

		WebServiceBusinessException noOwn = assertThrows(WebServiceBusinessException.class,
				() -> service.mergeTemplate(JUDGE, newRequest("XX", TemplateOwnerVersion.OwnerVersion, null, false, SaveMode.Preview)));
		assertTrue(noOwn.getMessage().contains("NOTICE"), noOwn.getMessage());
		PDFMergeTemplateRequest unknown = newRequest(null, null, null, false, SaveMode.Preview);
		unknown.setTemplateCode("NO_SUCH");
		assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate(JUDGE, unknown));
	}

	@Test
	void missingGlyphsDroppedOnlyWhenIgnored() throws Exception {
		PDFMergeTemplateRequest ignored = newRequest(null, null, null, true, SaveMode.Preview);
		// The three escaped characters must be ones the field font cannot show. With
		// ignoreMissingFontGlyphs they are dropped, leaving the leading space; without it the
		// merge is refused with the field name in the message.
		ignored.putMergeContent("partyName", "\u9673\u5927\u6587 Chan Tai Man");
		assertEquals(" Chan Tai Man", service.mergeTemplate(JUDGE, ignored).getInputFieldDataMap().get("partyName"));

		PDFMergeTemplateRequest refused = newRequest(null, null, null, false, SaveMode.Preview);
		refused.putMergeContent("partyName", "\u9673\u5927\u6587 Chan Tai Man");
		WebServiceBusinessException e = assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate(JUDGE, refused));
		assertTrue(e.getMessage().contains("partyName"), e.getMessage());
	}

	@Test
	void copyAsNewLeavesTheOriginal() throws Exception {
		PDFGenerationResultDTO original = service.mergeTemplate(JUDGE, newRequest(null, null, null, false, SaveMode.Draft));
		// Copy-as-new by another user is not blocked by the JUDGE lock on the original and gets a
		// new reference id. Resuming the original afterwards shows its caseNo unchanged.
		PDFMergeTemplateRequest copy = PDFMergeTemplateRequest.getCopyAsNewRequestByRequestId(original.getReferenceId(), null, false, SaveMode.Draft);
		copy.putMergeContent("caseNo", "HCA 2/2026");
		PDFGenerationResultDTO copied = service.mergeTemplate(CLERK, copy);

		assertNotEquals(original.getReferenceId(), copied.getReferenceId());
		assertEquals("HCA 2/2026", copied.getInputFieldDataMap().get("caseNo"));
		PDFGenerationResultDTO reread = service.mergeTemplate(JUDGE,
				PDFMergeTemplateRequest.getResumeMergeTemplateRequest(original.getReferenceId(), null, false, SaveMode.Preview));
		assertEquals("HCA 1/2026", reread.getInputFieldDataMap().get("caseNo"));
	}

	@Test
	void lockRefusedToAnotherUserUntilReleased() throws Exception {
		String key = UUID.randomUUID().toString();
		// The new draft is locked to the user who created it, so CLERK's resume below is refused.
		service.mergeTemplate(JUDGE, newRequest(null, null, key, false, SaveMode.Draft));
		PDFMergeTemplateRequest resume = PDFMergeTemplateRequest.getResumeMergeTemplateRequest(key, null, false, SaveMode.Draft);

		WebServiceBusinessException locked = assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate(CLERK, resume));
		assertTrue(locked.getMessage().contains("locked by user judge01"), locked.getMessage());
		// Releasing needs no ownership: CLERK frees JUDGE's lock. CLERK's resume then takes the
		// lock, so JUDGE is refused in turn.
		assertTrue(service.releaseLockByClientRequestKey(CLERK, key));
		assertEquals(key, service.mergeTemplate(CLERK, resume).getClientRequestKey());
		assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate(JUDGE, resume));
		// No copy has reference id -1, so the release returns false instead of throwing.
		assertFalse(service.releaseLockById(JUDGE, -1));
	}

	@Test
	void deleteByIdAndByKey() throws Exception {
		String key = UUID.randomUUID().toString();
		PDFGenerationResultDTO byKey = service.mergeTemplate(JUDGE, newRequest(null, null, key, false, SaveMode.Draft));
		PDFGenerationResultDTO byId = service.mergeTemplate(JUDGE, newRequest(null, null, null, false, SaveMode.FinalizeKeepCopy));

		assertTrue(service.deleteTemporaryFilesByClientRequestKey(JUDGE, key));
		assertTrue(service.deleteTemporaryFilesById(JUDGE, byId.getReferenceId()));
		// byKey's copy was already removed by the delete by key, so deleting it again by id finds
		// nothing.
		assertFalse(service.deleteTemporaryFilesById(JUDGE, byKey.getReferenceId()));
		// Once deleted, a copy cannot be resumed: the lookup fails with the No saved copy message.
		WebServiceBusinessException unknown = assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate(JUDGE,
				PDFMergeTemplateRequest.getResumeMergeTemplateRequest(byId.getReferenceId(), null, false, SaveMode.Draft)));
		assertTrue(unknown.getMessage().contains("No saved copy"), unknown.getMessage());
	}

	@Test
	void callerMistakes() throws Exception {
		// A blank user, an empty user element and a value that is not XML are each refused, and so
		// is a request with no save mode.
		assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate(" ", newRequest(null, null, null, false, SaveMode.Preview)));
		assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate("<judiciaryUser/>", newRequest(null, null, null, false, SaveMode.Preview)));
		assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate("not xml", newRequest(null, null, null, false, SaveMode.Preview)));
		assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate(JUDGE, newRequest(null, null, null, false, null)));
		PDFMergeTemplateRequest unknownTag = newRequest(null, null, null, false, SaveMode.Preview);
		unknownTag.putMergeContent("noSuchTag", "x");
		// An unknown merge tag is refused with its name in the message, not ignored.
		WebServiceBusinessException e = assertThrows(WebServiceBusinessException.class, () -> service.mergeTemplate(JUDGE, unknownTag));
		assertTrue(e.getMessage().contains("noSuchTag"), e.getMessage());
	}
}
