/*
 * Opens a PKCS12 key store once from docgen.keyStore and signs PDFs with the key stored under the
 * user's id as its alias. Each signature is written as an incremental update, so earlier revisions
 * and signatures keep their bytes. Signing builds a signature dictionary, draws an optional
 * visible appearance into a one-page helper document, lets PDFBox reserve the signed byte range,
 * and fills that range with a detached CMS signature. Verification goes through each signed field
 * and reports byte coverage, revision, algorithms, integrity, trust against the key store's
 * certificates and expiry. When a CRL file is configured it also reports revocation.
 */
package hk.dalmevo.icmsdocg.webservice.docGenService;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
import hk.dalmevo.fmk.common.exception.WebServiceException;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignatureValidationResultDTO;
import hk.dalmevo.icmsdocg.webservice.docGenService.PdfStamp.Placement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Signs PDFs with the user's key from the key store (detached PKCS#7, SHA-256) and verifies the
 * signatures in a PDF.
 */
final class PdfSigner {

	/**
	 * revisionEnds searches for this marker and treats the end of each occurrence as the end of
	 * one revision.
	 */
	private static final byte[] EOF_MARKER = "%%EOF".getBytes(StandardCharsets.US_ASCII);

	private final KeyStore keyStore;
	/**
	 * One password opens both the store and every private key entry; a missing setting means an
	 * empty password.
	 */
	private final char[] password;
	/**
	 * Empty when the setting is absent. The file is read on each verify call rather than at
	 * startup, so it can be replaced while the service runs.
	 */
	private final String crlFile;

	PdfSigner(Properties settings) throws IOException, GeneralSecurityException {
		this.password = settings.getProperty("docgen.keyStorePassword", "").toCharArray();
		this.keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(settings.getProperty("docgen.keyStore")))) {
			keyStore.load(in, password);
		}
		this.crlFile = settings.getProperty("docgen.crlFile", "").trim();
	}

	/**
	 * The PDF signed by the user in an incremental update; visible at the placement, or invisible
	 * where it is null.
	 */
	byte[] sign(byte[] pdf, String userId, Placement visible) throws WebServiceException, WebServiceBusinessException, IOException {
		// The key store alias is the userId itself. A user with no entry, or with an entry that
		// holds no private key, fails as a WebServiceException. The certificate chain is read only
		// once a key has been found.
		PrivateKey key;
		X509Certificate[] chain = null;
		try {
			key = (PrivateKey) keyStore.getKey(userId, password);
			if (key != null) {
				Certificate[] certificates = keyStore.getCertificateChain(userId);
				chain = Arrays.copyOf(certificates, certificates.length, X509Certificate[].class);
			}
		} catch (GeneralSecurityException e) {
			throw new WebServiceException("The signing key of user " + userId + " cannot be read: " + e.getMessage(), e);
		}
		if (key == null) {
			throw new WebServiceException("User " + userId + " has no signing key");
		}
		// The name shown and stored in the signature is the CN of the first chain certificate.
		String signer = commonName(chain[0]);
		try (PDDocument doc = DocGenServiceImpl.load(pdf); SignatureOptions options = new SignatureOptions()) {
			PDSignature signature = new PDSignature();
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			// adbe.pkcs7.detached means the CMS carries no copy of the content; the PDF bytes
			// chosen by the byte range are what is signed.
			signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			signature.setName(signer);
			// The sign date is the server clock at this moment, and the visible appearance prints
			// the same Calendar.
			signature.setSignDate(Calendar.getInstance());
			if (visible != null) {
				// PDFBox takes the visual template as a PDF stream. The placement's page sets the
				// helper page's size and is also the page the widget goes on.
				options.setVisualSignature(appearance(doc.getPage(visible.pageIndex()), visible.rect(), signer, signature.getSignDate()));
				options.setPage(visible.pageIndex());
			}
			doc.addSignature(signature, options);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Writes the update with a placeholder for the signature contents and exposes the
			// bytes the byte range covers. out holds a complete PDF only after setSignature.
			ExternalSigningSupport external = doc.saveIncrementalForExternalSigning(out);
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			// The signer info uses a SHA-256 with RSA content signer and names the first chain
			// certificate. The whole chain is added to the CMS, which lets verify find the
			// signer's certificate by its identifier.
			generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(key), chain[0]));
			generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
			// Passing false leaves the content out of the CMS, making it detached. The encoded CMS
			// is written into the reserved contents of the signature.
			external.setSignature(generator.generate(new CMSProcessableByteArray(external.getContent().readAllBytes()), false).getEncoded());
			return out.toByteArray();
		} catch (GeneralSecurityException | OperatorCreationException | CMSException e) {
			throw new WebServiceException("Signing failed: " + e.getMessage(), e);
		}
	}

	/**
	 * A one-page document whose signature field shows the signer's name and the date, the form
	 * PDFBox takes for a visible signature.
	 */
	private static InputStream appearance(PDPage target, PDRectangle rect, String signer, Calendar date) throws IOException {
		// The helper page copies the target page's media box, so the rectangle means the same
		// position on both pages. The appearance's bounding box starts at 0,0 with the rectangle's
		// size, so the drawing below uses coordinates local to the box.
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage(target.getMediaBox()));
			PDAcroForm form = new PDAcroForm(doc);
			doc.getDocumentCatalog().setAcroForm(form);
			PDSignatureField field = new PDSignatureField(form);
			form.getFields().add(field);
			form.setSignaturesExist(true);
			form.setAppendOnly(true);
			PDAnnotationWidget widget = field.getWidgets().get(0);
			widget.setRectangle(rect);
			PDFormXObject xObject = new PDFormXObject(new PDStream(doc));
			xObject.setResources(new PDResources());
			xObject.setBBox(new PDRectangle(rect.getWidth(), rect.getHeight()));
			PDAppearanceStream stream = new PDAppearanceStream(xObject.getCOSObject());
			PDAppearanceDictionary appearance = new PDAppearanceDictionary();
			appearance.setNormalAppearance(stream);
			widget.setAppearance(appearance);
			String[] lines = { "Digitally signed by", signer, "Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(date.getTime()) };
			// The font size is a quarter of the box height, capped at 10: a 50-high box gives 10
			// and a 30-high box gives 7.5.
			float fontSize = Math.min(rect.getHeight() / 4, 10);
			PDFont font = PdfStamp.helvetica();
			try (PDPageContentStream content = new PDPageContentStream(doc, stream)) {
				// The border is inset by half a point, so a line one point wide stays inside the
				// bounding box.
				content.addRect(0.5f, 0.5f, rect.getWidth() - 1, rect.getHeight() - 1);
				content.stroke();
				content.beginText();
				content.setLeading(fontSize * 1.2f);
				// The first baseline sits one font size plus 3 points below the top edge, 4 points
				// in from the left.
				content.newLineAtOffset(4, rect.getHeight() - fontSize - 3);
				for (String line : lines) {
					// Each line may shrink so it fits within the box width less 8 points of
					// margin; PdfStamp.fitting picks the size.
					content.setFont(font, PdfStamp.fitting(font, line, fontSize, rect.getWidth() - 8));
					content.showText(line);
					content.newLine();
				}
				content.endText();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			// The helper document closes when the try block ends, so its bytes are copied out
			// first and handed over as a stream.
			return new ByteArrayInputStream(out.toByteArray());
		}
	}

	/**
	 * One result per signature, each field computed from the PDF.
	 */
	List<PDFSignatureValidationResultDTO> verify(byte[] pdf) throws WebServiceBusinessException, WebServiceException {
		List<PDFSignatureValidationResultDTO> results = new ArrayList<PDFSignatureValidationResultDTO>();
		// Revision ends are found in the raw bytes before loading, and every signature is measured
		// against that same array.
		List<Long> revisionEnds = revisionEnds(pdf);
		try (PDDocument doc = DocGenServiceImpl.load(pdf)) {
			X509CRL crl = crl();
			for (PDSignatureField field : doc.getSignatureFields()) {
				PDSignature signature = field.getSignature();
				if (signature == null) {
					continue;
				}
				PDFSignatureValidationResultDTO result = new PDFSignatureValidationResultDTO();
				int[] byteRange = signature.getByteRange();
				// The byte range reads start, length, start, length, and it ends at the second
				// start plus the second length. A range 0, 1000, 9000, 500 ends at 9500 and covers
				// the whole document only if the file is exactly 9500 bytes long; later updates
				// make this false.
				long signedEnd = (long) byteRange[2] + byteRange[3];
				result.setSignatureCoversWholeDocument(byteRange[0] == 0 && signedEnd == pdf.length);
				result.setTotalRevisions(revisionEnds.size());
				// The revision is the number of %%EOF ends at or before the signed end. With ends
				// at 9500 and 12000 and a signature ending at 9500, the signature is revision 1 of
				// 2.
				result.setDocumentRevision((int) revisionEnds.stream().filter(end -> end <= signedEnd).count());
				Calendar signDate = signature.getSignDate();
				result.setSignDate(signDate);
				result.setSignatureFilterSubtype(signature.getSubFilter());
				result.setLocation(signature.getLocation());
				result.setReason(signature.getReason());
				result.setContactInfo(signature.getContactInfo());
				PDAnnotationWidget widget = field.getWidgets().get(0);
				PDRectangle rect = widget.getRectangle();
				// A rectangle of zero size marks an invisible signature, which is reported with no
				// page number.
				result.setSignatureVisibleOnPageNo(rect != null && rect.getWidth() > 0 && rect.getHeight() > 0 ? PdfStamp.pageNo(doc, widget) : null);

				// the contents are padded with zeros after the CMS structure: read that structure alone
				ContentInfo contentInfo;
				try (ASN1InputStream in = new ASN1InputStream(signature.getContents())) {
					contentInfo = ContentInfo.getInstance(in.readObject());
				}
				// The signed content is rebuilt from pdf as the bytes the byte range selects.
				CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(pdf)), contentInfo);
				// Only the first signer info of each CMS is examined, together with the first
				// certificate that matches its signer id.
				SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
				@SuppressWarnings("unchecked")
				X509CertificateHolder holder = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
				X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(holder);
				DefaultAlgorithmNameFinder names = new DefaultAlgorithmNameFinder();
				result.setSignatureHashAlgorithm(names.getAlgorithmName(new ASN1ObjectIdentifier(signer.getDigestAlgOID())));
				result.setSignatureEncryptionAlgorithm(names.getAlgorithmName(new ASN1ObjectIdentifier(signer.getEncryptionAlgOID())));
				// A CMS failure during the check, such as a digest mismatch, is reported as no
				// integrity instead of ending the whole call.
				try {
					result.setIntegrity(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
				} catch (CMSException e) {
					result.setIntegrity(false);
				}
				// Trust checks only whether a certificate in the key store directly issued this
				// one; no chain is built and no revocation is consulted there.
				result.setCertificateVerified(trusted(certificate));
				result.setCertificateIssuer(certificate.getIssuerX500Principal().getName());
				result.setCertificateSubject(certificate.getSubjectX500Principal().getName());
				result.setSignerNameOnCertificate(commonName(certificate));
				result.setCertificateValidFrom(certificate.getNotBefore());
				result.setCertificateValidTo(certificate.getNotAfter());
				// Expiry at signing is judged by the sign date the signature dictionary claims;
				// with no date the answer is null.
				result.setCertificateExpiredAtSigning(signDate == null ? null : signDate.getTime().after(certificate.getNotAfter()));
				result.setCertificateExpiredNow(new Date().after(certificate.getNotAfter()));
				// Without a CRL, both revocation fields stay unset in the result.
				if (crl != null) {
					X509CRLEntry revoked = crl.getRevokedCertificate(certificate);
					result.setSigningCertificateRevokedNow(revoked != null);
					// Revoked at signing means the revocation date falls on or before the sign
					// date.
					result.setSigningCertificateRevokedAtSigning(revoked != null && signDate != null && !revoked.getRevocationDate().after(signDate.getTime()));
				}
				results.add(result);
			}
		} catch (IOException | GeneralSecurityException | CMSException | OperatorCreationException e) {
			throw new WebServiceException("Verification failed: " + e.getMessage(), e);
		}
		return results;
	}

	/**
	 * The CRL file of the settings, or null where none is set or the file is not there.
	 */
	private X509CRL crl() throws IOException, GeneralSecurityException {
		// Checked on every call, so a missing or unset file simply turns off the revocation
		// fields.
		if (crlFile.isEmpty() || !Files.isRegularFile(Path.of(crlFile))) {
			return null;
		}
		try (InputStream in = Files.newInputStream(Path.of(crlFile))) {
			return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
		}
	}

	/**
	 * Whether a certificate of the key store issued (here: self-signed) the certificate.
	 */
	private boolean trusted(X509Certificate certificate) throws GeneralSecurityException {
		// Each alias's certificate whose subject equals the certificate's issuer is tried by
		// checking the signature with its public key. The first one that verifies makes the result
		// true.
		for (String alias : Collections.list(keyStore.aliases())) {
			X509Certificate issuer = (X509Certificate) keyStore.getCertificate(alias);
			if (issuer != null && issuer.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
				try {
					certificate.verify(issuer.getPublicKey());
					return true;
				} catch (GeneralSecurityException e) {
					// another certificate of the same name may have issued it
				}
			}
		}
		return false;
	}

	/**
	 * The end offsets of the document's revisions: where each %%EOF marker ends.
	 */
	private static List<Long> revisionEnds(byte[] pdf) {
		List<Long> ends = new ArrayList<Long>();
		// A plain byte search in which the loop bound keeps the five-byte window inside the array.
		// A file whose only marker sits at offsets 995 to 999 yields the single end 1000.
		for (int i = 0; i + EOF_MARKER.length <= pdf.length; i++) {
			if (Arrays.equals(pdf, i, i + EOF_MARKER.length, EOF_MARKER, 0, EOF_MARKER.length)) {
				ends.add((long) i + EOF_MARKER.length);
			}
		}
		return ends;
	}

	private static String commonName(X509Certificate certificate) {
		// Takes the first CN value of the subject; a subject without a CN falls back to the whole
		// X.500 name string.
		X500Name name = new X500Name(certificate.getSubjectX500Principal().getName());
		return name.getRDNs(BCStyle.CN).length > 0 ? IETFUtils.valueToString(name.getRDNs(BCStyle.CN)[0].getFirst().getValue()) : name.toString();
	}
}
