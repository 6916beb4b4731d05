/*
 * Serves the web service calls that fill, barcode, seal, sign and verify PDFs. Every call except
 * verifySignature first reads the caller's userId from the user XML. The fill and sign-seal calls
 * then pick a starting PDF: a resumed or copied saved copy, the request's own bytes, or a template
 * file. They draw on it through PdfStamp, sign through PdfSigner where asked, and hand the bytes
 * to result, which stores them in SavedCopyStore when the save mode asks for a copy. Input the
 * caller got wrong surfaces as WebServiceBusinessException, and failures while reading or writing
 * as WebServiceException.
 */
package hk.dalmevo.icmsdocg.webservice.docGenService;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
import hk.dalmevo.fmk.common.exception.WebServiceException;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.BarcodeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.BarcodeInfoConstant;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFGenerationResultDTO;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFMergeTemplateRequest;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFMergeTemplateRequest.TemplateOwnerVersion;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFRequest;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignSealRequest;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignSealRequest.PDFSignSealRequestType;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignatureValidationResultDTO;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.SizeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.TemplateValue;
import hk.dalmevo.icmsdocg.webservice.docGenService.PdfStamp.Placement;
import hk.dalmevo.icmsdocg.webservice.docGenService.SavedCopyStore.SavedCopy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jws.WebService;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDVariableText;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The document generation service. Templates, saved copies and the signing keys are found through
 * the settings that DocGenServer reads.
 */
@WebService(endpointInterface = "hk.dalmevo.icmsdocg.webservice.docGenService.DocGenService",
		targetNamespace = DocGenService.NAMESPACE, serviceName = "DocGenService", portName = "DocGenServicePort")
public class DocGenServiceImpl implements DocGenService {

	/** The font resource name in a field's default appearance, e.g. "/Helv 10 Tf 0 g". */
	private static final Pattern APPEARANCE_FONT = Pattern.compile("/(\\S+)\\s+\\S+\\s+Tf");

	/**
	 * Root of the template files: the common template is templateDir/<code>.pdf and a court's own
	 * version is templateDir/<court>/<code>.pdf.
	 */
	private final Path templateDir;
	private final SavedCopyStore savedCopies;
	private final PdfSigner signer;

	public DocGenServiceImpl(Properties settings) throws IOException, GeneralSecurityException {
		this.templateDir = Paths.get(settings.getProperty("docgen.templateDir"));
		this.savedCopies = new SavedCopyStore(Paths.get(settings.getProperty("docgen.savedCopyDir")));
		this.signer = new PdfSigner(settings);
	}

	/**
	 * Signs the bytes as they are, with the caller's key and no placement, so the signature has no
	 * visible appearance. Bytes that are not a PDF fail in load as a business error; other read or
	 * write failures become WebServiceException.
	 */
	@Override
	public byte[] signIncomingPDF(String judiciaryUserXml, byte[] pdfByteArr) throws WebServiceException, WebServiceBusinessException {
		String userId = userId(judiciaryUserXml);
		try {
			return signer.sign(pdfByteArr, userId, null);
		} catch (IOException e) {
			throw new WebServiceException("signIncomingPDF failed: " + e.getMessage(), e);
		}
	}

	/**
	 * The request type decides the steps: SEAL_ONLY skips signing, SIGN_ONLY skips the seal, and
	 * any other type does both. Each chosen step needs a non-empty info object, checked before any
	 * saved copy is locked or read.
	 */
	@Override
	public PDFGenerationResultDTO signSealPDF(String judiciaryUserXml, PDFSignSealRequest request)
			throws WebServiceException, WebServiceBusinessException {
		String userId = userId(judiciaryUserXml);
		checkSaveMode(request);
		PDFSignSealRequestType type = request.getRequestType();
		boolean sign = type != PDFSignSealRequestType.SEAL_ONLY;
		boolean seal = type != PDFSignSealRequestType.SIGN_ONLY;
		if (sign && (request.getSignInfo() == null || request.getSignInfo().isEmpty())) {
			throw new WebServiceBusinessException(type + " needs a signInfo");
		}
		if (seal && (request.getSealInfo() == null || request.getSealInfo().isEmpty())) {
			throw new WebServiceBusinessException(type + " needs a sealInfo");
		}
		try {
			SavedCopy start = startingCopy(request, userId);
			// The request's own PDF wins. The saved copy's PDF is used only when the request sends
			// none and a starting copy exists; with neither, source stays null and load rejects it
			// as not a PDF.
			byte[] source = request.getSorucePDFByteArr() != null || start == null ? request.getSorucePDFByteArr() : savedCopies.pdf(start);
			// The court code feeds both the DRN prefix and a new saved copy. It is taken from the
			// starting copy first, else from the seal info when sealing, else it is null and the
			// DRN gets no prefix.
			String courtCd = start != null ? start.getCompsCourtCd() : seal ? request.getSealInfo().getCompsCourtCd() : null;
			try (PDDocument doc = load(source)) {
				if (seal) {
					PdfStamp.drawSeal(doc, request.getSealInfo());
				}
				String drn = affixBarcode(doc, request.getBarcodeInfo(), courtCd);
				// The placement is worked out on the drawn document from the sign info's image
				// info, with 150 by 50 passed as the size. It is only applied after the bytes
				// below are taken.
				Placement signAt = sign ? PdfStamp.place(doc, request.getSignInfo().getImageInfo(), new SizeInfo(150, 50)) : null;
				// The bytes are fixed before signing, so the signature covers the seal and barcode
				// drawn above it. Any earlier signatures stay intact because drawnBytes writes an
				// incremental update.
				byte[] pdf = drawnBytes(doc);
				if (sign) {
					pdf = signer.sign(pdf, userId, signAt);
				}
				// Field data is read from doc, which holds the drawing but not the new signature;
				// that signature exists only in pdf.
				return result(request, start, userId, courtCd, pdf, inputFieldData(doc), drn);
			}
		} catch (IOException e) {
			throw new WebServiceException("signSealPDF failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Starts from the saved copy when resuming or copying, otherwise from the template file. It
	 * then fills the tags, affixes the barcode and, in a finalize save mode, flattens the form.
	 * The result is written with a full save through bytes, not an incremental one.
	 */
	@Override
	public PDFGenerationResultDTO mergeTemplate(String judiciaryUserXml, PDFMergeTemplateRequest request)
			throws WebServiceException, WebServiceBusinessException {
		String userId = userId(judiciaryUserXml);
		checkSaveMode(request);
		try {
			SavedCopy start = startingCopy(request, userId);
			byte[] source = start != null ? savedCopies.pdf(start) : template(request);
			try (PDDocument doc = load(source)) {
				// The flag counts only when it is exactly TRUE, so a null flag makes characters
				// the font cannot show an error.
				fill(doc, request.getTagListValueListMap(), Boolean.TRUE.equals(request.getIgnoreMissingFontGlyphs()));
				String courtCd = start != null ? start.getCompsCourtCd() : request.getCompsCourtCd();
				String drn = affixBarcode(doc, request.getBarcodeInfo(), courtCd);
				PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
				// Flattening runs after filling, so the filled values are the ones that become
				// fixed page content.
				if (request.getSaveMode().isFinalize() && form != null) {
					form.flatten();
				}
				return result(request, start, userId, courtCd, bytes(doc), inputFieldData(doc), drn);
			}
		} catch (IOException e) {
			throw new WebServiceException("mergeTemplate failed: " + e.getMessage(), e);
		}
	}

	/**
	 * No user XML is read here; the results come straight from PdfSigner.verify.
	 */
	@Override
	public List<PDFSignatureValidationResultDTO> verifySignature(byte[] pdfByteArr) throws WebServiceBusinessException, WebServiceException {
		return signer.verify(pdfByteArr);
	}

	@Override
	public byte[] affixBarcodeToPDF(String judiciaryUserXml, byte[] pdfByteArr, BarcodeInfo barcodeInfo, String compsCourtCd)
			throws WebServiceBusinessException, WebServiceException {
		// The user XML is parsed only to reject callers without a userId; the id itself is not
		// used.
		userId(judiciaryUserXml);
		// An empty barcode is an error here, whereas affixBarcode on its own would skip it
		// silently.
		if (barcodeInfo == null || barcodeInfo.isEmpty()) {
			throw new WebServiceBusinessException("barcodeInfo is empty");
		}
		try (PDDocument doc = load(pdfByteArr)) {
			affixBarcode(doc, barcodeInfo, compsCourtCd);
			return drawnBytes(doc);
		} catch (IOException e) {
			throw new WebServiceException("affixBarcodeToPDF failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Affixes a barcode that is not empty, first setting a generated DRN where it asks for one.
	 * Returns that DRN, or null.
	 */
	private String affixBarcode(PDDocument doc, BarcodeInfo barcode, String compsCourtCd) throws IOException {
		// A null or empty barcode draws nothing and takes no DRN number from the store.
		if (barcode == null || barcode.isEmpty()) {
			return null;
		}
		String drn = null;
		if (Boolean.TRUE.equals(barcode.getAutoGenDrn())) {
			// The DRN is the court code and a hyphen, then the store's next "drn" number padded to
			// eight digits. Court "HC" and number 42 give "HC-00000042"; with no court the DRN is
			// "00000042". A number above eight digits, such as 123456789, is written in full.
			drn = (compsCourtCd == null ? "" : compsCourtCd + "-") + String.format("%08d", savedCopies.nextNumber("drn"));
			// The generated DRN replaces whatever value the barcode held for the document
			// reference number before it is drawn.
			barcode.setCodeValue(BarcodeInfoConstant.DOCUMENT_REFERENCE_NUMBER, drn);
		}
		PdfStamp.affixBarcode(doc, barcode);
		return drn;
	}

	/**
	 * Each delete entry point passes exactly one of referenceId or clientRequestKey, with the
	 * other null; the store decides how to match them.
	 */
	@Override
	public Boolean deleteTemporaryFilesById(String judiciaryUserXml, Integer referenceId) throws WebServiceBusinessException, WebServiceException {
		return deleteTemporaryFiles(judiciaryUserXml, referenceId, null);
	}

	@Override
	public Boolean deleteTemporaryFilesByClientRequestKey(String judiciaryUserXml, String clientRequestKey)
			throws WebServiceBusinessException, WebServiceException {
		return deleteTemporaryFiles(judiciaryUserXml, null, clientRequestKey);
	}

	/**
	 * The lock entry points split the same way as the delete ones: one key is given and the other
	 * is null.
	 */
	@Override
	public Boolean releaseLockById(String judiciaryUserXml, Integer referenceId) throws WebServiceBusinessException, WebServiceException {
		return releaseLock(judiciaryUserXml, referenceId, null);
	}

	@Override
	public Boolean releaseLockByClientRequestKey(String judiciaryUserXml, String clientRequestKey)
			throws WebServiceBusinessException, WebServiceException {
		return releaseLock(judiciaryUserXml, null, clientRequestKey);
	}

	private Boolean deleteTemporaryFiles(String judiciaryUserXml, Integer referenceId, String clientRequestKey)
			throws WebServiceBusinessException, WebServiceException {
		userId(judiciaryUserXml);
		try {
			return savedCopies.delete(referenceId, clientRequestKey);
		} catch (IOException e) {
			throw new WebServiceException("deleteTemporaryFiles failed: " + e.getMessage(), e);
		}
	}

	private Boolean releaseLock(String judiciaryUserXml, Integer referenceId, String clientRequestKey)
			throws WebServiceBusinessException, WebServiceException {
		userId(judiciaryUserXml);
		try {
			return savedCopies.releaseLock(referenceId, clientRequestKey);
		} catch (IOException e) {
			throw new WebServiceException("releaseLock failed: " + e.getMessage(), e);
		}
	}

	/**
	 * The text of the user XML's userId element.
	 */
	private static String userId(String judiciaryUserXml) throws WebServiceBusinessException {
		// Null or blank XML is rejected before any parser is built.
		if (judiciaryUserXml == null || judiciaryUserXml.isBlank()) {
			throw new WebServiceBusinessException("judiciaryUserXml is blank");
		}
		NodeList ids;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With DOCTYPE declarations disallowed, the parser refuses any document that has a
			// DTD, so no entity declarations are processed.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			ids = factory.newDocumentBuilder().parse(new InputSource(new StringReader(judiciaryUserXml))).getElementsByTagName("userId");
		} catch (Exception e) {
			throw new WebServiceBusinessException("judiciaryUserXml cannot be read: " + e.getMessage());
		}
		// Only the first userId element anywhere in the tree counts, after trimming; if it is
		// missing or holds only whitespace, the call is rejected.
		String userId = ids.getLength() > 0 ? ids.item(0).getTextContent().trim() : "";
		if (userId.isEmpty()) {
			throw new WebServiceBusinessException("judiciaryUserXml has no userId");
		}
		return userId;
	}

	/**
	 * Both request types need a save mode, because result and mergeTemplate read it without a null
	 * check. A null request is rejected here as well.
	 */
	private static void checkSaveMode(PDFRequest request) throws WebServiceBusinessException {
		if (request == null || request.getSaveMode() == null) {
			throw new WebServiceBusinessException("saveMode is missing");
		}
	}

	/**
	 * The saved copy a request starts from: the one it resumes (locked to the user), the one a new
	 * request copies, or null for a new request without a referenceId.
	 */
	private SavedCopy startingCopy(PDFRequest request, String userId) throws IOException, WebServiceBusinessException {
		// Any isNew other than an explicit TRUE, null included, counts as resuming. The copy is
		// then located through lockForResume by referenceId or clientRequestKey, together with
		// this user.
		if (!Boolean.TRUE.equals(request.getIsNew())) {
			return savedCopies.lockForResume(request.getReferenceId(), request.getClientRequestKey(), userId);
		}
		// A new request with a referenceId starts from that existing copy, looked up by id alone.
		// When saving, result creates a new copy rather than writing over this one.
		return request.getReferenceId() == null ? null : savedCopies.findExisting(request.getReferenceId(), null);
	}

	/**
	 * The result of a request, with the DRN its barcode generated (or null); a save-copy mode saves
	 * the PDF, replacing the resumed copy or under a new referenceId.
	 */
	private PDFGenerationResultDTO result(PDFRequest request, SavedCopy start, String userId, String courtCd, byte[] pdf,
			Map<String, String> inputFieldData, String drn) throws IOException {
		PDFGenerationResultDTO result = new PDFGenerationResultDTO();
		result.setPdfByteArr(pdf);
		result.setInputFieldDataMap(inputFieldData);
		result.setDrn(drn);
		// Only save-copy modes store anything; in other modes referenceId and clientRequestKey
		// stay unset in the result.
		if (request.getSaveMode().isSaveCopy()) {
			// A new request gets a freshly created copy under its clientRequestKey and court. A
			// resumed request overwrites the copy that startingCopy returned.
			SavedCopy saved = Boolean.TRUE.equals(request.getIsNew()) ? savedCopies.create(request.getClientRequestKey(), courtCd, userId) : start;
			savedCopies.save(saved, pdf);
			result.setReferenceId(saved.referenceId);
			result.setClientRequestKey(saved.getClientRequestKey());
		}
		return result;
	}

	/**
	 * Takes the court's own template when OwnerVersion is asked for, or when OwnerVersionIfExist
	 * is asked for and that file exists; otherwise it takes the common one. For example, code
	 * "A1", court "KC" and OwnerVersionIfExist with only templateDir/A1.pdf present read
	 * templateDir/A1.pdf. OwnerVersion without a court code leaves file null and ends in the
	 * error.
	 */
	private byte[] template(PDFMergeTemplateRequest request) throws IOException, WebServiceBusinessException {
		String code = request.getTemplateCode();
		TemplateOwnerVersion version = request.getTemplateOwnerVersion();
		Path common = templateDir.resolve(code + ".pdf");
		Path own = request.getCompsCourtCd() == null ? null : templateDir.resolve(request.getCompsCourtCd()).resolve(code + ".pdf");
		Path file = common;
		if (version == TemplateOwnerVersion.OwnerVersion || (version == TemplateOwnerVersion.OwnerVersionIfExist && own != null && Files.isRegularFile(own))) {
			file = own;
		}
		if (code == null || file == null || !Files.isRegularFile(file)) {
			// The court is named in the message only for OwnerVersion, the one case where the
			// court's file was demanded.
			throw new WebServiceBusinessException("No template " + code + (version == TemplateOwnerVersion.OwnerVersion ? " of court " + request.getCompsCourtCd() : ""));
		}
		return Files.readAllBytes(file);
	}

	/**
	 * Rewrites the whole document, dropping the incremental structure that drawnBytes keeps.
	 */
	private static byte[] bytes(PDDocument doc) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		return out.toByteArray();
	}

	/**
	 * The bytes of a document drawn on. Where it already holds a signature, the drawing goes into an
	 * incremental update, so that each signed revision stays as it was signed.
	 */
	private static byte[] drawnBytes(PDDocument doc) throws IOException {
		// Without signature dictionaries a full save is used; with them, saveIncremental appends
		// only the changed objects after the original bytes.
		if (doc.getSignatureDictionaries().isEmpty()) {
			return bytes(doc);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveIncremental(out);
		return out.toByteArray();
	}

	/**
	 * Also used by PdfSigner. Null bytes and unreadable data both become the business error "Not a
	 * PDF" with the cause's message; the cause itself is not attached.
	 */
	static PDDocument load(byte[] pdf) throws WebServiceBusinessException {
		try {
			return Loader.loadPDF(Objects.requireNonNull(pdf, "no bytes"));
		} catch (IOException | NullPointerException e) {
			throw new WebServiceBusinessException("Not a PDF: " + e.getMessage());
		}
	}

	/**
	 * Each tag's values, joined by line breaks, go into the form field of that name.
	 */
	private static void fill(PDDocument doc, Map<String, List<TemplateValue>> tags, boolean ignoreMissingFontGlyphs)
			throws IOException, WebServiceBusinessException {
		// A null tag map means nothing to fill, which is not an error.
		if (tags == null) {
			return;
		}
		PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
		for (Map.Entry<String, List<TemplateValue>> tag : tags.entrySet()) {
			// Every tag must name an existing field, and a template without a form fails on the
			// first tag. Fields filled before the failing tag stay changed in doc, but the
			// exception ends the request.
			PDField field = form == null ? null : form.getField(tag.getKey());
			if (field == null) {
				throw new WebServiceBusinessException("The template has no field for tag " + tag.getKey());
			}
			StringJoiner text = new StringJoiner("\n");
			// The values of one tag are joined with line breaks. A null list gives an empty
			// string, and a null value gives an empty line: "a", null, "b" give "a\n\nb".
			for (TemplateValue value : tag.getValue() != null ? tag.getValue() : List.<TemplateValue>of()) {
				String plain = Objects.toString(value.getValue(), "");
				text.add(value.isHTMLContent() ? htmlText(plain) : plain);
			}
			String value = text.toString();
			// Only variable-text fields get the glyph check; any other field receives the joined
			// string as it is.
			if (field instanceof PDVariableText) {
				String shown = showable(form, (PDVariableText) field, value);
				// If the font dropped any character, shown differs from value. That is an error
				// unless the caller chose to ignore missing glyphs, in which case the shortened
				// text is set.
				if (!shown.equals(value) && !ignoreMissingFontGlyphs) {
					throw new WebServiceBusinessException("Tag " + tag.getKey() + " has characters that the font of its field cannot show");
				}
				value = shown;
			}
			field.setValue(value);
		}
	}

	/**
	 * The value without the characters that the field's font cannot show.
	 */
	private static String showable(PDAcroForm form, PDVariableText field, String value) throws IOException {
		// The font name comes from the field's default appearance, so "/Helv 10 Tf 0 g" yields
		// Helv, which is then looked up in the form's default resources. If there is no match, no
		// resources or no such font, the value comes back unchanged and no check is made.
		Matcher name = APPEARANCE_FONT.matcher(Objects.toString(field.getDefaultAppearance(), ""));
		PDFont font = name.find() && form.getDefaultResources() != null ? form.getDefaultResources().getFont(COSName.getPDFName(name.group(1))) : null;
		if (font == null) {
			return value;
		}
		StringBuilder shown = new StringBuilder();
		// Steps through the text by code point, so a surrogate pair is tested and then kept or
		// dropped as one character.
		for (int i = 0; i < value.length(); i = value.offsetByCodePoints(i, 1)) {
			String c = new String(Character.toChars(value.codePointAt(i)));
			try {
				// Line breaks from the joining are kept without asking the font, so the lines
				// survive even where the font has no glyph for them.
				if (!c.equals("\n")) {
					// encode throws IllegalArgumentException when the font has no glyph for the
					// character. Any other failure, such as an IOException, propagates.
					font.encode(c);
				}
				shown.append(c);
			} catch (IllegalArgumentException e) {
				// no glyph: dropped
			}
		}
		return shown.toString();
	}

	/**
	 * Keeps the text runs, turns <br> into a line break, and adds a line break at the end of any
	 * block element unless the text already ends with one. "<p>a</p><p>b<br>c</p>" builds
	 * "a\nb\nc\n", which is stripped to "a\nb\nc". The final true tells the parser to ignore a
	 * charset declaration rather than stop on it.
	 */
	private static String htmlText(String html) throws IOException {
		StringBuilder text = new StringBuilder();
		new ParserDelegator().parse(new StringReader(html), new HTMLEditorKit.ParserCallback() {
			@Override
			public void handleText(char[] data, int pos) {
				text.append(data);
			}

			@Override
			public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
				if (tag == HTML.Tag.BR) {
					text.append('\n');
				}
			}

			@Override
			public void handleEndTag(HTML.Tag tag, int pos) {
				if (tag.breaksFlow() && text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
					text.append('\n');
				}
			}
		}, true);
		return text.toString().strip();
	}

	/**
	 * The name and value of each form field in the document, signature fields aside.
	 */
	private static Map<String, String> inputFieldData(PDDocument doc) {
		// The keys are fully qualified field names. Only terminal fields carry values, and
		// signature fields are left out.
		Map<String, String> values = new HashMap<String, String>();
		PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
		if (form != null) {
			for (PDField field : form.getFieldTree()) {
				if (field instanceof PDTerminalField && !(field instanceof PDSignatureField)) {
					values.put(field.getFullyQualifiedName(), field.getValueAsString());
				}
			}
		}
		return values;
	}
}
